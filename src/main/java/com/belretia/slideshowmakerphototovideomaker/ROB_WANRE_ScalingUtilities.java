package com.belretia.slideshowmakerphototovideomaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Decodes photos for the editor and crops bitmaps to a given size.
 */
public class ROB_WANRE_ScalingUtilities {

    /** Longest side a decoded photo keeps; larger photos are decoded at a power-of-two step down. */
    private static final int MAX_SIDE = 2048;

    /**
     * Decodes the image file at path. Returns null when the file can't be decoded.
     */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * Scales src so it covers width x height, keeping its aspect ratio, and crops the overflow
     * equally on both sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap src, int width, int height) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        float w = scale * src.getWidth();
        float h = scale * src.getHeight();
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
                new RectF(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
