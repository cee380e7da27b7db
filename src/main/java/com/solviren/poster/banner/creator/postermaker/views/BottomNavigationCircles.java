/*
 * Subclass of the Material bottom navigation view that adds no behaviour. Its one constructor
 * passes the context and XML attributes straight to the superclass, so it can be inflated from a
 * layout.
 */
package com.solviren.poster.banner.creator.postermaker.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen's bottom navigation bar.
 */
public class BottomNavigationCircles extends BottomNavigationView {
    public BottomNavigationCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
