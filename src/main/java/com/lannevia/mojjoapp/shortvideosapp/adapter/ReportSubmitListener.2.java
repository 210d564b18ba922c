package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sends whatever reason the adapter holds at tap time, including an empty one, then closes the
 * dialog.
 */
class ReportSubmitListener implements View.OnClickListener{
	final ReportClickListener clickListener;
	final BottomSheetDialog dialog;
	ReportSubmitListener(ReportClickListener clickListener, BottomSheetDialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		clickListener.adapter.reportVideo(clickListener.data.getVideo_id(), clickListener.adapter.reportReason);
		dialog.dismiss();
	}
}
