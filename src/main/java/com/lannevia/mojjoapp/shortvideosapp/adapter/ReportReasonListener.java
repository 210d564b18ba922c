/*
 * Records the reason picked in a HomeAdapter row's report sheet by writing a fixed label into that
 * adapter's reportReason, where ReportSubmitListener reads it on submit.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.widget.RadioGroup;

import com.lannevia.mojjoapp.R;

class ReportReasonListener implements RadioGroup.OnCheckedChangeListener {
    final ReportClickListener clickListener;

    ReportReasonListener(ReportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A checked id other than these four leaves reportReason as it was. Submitting without a
        // pick sends whatever value it already holds.
        switch (i) {
            case R.id.cringe:
                clickListener.viewHolder.adapter.reportReason = "Cringe";
                break;
            case R.id.vulger:
                clickListener.viewHolder.adapter.reportReason = "Vulger";
                break;
            case R.id.fake:
                clickListener.viewHolder.adapter.reportReason = "Fake";
                break;
            case R.id.other:
                clickListener.viewHolder.adapter.reportReason = "Other";
                break;
        }

    }
}
