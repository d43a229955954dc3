/*
 * Scales pixel sizes from the design to the current display, measuring widths against 1080 and
 * heights against 1920. The screen size is read on first use and cached in static fields.
 */
package com.norvavia.contactmanagementapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views drawn for a 1080 x 1920 design to the screen.
 */
public class HelperResizer {
    public static int width, height;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /** With sameRatio the height follows the width, so the view keeps the design's shape. */
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        // A width of 0 means the screen has not been measured yet; after the first read the cached
        // values are reused.
        if (width == 0) {
            getheightandwidth(view.getContext());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * w / 1080;
        // Example on a 720 x 1440 screen with w=540 and h=270: the width becomes 360. The height
        // is 180 with sameRatio, or 1440*270/1920 = 202 after integer division without it.
        params.height = sameRatio ? params.width * h / w : height * h / 1920;
        view.setLayoutParams(params);
    }
}
