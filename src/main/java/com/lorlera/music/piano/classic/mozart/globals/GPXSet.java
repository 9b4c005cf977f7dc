/*
 * Holds static screen values. calculateAll sets SCREEN_WIDTH to the longer display side, so it
 * reads as the landscape width in either orientation.
 */
package com.lorlera.music.piano.classic.mozart.globals;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class GPXSet {
    public static double BLACK_TO_WHITE_RATIO = 0.9;
    public static int SCREEN_WIDTH;

    public static void calculateAll() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }
}
