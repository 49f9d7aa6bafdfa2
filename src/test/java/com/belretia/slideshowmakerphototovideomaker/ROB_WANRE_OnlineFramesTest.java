/*
 * Robolectric tests of the editor's frame strip when frames come from a local test server as well
 * as from the "frame" assets folder. Each test starts ROB_WANRE_FrameServer, opens the editor with
 * two photos through ROB_WANRE_Host and opens the strip. Two of the tests stop the server early on
 * purpose, so that either the download or the listing fails. The first test follows a tapped
 * online frame through several steps: the download into the app's files, the preview layout, the
 * overlay file and a recorded video.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_OnlineFramesTest {

    /**
     * Clicks the frame button, then runs the queued main-looper work so the strip is filled before
     * the caller reads its children.
     */
    private static LinearLayout openFrameStrip(ROB_WANRE_VideoMakerMain editor) {
        editor.findViewById(R.id.btnFrame).performClick();
        ShadowLooper.idleMainLooper();
        return editor.findViewById(R.id.llFrameList);
    }

    @Test
    public void tappedOnlineFrameIsDownloadedShownAndCarriedByTheVideo() throws Exception {
        ROB_WANRE_FrameServer.start();
        try {
            ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
            LinearLayout strip = openFrameStrip(editor);
            int assets = editor.getAssets().list("frame").length;
            // The strip holds every asset frame followed by the server's two frames. With 5 assets
            // there are 7 children, and index assets + 1 (here 6) is the server's second frame.
            assertEquals(assets + 2, strip.getChildCount());

            // The server's second frame, "sky": dimen.txt "20 20 20 20".
            strip.getChildAt(assets + 1).findViewById(R.id.llThumb).performClick();
            ShadowLooper.idleMainLooper();

            // Each served file must arrive byte for byte under the app's VideoFrame folder, in a
            // subfolder named after the frame.
            File served = new File(ROB_WANRE_FrameServer.FRAMES, "sky");
            File dir = new File(editor.getFilesDir(), "VideoFrame/sky");
            for (String name : new String[]{"frame.png", "thumb.png", "dimen.txt"}) {
                assertArrayEquals(name, Files.readAllBytes(new File(served, name).toPath()),
                        Files.readAllBytes(new File(dir, name).toPath()));
            }
            // The strip is built again: the downloaded frame, then the one still online.
            assertEquals(assets + 2, strip.getChildCount());

            ImageView frame = editor.findViewById(R.id.slide_frame);
            assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) editor.findViewById(R.id.slide_1).getLayoutParams();
            // A 20 in dimen.txt gives a 20 percent inset on each side. With frameWidth 400 the
            // photo starts 80 px in and is 400 - 160 = 240 px square.
            int inset = editor.frameWidth * 20 / 100;
            assertEquals(inset, lp.leftMargin);
            assertEquals(inset, lp.topMargin);
            assertEquals(editor.frameWidth - 2 * inset, lp.width);
            assertEquals(editor.frameWidth - 2 * inset, lp.height);

            Bitmap source = BitmapFactory.decodeFile(new File(served, "frame.png").getPath());
            Bitmap overlay = BitmapFactory.decodeFile(ROB_WANRE_FileUtils1.frameFile.getPath());
            // The overlay keeps the served frame's width and matches its pixel at (80, 7) near the
            // top. Its pixel at (80, 80) has alpha 0, so the photo shows through there.
            assertEquals(source.getWidth(), overlay.getWidth());
            assertEquals(source.getPixel(80, 7), overlay.getPixel(80, 7));
            assertEquals(0, overlay.getPixel(80, 80) >>> 24);

            // A video created now carries the sky ring (green 123) around the blue photo.
            File video = ROB_WANRE_VideoTest.record(editor);
            // pixel returns RGB at 2.7 s, and index 1 is green. At y = 14 the ring must give green
            // above 80, while inside the photo at (60, 160) green stays under 60.
            assertTrue(ROB_WANRE_VideoTest.pixel(video, 160, 14)[1] > 80);
            assertTrue(ROB_WANRE_VideoTest.pixel(video, 60, 160)[1] < 60);
        } finally {
            // Stopping in finally means the server is shut down even when an assertion fails.
            ROB_WANRE_FrameServer.stop();
        }
    }

    @Test
    public void aFailedDownloadOnlyToastsAndAppliesNoFrame() throws Exception {
        ROB_WANRE_FrameServer.start();
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        LinearLayout strip = openFrameStrip(editor);
        // The server stops after the strip is listed, so the online entries are still shown but
        // tapping one cannot download it.
        ROB_WANRE_FrameServer.stop();

        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.llThumb).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Download interrupted..", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) editor.findViewById(R.id.slide_frame)).getDrawable());
        // A failed download leaves no overlay file behind.
        assertFalse(ROB_WANRE_FileUtils1.frameFile.exists());
    }

    @Test
    public void withTheServerDownOnlyAssetFramesAreListed() throws Exception {
        ROB_WANRE_FrameServer.start();
        // Starting and at once stopping the server leaves it unreachable when the editor lists
        // frames, so the strip holds exactly the asset frames.
        ROB_WANRE_FrameServer.stop();
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        LinearLayout strip = openFrameStrip(editor);
        assertEquals(editor.getAssets().list("frame").length, strip.getChildCount());
    }
}
