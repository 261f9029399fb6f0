/*
 * Shared stateless factory for the tips card's entrance animator.
 */
package com.obrodor.tob.activities;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Builds the animation that slides the tips card down from above the screen into its place.
 */
public class TipsAnimator {

    private static final TipsAnimator instance = new TipsAnimator();

    private TipsAnimator() {
    }

    public static TipsAnimator getInstance() {
        return instance;
    }

    /**
     * The view starts translationY above its place and ends there.
     */
    public ObjectAnimator createShowAnimator(View view, int translationY) {
        // The animator is returned unstarted, running 300 ms from -translationY to 0; callers call
        // start() themselves.
        return ObjectAnimator.ofFloat(view, "translationY", -translationY, 0f).setDuration(300);
    }
}
