/*
 * Builds the created-videos grid. onCreate lists the app folder, keeps the .mp4 files newest first
 * and turns each into a grid item through createItem, which also writes a thumbnail JPEG to the
 * cache folder. The static imgLoader is set up here once per process before the adapter is made.
 * call_Edit is the delete path: it confirms with a dialog and only then removes the file and its
 * row.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvidor.adapter.ROB_WANRE_CreatedGridViewAdapter;
import com.renvidor.model.ROB_WANRE_CreatedGridviewItem;
import com.renvidor.util.ROB_WANRE_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The videos created so far: every .mp4 in the app folder, newest first, shown through
 * ROB_WANRE_CreatedGridViewAdapter, which reads the thumbs through imgLoader.
 */
public class ROB_WANRE_VideoList extends Activity {

    /**
     * Static so the grid adapter can reach the same loader.
     */
    public static ImageLoader imgLoader;

    private ArrayList<ROB_WANRE_CreatedGridviewItem> videos = new ArrayList<>();
    private ROB_WANRE_CreatedGridViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rob_wanre_activity_video_list);

        imgLoader = ImageLoader.getInstance();
        // The loader keeps its configuration across activities, so it is initialised only the
        // first time.
        if (!imgLoader.isInited()) {
            imgLoader.init(ImageLoaderConfiguration.createDefault(this));
        }

        File[] files = new File(ROB_WANRE_Utils.getPath(this)).listFiles();
        if (files != null) {
            // Sorts by last-modified time, descending: a file changed later comes before one
            // changed earlier.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Folders and other files are skipped; the name test is case-sensitive, so a name
                // ending in .MP4 is not listed.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videos.add(createItem(file));
                }
            }
        }

        adapter = new ROB_WANRE_CreatedGridViewAdapter(this, videos);
        ((GridView) findViewById(R.id.gvVideoList)).setAdapter(adapter);
    }

    /**
     * Reads the video's length and a frame at 1 s; the frame is saved as a JPEG in the cache
     * folder for the thumb.
     */
    private ROB_WANRE_CreatedGridviewItem createItem(File file) {
        ROB_WANRE_CreatedGridviewItem item = new ROB_WANRE_CreatedGridviewItem();
        item.video_name = file.getName();
        item.video_original_path = file.getAbsolutePath();
        // The row's date is the file's modification time.
        item.date = Calendar.getInstance();
        item.date.setTimeInMillis(file.lastModified());

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration arrives as text in milliseconds; when the metadata lacks it the item
            // keeps 0.
            item.dura = duration == null ? 0 : Long.parseLong(duration);
            // The time is in microseconds, so 1000000 asks for the frame near 1 second.
            Bitmap frame = retriever.getFrameAtTime(1000000);
            if (frame != null) {
                // The thumb is named after the video plus .jpg, so clip.mp4 gives clip.mp4.jpg and
                // a later run for the same video writes over it.
                File thumb = new File(getCacheDir(), file.getName() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                item.video_uri = "file://" + thumb.getAbsolutePath();
            }
            // Frees the retriever once the length and frame have been read.
            retriever.release();
        } catch (Exception e) {
            // A file that can't be read as a video still gets its row, with no thumb or length.
        }
        return item;
    }

    /** Asks first, then deletes the video file and its row. */
    public void call_Edit(final String path, final int position) {
        // Nothing changes until the positive button is pressed; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Delete this video?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted first, then the row at position is removed through
                        // the adapter and the grid is redrawn.
                        new File(path).delete();
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
