package com.papyrus.util;

import android.view.View;

/**
 * Short show and hide animations for views.
 */
public class Animations {

    private static final long DURATION_MS = 250;

    /**
     * Shows the view, fading from transparent.
     */
    public static void fadeIn(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS);
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(hide(view));
    }

    /**
     * Shows the view, sliding down from above its place.
     */
    public static void slideInTop(View view) {
        slideVerticalFrom(-height(view), view);
    }

    /**
     * Slides the view up out of its place, then hides it.
     */
    public static void slideOffTop(View view) {
        view.animate().cancel();
        view.animate().translationY(-height(view)).setDuration(DURATION_MS).withEndAction(hide(view));
    }

    /**
     * Shows the view, sliding it vertically from fromY pixels off its place.
     */
    public static void slideVerticalFrom(int fromY, View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(fromY);
        view.animate().translationY(0f).setDuration(DURATION_MS);
    }

    /**
     * The laid out height, or the measured one before the first layout.
     */
    private static int height(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    private static Runnable hide(final View view) {
        return new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        };
    }
}
