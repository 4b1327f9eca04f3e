/*
 * A ViewPager subclass that adds a public scrollStateListener field for callers to hold a
 * page-change listener; both constructors only forward to ViewPager.
 */
package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    public ViewPager.OnPageChangeListener scrollStateListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
