/*
 * Turns the checked radio button of a report form into a reason string and stores it in the
 * reportReason field of the adapter held by the given ReportClickListener. An unknown id leaves
 * the stored reason unchanged.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.widget.RadioGroup;

import com.lannevia.mojjoapp.R;

class ReportRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ReportClickListener clickListener;

	ReportRadioListener(ReportClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i){
			case R.id.vulger:
				clickListener.adapter.reportReason = "Vulger";
				break;
			case R.id.fake:
				clickListener.adapter.reportReason = "Fake";
				break;
			case R.id.cringe:
				clickListener.adapter.reportReason = "Cringe";
				break;
			case R.id.other:
				clickListener.adapter.reportReason = "Other";
				break;
			default:
				break;
		}
	}
}
