/*
 * Submits a report when the sheet's submit card is tapped. It passes the video id and the current
 * reportReason of whichever adapter the ReportClickListener holds to that adapter's reportVideo,
 * then closes the sheet.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class ReportSubmitListener implements View.OnClickListener {
    final ReportClickListener clickListener;
    final BottomSheetDialog dialog;

    ReportSubmitListener(ReportClickListener clickListener, BottomSheetDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.adapter != null)
            clickListener.adapter.reportVideo(clickListener.data.getVideo_id(), clickListener.adapter.reportReason);
        else
            clickListener.viewHolder.adapter.reportVideo(clickListener.data.getVideo_id(), clickListener.viewHolder.adapter.reportReason);
        // The sheet closes at once. For home rows, the result arrives later as a toast from
        // HomeAdapter.reportVideo.
        dialog.dismiss();
    }
}
