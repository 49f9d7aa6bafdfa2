/*
 * Robolectric tests of the photo editor ROB_WANRE_FilterActivity, reached from the video editor's
 * sticker button with four photos. open() stores the calling editor and its started-for-result
 * intent in fields, so the last test can hand the photo editor's result back. The tests cover the
 * selected-photo strip and deleting from it, and the sixteen effect thumbnails, borders and blur.
 * They also cover text and picture stickers and the Next button, which writes the edited photo
 * into the app's tmp folder.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renvidor.model.ROB_WANRE_Extend;
import com.renvidor.sticker.ROB_WANRE_StickerViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The photo editor (btnSticker) opened from the app's start with 4 photos. */
@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_PhotoEditorTest {

    /**
     * Set by open(). Read at the end of textStickerEditAndNext to deliver the photo editor's
     * result back to this editor.
     */
    ROB_WANRE_VideoMakerMain main;
    ShadowActivity.IntentForResult opened;

    /**
     * The for-result intent is only peeked, so it is still there for ROB_WANRE_Host.follow. Idling
     * the main looper afterwards runs any work the photo editor posted while starting.
     */
    private ROB_WANRE_FilterActivity open() throws Exception {
        main = ROB_WANRE_Host.openEditor(4);
        main.findViewById(R.id.btnSticker).performClick();
        opened = shadowOf(main).peekNextStartedActivityForResult();
        ROB_WANRE_FilterActivity ed = ROB_WANRE_Host.follow(main);
        ShadowLooper.idleMainLooper();
        return ed;
    }

    /**
     * Expects a BitmapDrawable in the view; any other drawable makes the cast throw and fails the
     * test.
     */
    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Down time and event time are both the current uptime, and the last argument is an empty meta
     * state. The event enters through dispatchTouchEvent, so the view's own touch handling decides
     * what reacts.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void stripShowsTapsAndDeletesPhotos() throws Exception {
        ROB_WANRE_FilterActivity ed = open();
        RecyclerView strip = ed.findViewById(R.id.rvSelectedImage);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(4, strip.getChildCount());

        strip.getChildAt(1).findViewById(R.id.ivSelectedImg).performClick();
        ShadowLooper.idleMainLooper();
        // Strip index 1 is the second photo, which is blue.
        int c = shown(ed.ivImgPhoto).getPixel(3, 3); // photo 2 is blue
        assertTrue(Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60);

        strip.getChildAt(0).findViewById(R.id.ivDeleteImg).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting one of four leaves three, both in the shared Final_Selected_Image list and in
        // the adapter.
        assertEquals(3, ROB_WANRE_Extend.Final_Selected_Image.size());
        assertEquals(3, strip.getAdapter().getItemCount());
        // With three photos left, another delete is refused: the count stays at 3 and the toast
        // asks for at least 2 images.
        strip.getChildAt(0).findViewById(R.id.ivDeleteImg).performClick();
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Select At Least 2 Images ..", ShadowToast.getTextOfLatestToast());

        // After the delete, the yellow photo is opened and saved: each photo keeps its own file.
        strip.getChildAt(2).findViewById(R.id.ivSelectedImg).performClick();
        ShadowLooper.idleMainLooper();
        ed.findViewById(R.id.ivBtnNext).performClick();
        File tmp = new File(Environment.getExternalStorageDirectory(), ed.getString(R.string.app_name) + "/tmp");
        // The expected colours of the three remaining photos, in order: blue, green, yellow. Each
        // channel is checked within 60.
        int[][] rgb = {{0, 0, 255}, {0, 255, 0}, {255, 255, 0}};
        for (int i = 0; i < 3; i++) {
            // Names start at 2 because photo 1 was deleted, so i = 0 gives frame_00002.jpg. Each
            // list entry must resolve to its own file, and the yellow photo saved by Next must not
            // overwrite another one.
            File frame = new File(tmp, "frame_0000" + (i + 2) + ".jpg");
            int saved = BitmapFactory.decodeFile(frame.getPath()).getPixel(3, 3);
            assertEquals(frame.getName(), rgb[i][0], Color.red(saved), 60);
            assertEquals(frame.getName(), rgb[i][1], Color.green(saved), 60);
            assertEquals(frame.getName(), rgb[i][2], Color.blue(saved), 60);
            assertEquals(frame.getPath(), ed.getRealPathFromURI(ed, Uri.parse(ROB_WANRE_Extend.Final_Selected_Image.get(i))));
        }
        // The deleted first photo's file is gone from tmp.
        assertFalse(new File(tmp, "frame_00001.jpg").exists());
    }

    @Test
    public void effectsBorderAndBlur() throws Exception {
        final ROB_WANRE_FilterActivity ed = open();
        ViewGroup thumbs = ed.findViewById(R.id.llhorizonresut);
        // There are 16 effect thumbnails, and no two of them may show the same bitmap; that is 16
        // * 15 / 2 = 120 pairs checked.
        assertEquals(16, thumbs.getChildCount());
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16; j++) {
                assertFalse(i + " = " + j, shown((ImageView) thumbs.getChildAt(i)).sameAs(shown((ImageView) thumbs.getChildAt(j))));
            }
        }
        // Effect 0 is used as the unfiltered reference for the negative check.
        Bitmap plain = ed.photoThumb.ApplyEfffectToImg(0);
        thumbs.getChildAt(3).performClick(); // 3 is the negative
        int p = plain.getPixel(50, 50), n = shown(ed.ivImgPhoto).getPixel(50, 50);
        // The negative inverts each channel: a plain red of 200 must come back as 55, within 2.
        assertEquals(255 - Color.red(p), Color.red(n), 2);
        assertEquals(255 - Color.blue(p), Color.blue(n), 2);
        // The shown photo is scaled to the editor frame's width.
        assertEquals(ROB_WANRE_FilterActivity.flEditor.getWidth(), shown(ed.ivImgPhoto).getWidth());

        ed.findViewById(R.id.iv_border).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView borders = ed.findViewById(R.id.recyclerView_Border);
        borders.getChildAt(1).performClick();
        // The border bitmap is set later, so the test waits until the view holds a BitmapDrawable.
        ROB_WANRE_Host.await("border", () -> ed.ivBorderImage.getDrawable() instanceof BitmapDrawable);
        Bitmap border = shown(ed.ivBorderImage);
        // The border's centre must be fully transparent. The row at 8/128 of the height must be
        // opaque; for a border 1024 high, that is row 64.
        assertEquals(0, Color.alpha(border.getPixel(border.getWidth() / 2, border.getHeight() / 2)));
        assertEquals(255, Color.alpha(border.getPixel(border.getWidth() / 2, border.getHeight() * 8 / 128)));

        ed.findViewById(R.id.iv_blur).performClick();
        Bitmap sharp = ed.firstBitmap, blurred = shown(ed.ivBackgroundBlur);
        // Blur must cut the largest red step on the middle row to less than half that of
        // firstBitmap.
        assertTrue(maxStep(blurred) < maxStep(sharp) / 2);
    }

    /** Largest red step between neighbours on the middle row. */
    private static int maxStep(Bitmap b) {
        // Only the red channel is compared, and only along the middle row; a bitmap 1 px wide
        // yields 0.
        int max = 0, y = b.getHeight() / 2;
        for (int x = 1; x < b.getWidth(); x++) {
            max = Math.max(max, Math.abs(Color.red(b.getPixel(x, y)) - Color.red(b.getPixel(x - 1, y))));
        }
        return max;
    }

    @Test
    public void textStickerEditAndNext() throws Exception {
        ROB_WANRE_FilterActivity ed = open();
        ViewGroup editor = ed.findViewById(R.id.flEditor);
        // The child count before any sticker is taken, so the text sticker lands at index views
        // and the picture sticker at views + 1.
        int views = editor.getChildCount();

        ed.findViewById(R.id.iv_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // OK with empty text only shows a toast and adds nothing.
        text.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please add text.", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.tatootext)).setText("Hello");
        text.findViewById(R.id.llokbutton).performClick();
        assertTrue(editor.getChildAt(views) instanceof ROB_WANRE_StickerViews);

        ed.findViewById(R.id.iv_sticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ed).peekNextStartedActivityForResult();
        // The sticker grid is launched, item 0 is picked, and the grid's result code is handed
        // back by hand through receiveResult.
        Activity grid = ROB_WANRE_Host.follow(ed);
        ((GridView) grid.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        shadowOf(ed).receiveResult(pick.intent, shadowOf(grid).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.stickerEditll).getVisibility());
        ROB_WANRE_StickerViews sticker = (ROB_WANRE_StickerViews) editor.getChildAt(views + 1);

        ed.findViewById(R.id.iv_rotater).performClick();
        // One rotate-right press sets 2 degrees, and rotate-left undoes it. zoomIn scales to 1.1,
        // and zoomOut undoes it before the flip check.
        assertEquals(2f, sticker.getRotation(), 0.01);
        ed.findViewById(R.id.iv_rotatel).performClick();
        ed.findViewById(R.id.zoomIn).performClick();
        assertEquals(1.1f, sticker.getScaleX(), 0.01);
        ed.findViewById(R.id.zoomOut).performClick();
        float[] before = new float[9], after = new float[9];
        sticker.matrix.getValues(before);
        ed.findViewById(R.id.fliph).performClick();
        sticker.matrix.getValues(after);
        // A horizontal flip negates the matrix's x-scale entry, index 0 of the values.
        assertEquals(-before[0], after[0], 0.001);
        // The sticker's top-left corner is mapped into the editor's coordinates. A tap there must
        // remove the picture sticker from the editor.
        float[] corner = {0, 0};
        sticker.matrix.mapPoints(corner);
        touch(editor, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(editor, MotionEvent.ACTION_UP, corner[0], corner[1]);
        assertEquals(-1, editor.indexOfChild(sticker));

        // The text sticker is dragged to the top left corner.
        int w = editor.getWidth();
        // Drags from the middle to 15 percent in, using the width for both axes. With w = 400 this
        // runs from (200, 200) to (60, 60).
        touch(editor, MotionEvent.ACTION_DOWN, w / 2f, w / 2f);
        touch(editor, MotionEvent.ACTION_MOVE, w * 0.15f, w * 0.15f);
        touch(editor, MotionEvent.ACTION_UP, w * 0.15f, w * 0.15f);

        // Next: the edited photo is written back and the editor renders the theme again.
        ed.findViewById(R.id.ivBtnNext).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(),
                ed.getString(R.string.app_name) + "/tmp/frame_00001.jpg");
        Bitmap frame = BitmapFactory.decodeFile(saved.getPath());
        int white = 0;
        // Counts pixels with green above 180 in the saved photo's top-left quarter. More than 20
        // such pixels shows the light "Hello" text now lies there.
        for (int y = 0; y < w / 4; y++) {
            for (int x = 0; x < w / 4; x++) {
                white += Color.green(frame.getPixel(x, y)) > 180 ? 1 : 0;
            }
        }
        assertTrue(white > 20);
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        // Pausing the photo editor must release its wake lock wl.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ed);
        assertFalse(ed.wl.isHeld());
        // Once the result reaches the main editor, a service must be started and all four photos
        // rendered again.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        ROB_WANRE_Host.awaitRender(main, 4);
    }
}
