/*
 * Drives the editor in Robolectric through its fields and views. openEditor(n) yields (n - 1) * 30
 * rendered frames. The first test checks frame paths and count, playback with music, pause,
 * seeking and the screen lock. The second switches theme and checks the new frames and that the
 * old folder goes. The third covers the seconds dialog.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.webservice.ROB_WANRE_THEMES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_EditorPreviewTest {

    @Test
    public void themeIsRenderedAndPlayedWithItsMusic() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(3);
        ROB_WANRE_PreferenceManager app = ROB_WANRE_PreferenceManager.getInstance();

        File fade = ROB_WANRE_FileUtils1.getImageDirectory(ROB_WANRE_THEMES.Fade.toString());
        // Three photos give two transitions of 30 frames each.
        assertEquals(60, fade.list().length);
        // Index 59 is the last path, which shows the list holds frames in written order.
        assertEquals(new File(fade, "img00060.jpg").getAbsolutePath(), app.videoImages.get(59));
        assertEquals(60, editor.sbVideo.getMax());

        // Advances the main looper by 2 s so scheduled frame steps and music run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(editor.frameIndex > 5);
        assertTrue(editor.mp.isPlaying());

        editor.slidePlay.performClick();
        int paused = editor.frameIndex;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While paused, a further second of looper time moves no frame.
        assertEquals(paused, editor.frameIndex);
        assertFalse(editor.mp.isPlaying());

        editor.sbVideo.setProgress(40);
        assertEquals(40, editor.frameIndex);

        // A drag shows the frame and moves the music with it.
        shadowOf(editor.sbVideo).getOnSeekBarChangeListener().onStartTrackingTouch(editor.sbVideo);
        editor.sbVideo.setProgress(45);
        shadowOf(Looper.getMainLooper()).idle();
        // Music time is frame / 30 slides times 2 s per slide in ms: frame 45 gives 3000 ms.
        assertEquals((int) (editor.frameIndex / 30.0f * 2 * 1000), editor.mp.getCurrentPosition());

        // The screen stays on only while the editor is in front.
        assertTrue(editor.wl.isHeld());
        // Pause releases the wake lock and resume takes it again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        assertFalse(editor.wl.isHeld());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertTrue(editor.wl.isHeld());
    }

    @Test
    public void anotherThemeRendersItsOwnFrames() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        File fade = ROB_WANRE_FileUtils1.getImageDirectory(ROB_WANRE_THEMES.Fade.toString());
        // Kept to compare with the Slide frame at the same index below.
        long fadeSize = new File(fade, "img00015.jpg").length();

        editor.iv_animation.performClick();
        // The theme strip's second entry; the asserts below show it is Slide.
        editor.anim_horizontalScrollView.getChildAt(1).performClick();
        ROB_WANRE_Host.awaitRender(editor, 2);

        assertEquals(ROB_WANRE_THEMES.Slide, ROB_WANRE_PreferenceManager.getInstance().selectedTheme);
        assertEquals("Slide", ROB_WANRE_PreferenceManager.getInstance().getCurrentTheme());
        File slide = ROB_WANRE_FileUtils1.getImageDirectory(ROB_WANRE_THEMES.Slide.toString());
        // Two photos give a single transition of 30 frames.
        assertEquals(30, slide.list().length);
        // A different size shows the frame was redrawn with the new transition.
        assertNotEquals(fadeSize, new File(slide, "img00015.jpg").length());
        // Polled because the old folder is removed after the render.
        ROB_WANRE_Host.await("old theme deleted", () -> !new File(fade, "img00015.jpg").exists());
    }

    @Test
    public void secondsDialogSetsSecondsPerSlideAndCancelFallsBackToTwo() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        ROB_WANRE_PreferenceManager app = ROB_WANRE_PreferenceManager.getInstance();

        editor.btnSecond.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.timelist_View);
        shadowOf(list).populateItems();
        // Entry 4 reads "5 Seconds", so the list starts at 1 second.
        assertEquals("5 Seconds", list.getAdapter().getItem(4));
        shadowOf(list).performItemClick(4);
        assertEquals(5f, app.getSecond(), 0f);
        assertEquals(7f, editor.toatalSecond, 0f);

        editor.btnSecond.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_time).performClick();
        // Cancel leaves the default of 2 seconds, and the total follows it.
        assertEquals("2", editor.usersec);
        assertEquals(4f, editor.toatalSecond, 0f);
    }
}
