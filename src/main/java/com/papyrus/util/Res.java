package com.papyrus.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Static access to the application's resources, set up once by the application.
 */
public class Res {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String string(int resId) {
        return context.getString(resId);
    }

    public static int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable drawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Converts density-independent pixels to pixels on this display.
     */
    public static int dpi(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
