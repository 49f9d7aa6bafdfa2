/*
 * onStartCommand reads the theme from the "selected_theme" extra and renders on a new thread, then
 * broadcasts and stops whether or not rendering threw. Input photos are the tmp/frame_*.jpg files
 * other than frame_00000.jpg, sorted by name; each neighbouring pair is drawn by the theme into
 * one reused square bitmap. n photos give (n - 1) * 30 frames.
 */
package com.renvidor.webservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;

import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_FileUtils1;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_ScalingUtilities;
import com.renvidor.util.ROB_WANRE_BitmapCompression;
import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.util.ROB_WANRE_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Renders the selected theme's frames: for each pair of neighbouring photos in tmp/ 30 steps of
 * the transition, as img00001.jpg, img00002.jpg … in the theme's image folder. Each path is added
 * to videoImages as it is written; "com.servicecomplete" is broadcast at the end.
 */
public class ROB_WANRE_ImageCreatorService extends Service {

    /**
     * progress is step / 29, so the first frame of a pair is 0 (only from) and the last is 1 (only
     * to).
     */
    public static final int FRAMES_PER_SLIDE = 30;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra must name an enum constant exactly, or valueOf throws.
        final ROB_WANRE_THEMES theme = ROB_WANRE_THEMES.valueOf(intent.getStringExtra("selected_theme"));
        new Thread() {
            @Override
            public void run() {
                try {
                    createImages(theme);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent after a failure too, so whatever waits for it is not left hanging.
                sendBroadcast(new Intent("com.servicecomplete"));
                stopSelf();
            }
        }.start();
        // Not restarted if the process is killed mid-render.
        return START_NOT_STICKY;
    }

    private void createImages(ROB_WANRE_THEMES theme) throws IOException {
        // listFiles gives null when tmp is missing or cannot be read, hence the null check below.
        File[] photos = new File(ROB_WANRE_Utils.getPath(this), "tmp").listFiles((dir, name) ->
                name.startsWith("frame_") && name.endsWith(".jpg") && !name.equals("frame_00000.jpg"));
        if (photos == null || photos.length == 0) {
            return;
        }
        // Name order is slide order because the numbers are zero-padded.
        Arrays.sort(photos);
        // libx264 needs even sides.
        int size = ROB_WANRE_Utils.getScreenWidth() & ~1;
        File imageDir = ROB_WANRE_FileUtils1.getImageDirectory(theme.toString());
        // One frame bitmap and its canvas are reused for every output file; each step repaints the
        // saved background colour before the theme draws.
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Bitmap from = loadSquare(photos[0], size);
        int count = 0;
        for (int i = 1; i < photos.length; i++) {
            Bitmap to = loadSquare(photos[i], size);
            for (int step = 0; step < FRAMES_PER_SLIDE; step++) {
                canvas.drawColor(ROB_WANRE_PreferenceManager.getBackgroundColor());
                theme.drawFrame(canvas, from, to, step / (float) (FRAMES_PER_SLIDE - 1));
                // count runs on across pairs, so three photos give img00001.jpg to img00060.jpg.
                File out = new File(imageDir, String.format(Locale.US, "img%05d.jpg", ++count));
                FileOutputStream stream = new FileOutputStream(out);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                stream.close();
                // Added only after the stream is closed, so a listed path is a complete file.
                ROB_WANRE_PreferenceManager.getInstance().videoImages.add(out.getAbsolutePath());
            }
            // The decoded to bitmap becomes the next pair's from, so each photo is decoded once.
            from = to;
        }
    }

    private Bitmap loadSquare(File photo, int size) {
        Bitmap bitmap = ROB_WANRE_BitmapCompression.decodeSampledBitmapFromLocal(this, photo.getAbsolutePath(), size, size);
        // Sampling keeps both sides at or above size, then the centre crop cuts the exact size by
        // size square.
        return ROB_WANRE_ScalingUtilities.scaleCenterCrop(bitmap, size, size);
    }
}
