/*
 * Makes real WAV tones with the host's ffmpeg and registers each in Robolectric's media store, so
 * the picker lists them. pick() works the editor's music buttons, builds the picker from the
 * intent the editor started, and hands its result back by hand. The first test checks the rows,
 * the played track and, through ffprobe, the encoded video's sample rate. The second checks what
 * closing the track clears.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.util.ROB_WANRE_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_MusicTest {

    /** A real tone in the device's Music folder, with its media-store row. */
    private static File addTrack(String title, int rate, int seconds) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
        // A 440 Hz sine at the given rate and length; -y overwrites an earlier file and exit code
        // 0 is required.
        assertEquals(0, run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:sample_rate=" + rate + ":duration=" + seconds, file.getPath()).waitFor());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Tone " + rate);
        // Stored in ms, which the picker shows as mm:ss: 3 s becomes "00:03".
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        // Taken from the written file, so the MB figure in the row comes from the real tone.
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static Process run(String... command) throws Exception {
        // Error output is merged so one stream carries everything the tool prints.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the picker from the editor's music button, taps `row`, confirms, and hands the result back. */
    private static ROB_WANRE_AudioSelectActivity pick(ROB_WANRE_VideoMakerMain editor, int row) {
        editor.selectmusic.performClick();
        editor.selectMusicBtn.performClick();
        // Robolectric does not launch the activity, so its intent is taken and the picker is built
        // from it.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ROB_WANRE_AudioSelectActivity picker = Robolectric
                .buildActivity(ROB_WANRE_AudioSelectActivity.class, started.intent).setup().get();
        // row indexes the list as displayed, not the order tracks were added.
        picker.rvAudio.getChildAt(row).findViewById(R.id.rlGridCell).performClick();
        picker.btnDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The editor gets the picker's result as if the activity had returned.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void deviceTracksAreListedAndThePickedOneIsPlayedAndEncoded() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        addTrack("Chime", 16000, 2);
        addTrack("Bell", 44100, 3);

        // Row 1 is Chime, as the row asserts below show.
        ROB_WANRE_AudioSelectActivity picker = pick(editor, 1);
        RecyclerView list = picker.rvAudio;
        assertEquals(2, list.getChildCount());
        View bell = list.getChildAt(0);
        assertEquals("Bell", text(bell, R.id.tvDisplayName));
        assertEquals("Duration - 00:03", text(bell, R.id.row_Duration));
        // 3 s of 16-bit mono at 44100 Hz is about 264,600 bytes, 0.25 MB at 1,048,576 bytes per
        // MB; Chime's 64,000 bytes give 0.06.
        assertEquals("Size - 0.25 MB", text(bell, R.id.row_Size));
        View chime = list.getChildAt(1);
        assertEquals("Chime", text(chime, R.id.tvDisplayName));
        assertEquals("Duration - 00:02", text(chime, R.id.row_Duration));
        assertEquals("Size - 0.06 MB", text(chime, R.id.row_Size));
        // The artist line shows the picked row's Chime.
        assertEquals("Tone 16000", picker.tvSelectedArtist.getText().toString());

        String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "Chime.wav").getPath();
        assertEquals("Chime", editor.tvMusicTrackName.getText().toString());
        // The player is loaded from Chime's file path.
        assertEquals(DataSource.toDataSource(path), shadowOf(editor.mp).getDataSource());
        editor.btnPlayAudio.performClick();
        assertTrue(editor.mp.isPlaying());

        // The video's sound is re-encoded from the picked track, which keeps its 16 kHz rate
        // (the theme's music is 22.05 kHz).
        editor.recordButton.performClick();
        // The progress dialog closing marks the end of encoding.
        ROB_WANRE_Host.await("video encoded", () -> !editor.pd.isShowing());
        Process probe = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=sample_rate", "-of", "csv=p=0", editor.outputPath);
        // csv=p=0 makes ffprobe print the bare rate, such as 16000.
        String rate = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
        assertEquals("16000", rate);
    }

    @Test
    public void closeButtonDropsThePickedTrack() throws Exception {
        ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        addTrack("Bell", 44100, 3);
        pick(editor, 0);
        // 0 is the index of the picked row.
        assertEquals(0, ROB_WANRE_Utils.audioSelected);

        editor.btnCloseMusic.performClick();
        assertNull(editor.mp);
        assertEquals(-1, ROB_WANRE_Utils.audioSelected);
        // audioPath is a private static field, read by reflection with a null target.
        Field audioPath = ROB_WANRE_VideoMakerMain.class.getDeclaredField("audioPath");
        audioPath.setAccessible(true);
        assertNull(audioPath.get(null));

        // Without a track: play does nothing, and a new seconds value rebuilds no player.
        editor.btnPlayAudio.performClick();
        editor.btnSecond.performClick();
        ListView seconds = ShadowDialog.getLatestDialog().findViewById(R.id.timelist_View);
        shadowOf(seconds).populateItems();
        // Entry 2 is 3 seconds, as the assert below shows.
        shadowOf(seconds).performItemClick(2);
        assertEquals(3f, ROB_WANRE_PreferenceManager.getInstance().getSecond(), 0f);
        // With no track, changing the seconds builds no new player.
        assertNull(editor.mp);

        // The select button releases the player; the picker is left without a track, then closed.
        editor.selectmusic.performClick();
        editor.selectMusicBtn.performClick();
        editor.closeMusicBtn.performClick();
        // Closing the picker hides its panel.
        assertEquals(View.GONE, editor.llselectMusic.getVisibility());
    }
}
