/*
 * Builds a colour matrix for the chosen effect number and draws the source through it onto a new
 * ARGB_8888 bitmap of the same size. Effects 1 to 15 each set a matrix; 0 and any other number
 * leave the identity, so the result is an unfiltered copy. The two helpers only build matrices for
 * the switch.
 */
package com.renvidor.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Applies one of 16 colour effects (0 to 15) to its source bitmap. Effect 0 is the plain photo;
 * each effect returns a new bitmap and leaves the source unchanged.
 */
public class ROB_WANRE_PhotoThumb {

    Context context;
    Bitmap source;

    public ROB_WANRE_PhotoThumb(Context context, Bitmap source) {
        this.context = context;
        this.source = source;
    }

    public Bitmap ApplyEfffectToImg(int effect) {
        // Starts as the identity matrix; each case overwrites or extends it.
        ColorMatrix cm = new ColorMatrix();
        switch (effect) {
            case 1: // grey
                // Saturation 0 turns each pixel into its luminance grey.
                cm.setSaturation(0);
                break;
            case 2: // sepia
                cm.setSaturation(0);
                // Grey first, then red kept, green times 0.89 and blue times 0.71 for a brown
                // tint.
                cm.postConcat(scale(1f, 0.89f, 0.71f));
                break;
            case 3: // negative
                // Each colour becomes 255 minus itself, so 30 turns into 225; alpha is unchanged.
                cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4: // bright
                // Adds 60 to each colour channel, clamped at 255: 100 becomes 160 and 220 becomes
                // 255.
                cm.set(offset(60));
                break;
            case 5: // dark
                cm.setScale(0.55f, 0.55f, 0.55f, 1);
                break;
            case 6: // contrast
                // 1.8 x c - 102 keeps mid grey nearly fixed, with 128 giving 128.4, and spreads
                // the rest: 200 clamps to 255, and 50 gives -12, which clamps to 0.
                cm.set(new float[]{1.8f, 0, 0, 0, -102, 0, 1.8f, 0, 0, -102, 0, 0, 1.8f, 0, -102, 0, 0, 0, 1, 0});
                break;
            case 7: // vivid
                cm.setSaturation(2.2f);
                break;
            case 8: // red
                cm.setScale(1.3f, 0.7f, 0.7f, 1);
                break;
            case 9: // green
                cm.setScale(0.7f, 1.3f, 0.7f, 1);
                break;
            case 10: // blue
                cm.setScale(0.7f, 0.7f, 1.3f, 1);
                break;
            case 11: // channel swap
                // Red takes the old blue, green the old red and blue the old green.
                cm.set(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 12: // warm
                // Offsets only: red +40, green +15, blue -30.
                cm.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 15, 0, 0, 1, 0, -30, 0, 0, 0, 1, 0});
                break;
            case 13: // cool
                cm.set(new float[]{1, 0, 0, 0, -30, 0, 1, 0, 0, 10, 0, 0, 1, 0, 45, 0, 0, 0, 1, 0});
                break;
            case 14: // faded
                cm.setSaturation(0.4f);
                // After saturation falls to 0.4, 0.7 x c + 60 lifts black to 60 and lowers white
                // to 238.5.
                cm.postConcat(new ColorMatrix(new float[]{0.7f, 0, 0, 0, 60, 0, 0.7f, 0, 0, 60, 0, 0, 0.7f, 0, 60, 0, 0, 0, 1, 0}));
                break;
            case 15: // black and white
                cm.setSaturation(0);
                // After greying, 3 x c - 300 pushes a grey of 100 or below to black and one of 185
                // or above to white.
                cm.postConcat(new ColorMatrix(new float[]{3, 0, 0, 0, -300, 0, 3, 0, 0, -300, 0, 0, 3, 0, -300, 0, 0, 0, 1, 0}));
                break;
            default:
                break;
        }
        // The source is not drawn on; a new bitmap receives the filtered drawing.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    /**
     * Per-channel multipliers with alpha kept at 1, used for the sepia tint.
     */
    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1);
        return m;
    }

    private static float[] offset(float v) {
        return new float[]{1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0};
    }
}
