/*
 * Reads display metrics from the system Resources and reports the screen width in
 * density-independent pixels.
 */
package com.pk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.papyrus.util.Res;

public class Rex extends Res
{
    public static DisplayMetrics displayMetrics()
    {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int screenWidth()
    {
        DisplayMetrics displayMetrics = displayMetrics();
        // The division truncates: 1080 px at density 2.625 gives 411.4, returned as 411.
        return (int)(displayMetrics.widthPixels / displayMetrics.density);
    }
}
