/*
 * Robolectric tests of recording, of a chosen frame overlay and of the created-videos list. The
 * results are checked by running the ffmpeg and ffprobe command-line tools, which must be on the
 * path. record and pixel are package-visible, so other tests can record and sample videos the same
 * way. addVideo makes real video files and registers a frame and a duration for each with
 * Robolectric's media metadata retriever shadow, so that the list can show them.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvidor.model.ROB_WANRE_CreatedGridviewItem;
import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.util.ROB_WANRE_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_VideoTest {

    /**
     * Stderr is merged into stdout, so a nonzero exit fails with the tool's whole output as the
     * message. All output is read before waitFor, so a full pipe cannot stall the process.
     */
    private static byte[] run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(new String(out), 0, p.waitFor());
        return out;
    }

    private static String probe(File video, String entries) throws Exception {
        // nw=1:nk=1 drops section wrappers and keys, leaving one value per line. For
        // stream=codec_type on a file with video and audio streams, this gives "video\naudio".
        return new String(run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1",
                video.getPath())).trim();
    }

    /** The RGB of the pixel at x, y of the frame at 2.7 s, where the second (blue) photo shows. */
    static int[] pixel(File video, int x, int y) throws Exception {
        // Seeks to 2.7 s, takes one frame and crops 2x2 at (x, y), writing raw rgb24: 12 bytes.
        // Only the first pixel's three bytes are read, masked with 255 because Java bytes are
        // signed.
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", "2.7", "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[] {rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** Taps RecordButton and waits for the success handler, which closes the progress dialog. */
    static File record(ROB_WANRE_VideoMakerMain editor) throws Exception {
        editor.recordButton.performClick();
        // Waits until the progress dialog pd is no longer showing.
        ROB_WANRE_Host.await("video encoded", () -> !editor.pd.isShowing());
        File video = new File(editor.outputPath);
        assertEquals(new File(ROB_WANRE_Utils.getPath(editor)), video.getParentFile());
        // The name must be video_, then five two-digit groups with one four-digit group third,
        // then .mp4, for example video_01_02_2024_10_00_00.mp4.
        assertTrue(video.getName(), video.getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        assertEquals("video\naudio", probe(video, "stream=codec_type"));
        return video;
    }

    @Test
    public void recordButtonEncodesCleansUpAndOpensTheViewer() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(3);
        // The selected theme's image directory, taken before recording so it can be checked
        // afterwards.
        File images = ROB_WANRE_FileUtils1.getImageDirectory(
                ROB_WANRE_PreferenceManager.getInstance().selectedTheme.toString());
        File video = record(editor);
        int[] corner = pixel(video, 2, 2);
        // At 2.7 s the blue photo fills the corner.
        assertTrue(corner[2] > 200 && corner[0] < 60);

        // After encoding, tmp holds no .jpg files and the theme's first image is gone.
        assertEquals(0, new File(ROB_WANRE_Utils.getPath(editor), "tmp").list((d, n) -> n.endsWith(".jpg")).length);
        assertFalse(new File(images, "img00001.jpg").exists());

        // 2 s on, the editor's runnable opens the viewer and calls System.exit: refused here.
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything else. checkExit throws, so the System.exit call
        // unwinds as a SecurityException instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Advancing the main looper by 2 s runs the delayed runnable. The expected exception
            // is swallowed, and the previous manager is restored in finally.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        ROB_WANRE_VideoViewActivity viewer = ROB_WANRE_Host.follow(editor);
        VideoView videoView = viewer.findViewById(R.id.videoView);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        // After recording, back from the viewer starts the main activity and finishes the viewer.
        viewer.onBackPressed();
        assertEquals(ROB_WANRE_MainActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aChosenFrameIsOverlaid() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(3);
        editor.btnFrame.performClick();
        // Frames are listed later, so the test waits for more than one thumbnail. Tapping index 1
        // must write frameFile.
        ROB_WANRE_Host.await("frames listed", () -> editor.ivThumbEffect.size() > 1);
        editor.ivThumbEffect.get(1).performClick();
        assertTrue(ROB_WANRE_FileUtils1.frameFile.isFile());

        File video = record(editor);
        int[] ring = pixel(video, 2, 2);
        int[] photo = pixel(video, 60, 160);
        // The ring pixel is red and the photo pixel blue. frameFile is removed once recording
        // ends.
        assertTrue(ring[0] > 180 && ring[2] < 100);
        assertTrue(photo[2] > 200 && photo[0] < 60);
        assertFalse(ROB_WANRE_FileUtils1.frameFile.exists());
    }

    /** A video as the encoder leaves it, with what Robolectric's retriever needs to know of it. */
    private static File addVideo(File folder, String name, int seconds, long modified) throws Exception {
        File video = new File(folder, name);
        // A 160x120 test pattern at 10 fps plus a sine tone, so the file has both a video and an
        // audio stream. -shortest ends the file at the shorter input.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", video.getPath());
        // Fixed modification times make the date column predictable.
        video.setLastModified(modified);
        File frame = new File(folder, name + ".png");
        run("ffmpeg", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        // The frame grabbed at 1 s is registered at 1,000,000 microseconds, and the temporary PNG
        // is then deleted.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, BitmapFactory.decodeFile(frame.getPath()));
        frame.delete();
        // The duration in seconds from ffprobe becomes rounded milliseconds: 3.0 gives 3000, which
        // the list shows as 00:00:03.
        long ms = Math.round(Double.parseDouble(probe(video, "format=duration")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return video;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSharesPlaysAndDeletesCreatedVideos() throws Exception {
        ROB_WANRE_MainActivity main = ROB_WANRE_Host.start();
        File folder = new File(ROB_WANRE_Utils.getPath(main));
        folder.mkdirs();
        File older = addVideo(folder, "video_01_02_2024_10_00_00.mp4", 2, 1706781600000L);
        File newer = addVideo(folder, "video_03_04_2024_11_00_00.mp4", 3, 1712142000000L);

        main.findViewById(R.id.btnMyVideos).performClick();
        ROB_WANRE_VideoList list = ROB_WANRE_Host.follow(main);
        GridView grid = list.findViewById(R.id.gvVideoList);
        shadowOf(grid).populateItems();
        // Two files give two rows, with the newer video listed first.
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("video_03_04_2024_11_00_00", text(first, R.id.tvVideoTitle));
        // The date uses dd/M/yyyy, so the month is not zero-padded.
        assertEquals(new SimpleDateFormat("dd/M/yyyy").format(new Date(newer.lastModified())), text(first, R.id.tv_date));
        assertEquals("00:00:03", text(first, R.id.tv_time));
        assertEquals("00:00:02", text(grid.getChildAt(1), R.id.tv_time));
        ROB_WANRE_CreatedGridviewItem item = (ROB_WANRE_CreatedGridviewItem) grid.getAdapter().getItem(0);
        assertTrue(new File(Uri.parse(item.video_uri).getPath()).length() > 0);

        first.findViewById(R.id.ivBtnshare).performClick();
        // Share starts an activity whose EXTRA_INTENT holds the send intent. That intent's stream
        // is a content URI built from the provider authority and the file name.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.slideshowmaker.provider/videos/" + newer.getName(), uri.toString());

        first.performClick();
        ROB_WANRE_VideoViewActivity viewer = ROB_WANRE_Host.follow(list);
        assertEquals(newer.getPath(), shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoPath());
        viewer.onBackPressed();
        // Unlike after recording, back from a viewer opened from the list starts nothing and only
        // finishes.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(viewer.isFinishing());

        grid.getChildAt(1).findViewById(R.id.ivBtnDelete).performClick();
        // The negative button keeps the file. The positive button deletes it once the looper
        // idles, and repopulating the grid leaves one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(older.exists());
        grid.getChildAt(1).findViewById(R.id.ivBtnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        shadowOf(grid).populateItems();
        assertEquals(1, grid.getChildCount());
        assertEquals("video_03_04_2024_11_00_00", text(grid.getChildAt(0), R.id.tvVideoTitle));
    }
}
