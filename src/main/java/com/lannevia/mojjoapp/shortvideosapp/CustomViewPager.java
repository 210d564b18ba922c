/*
 * Both touch callbacks return false. The pager never steals a gesture from its children and never
 * consumes one itself, so its pages can only be changed from code, for example through
 * setCurrentItem.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// A ViewPager that ignores all touch input, so pages cannot be swiped.
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
