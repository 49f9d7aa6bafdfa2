package com.renvidor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Scaling helpers for the square video frame, whose side is the screen width.
 */
public class ROB_WANRE_BitmapCompression {

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Fits the bitmap inside the square frame and keeps its aspect ratio. For example, on a 1080
     * px wide screen a 4000x3000 photo becomes 1080x810.
     */
    public static Bitmap getResizedBitmap(Bitmap bm) {
        float scale = Math.min((float) ROB_WANRE_Utils.width / bm.getWidth(),
                (float) ROB_WANRE_Utils.width / bm.getHeight());
        return getResizedBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
                Math.max(1, Math.round(bm.getHeight() * scale)));
    }

    /**
     * The largest power-of-two step that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
