/*
 * Converts density-independent sizes to whole pixels for the current screen.
 */
package com.lorriza.nose.utils;

import android.content.Context;
import android.util.TypedValue;

public class LayoutUtil {

    /**
     * dip to pixels on this screen, rounded.
     */
    public static int getPixelByDIP(Context context, int dip) {
        // For example, 10 dip at density 1.5 gives 15 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }
}
