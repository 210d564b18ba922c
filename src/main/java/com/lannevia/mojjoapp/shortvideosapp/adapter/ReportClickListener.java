/*
 * Opens the report bottom sheet for one video, either for a HomeAdapter row or for a
 * VideoFeedAdapter. The constructor used sets exactly one of viewHolder and adapter, and every
 * later step checks which one is set. That choice decides the activity hosting the dialog, the
 * radio listener that records the reason, and, through ReportSubmitListener, the adapter whose
 * reportVideo receives the report.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

class ReportClickListener implements View.OnClickListener {
    final HomeAdapter.VideoViewHolder viewHolder;
    final VideoFeedAdapter adapter;
    final Data data;

    ReportClickListener(HomeAdapter.VideoViewHolder viewHolder, Data data) {
        this.viewHolder = viewHolder;
        this.adapter = null;
        this.data = data;
    }

    ReportClickListener(VideoFeedAdapter adapter, Data data) {
        this.viewHolder = null;
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(adapter != null ? adapter.activity : viewHolder.adapter.activity, R.style.BottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioReport);
        dialog.show();
        // Each tap builds a new dialog and new listeners. The only thing carried over from an
        // earlier sheet is the adapter's shared reportReason.
        radioGroup.setOnCheckedChangeListener(adapter != null ? new ReportRadioListener(this) : new ReportReasonListener(this));

        CardView submitButton = dialog.findViewById(R.id.submit);
        submitButton.setOnClickListener(new ReportSubmitListener(this, dialog));
    }
}
