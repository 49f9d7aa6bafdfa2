/*
 * The app's host under Robolectric, for the start and the tests: it puts the device's stand-ins in
 * place (media store, media player info, AsyncTask work run in order), runs the services the app
 * starts, answers the system's photo picker and waits for background work.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.renvidor.util.ROB_WANRE_PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class ROB_WANRE_Host {

    private ROB_WANRE_Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(ROB_WANRE_MediaStoreProvider.class, "media");
        // Robolectric's player knows no media: every source plays for 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // AsyncTask work runs at once, in order, on the calling thread; results still come through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A photo on the device: a 640x480 JPEG in DCIM, with its media-store row. */
    public static Uri addPhoto(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(320, 240, 120, paint);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Launches the app's start screen. */
    public static ROB_WANRE_MainActivity start() {
        install();
        return Robolectric.buildActivity(ROB_WANRE_MainActivity.class).setup().get();
    }

    /** Taps "Create" and answers the picker with these photos. */
    public static void pickPhotos(ROB_WANRE_MainActivity main, Uri... photos) {
        main.findViewById(R.id.btnCreate).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        ClipData clip = ClipData.newRawUri("photos", photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** Creates and shows the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** From the start with `count` photos to the editor, with its theme rendered and playing. */
    public static ROB_WANRE_VideoMakerMain openEditor(int count) throws Exception {
        ROB_WANRE_MainActivity main = start();
        Uri[] photos = new Uri[count];
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN};
        for (int i = 0; i < count; i++) {
            photos[i] = addPhoto("photo" + i + ".jpg", colors[i % colors.length]);
        }
        pickPhotos(main, photos);
        ROB_WANRE_VideoMakerMain editor = follow(main);
        awaitRender(editor, count);
        return editor;
    }

    /**
     * Runs the services the app has started, then waits for the theme's frames, the preview and
     * the theme's music in the player.
     */
    public static void awaitRender(final ROB_WANRE_VideoMakerMain editor, int photos) {
        runServices();
        final int frames = (photos - 1) * 30;
        await("theme rendered", () -> ROB_WANRE_PreferenceManager.getInstance().videoImages.size() == frames
                && !editor.pd.isShowing() && editor.mp != null && shadowOf(editor.mp).getDataSource() != null);
    }

    public static void runServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's work until done holds, for 3 minutes at most. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
