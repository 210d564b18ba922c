package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

// Stand-in for the socialview library's SocialAutoCompleteTextView (not served by the registries here):
// the caption box, a plain auto-complete text view without hashtag and mention suggestions.
public class SocialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public SocialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
