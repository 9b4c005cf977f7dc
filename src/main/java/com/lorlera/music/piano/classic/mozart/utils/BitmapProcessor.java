/*
 * Scales bitmaps to exact target sizes for white keys, black keys and letters; all three public
 * methods share one resize, and letters differ only in using a single size for both sides.
 */
package com.lorlera.music.piano.classic.mozart.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapProcessor {

    public static Bitmap resizeWhiteKey(Bitmap bm, int widthBase, int heightBase) {
        return resize(bm, widthBase, heightBase);
    }

    public static Bitmap resizeBlackKey(Bitmap bm, int widthBase, int heightBase) {
        return resize(bm, widthBase, heightBase);
    }

    public static Bitmap resizeLetter(Bitmap bm, int widthHeightBase) {
        return resize(bm, widthHeightBase, widthHeightBase);
    }

    private static Bitmap resize(Bitmap bm, int widthBase, int heightBase) {
        // Only an exact zero is logged, but the next lines also replace negative targets with 1.
        if (widthBase == 0 || heightBase == 0) {
            Log.i("RESIZE", "There was a 0-ish base dimension. Replaced by 1.");
        }

        widthBase = widthBase <= 0 ? 1 : widthBase;
        heightBase = heightBase <= 0 ? 1 : heightBase;


        // Scale factors are target over source per axis: a 200 by 400 bitmap sized to 100 by 100
        // gets 0.5 and 0.25, so the aspect ratio is not kept.
        int width = bm.getWidth();
        int height = bm.getHeight();

        // calculate the scale
        float scaleWidth = ((float) widthBase) / width;
        float scaleHeight = ((float) heightBase) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source is scaled by the matrix; false turns off bilinear filtering.
        return Bitmap.createBitmap(bm, 0, 0, width > 0 ? width : 1, height > 0 ? height : 1,
                matrix, false);
    }
}
