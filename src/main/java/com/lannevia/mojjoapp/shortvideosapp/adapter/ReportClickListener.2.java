package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.Data;

/**
 * Opens the report bottom sheet for one video. The chosen reason is stored on the adapter, not on
 * this listener.
 */
class ReportClickListener implements View.OnClickListener{
	final VideoFeedAdapter adapter;
	final Data data;
	ReportClickListener(VideoFeedAdapter adapter, Data data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		BottomSheetDialog dialog = new BottomSheetDialog(adapter.activity, R.style.BottomSheetDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_report);
		RadioGroup reportGroup = dialog.findViewById(R.id.radioReport);
		// setContentView has already run, so the group and the submit card can be looked up after
		// show.
		dialog.show();
		reportGroup.setOnCheckedChangeListener(new ReportRadioListener(this));
		CardView submit = dialog.findViewById(R.id.submit);
		submit.setOnClickListener(new ReportSubmitListener(this, dialog));
	}
}
