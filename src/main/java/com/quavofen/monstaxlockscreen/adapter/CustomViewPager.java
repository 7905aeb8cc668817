package com.quavofen.monstaxlockscreen.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only while pagingEnabled is true; ViewPagerTouchListener turns it off
 * while a pattern is being drawn.
 */
public class CustomViewPager extends ViewPager {

    /**
     * This is static, so switching it affects every CustomViewPager at once.
     */
    public static boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the whole gesture to the child view, so a pattern drag never
        // turns the page.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
