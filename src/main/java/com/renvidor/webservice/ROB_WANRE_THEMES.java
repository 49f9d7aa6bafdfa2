package com.renvidor.webservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belretia.slideshowmakerphototovideomaker.R;

/**
 * The slide transitions. Each draws one step of the change from one photo to the next, both
 * square bitmaps of the canvas size, and has its own music. The name is also the folder name of
 * the theme's rendered frames.
 */
public enum ROB_WANRE_THEMES {

    Fade(R.raw.theme_fade) {
        @Override
        public void drawFrame(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            Paint paint = new Paint();
            canvas.drawBitmap(from, 0, 0, null);
            paint.setAlpha(Math.round(255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    Slide(R.raw.theme_slide) {
        @Override
        public void drawFrame(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float offset = canvas.getWidth() * progress;
            canvas.drawBitmap(from, -offset, 0, null);
            canvas.drawBitmap(to, canvas.getWidth() - offset, 0, null);
        }
    },
    Zoom(R.raw.theme_zoom) {
        @Override
        public void drawFrame(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            int size = canvas.getWidth();
            int inset = Math.round(size * (1 - progress) / 2);
            canvas.drawBitmap(from, 0, 0, null);
            canvas.drawBitmap(to, null, new Rect(inset, inset, size - inset, size - inset), null);
        }
    };

    private final int themeMusic;

    ROB_WANRE_THEMES(int themeMusic) {
        this.themeMusic = themeMusic;
    }

    public int getThemeMusic() {
        return themeMusic;
    }

    /** progress runs from 0 (only from shows) to 1 (only to shows). */
    public abstract void drawFrame(Canvas canvas, Bitmap from, Bitmap to, float progress);
}
