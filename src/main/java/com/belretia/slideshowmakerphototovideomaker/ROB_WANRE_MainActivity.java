/*
 * Sends the user to the system picker for several images and, when at least two come back, writes
 * scaled JPEG copies into a tmp folder under the app path before starting the editor.
 * onActivityResult collects the picked URIs, and copyToTmp rebuilds the tmp folder and fills
 * ROB_WANRE_Extend.Final_Selected_Image in pick order. The editor opens only after every copy has
 * been written without an IOException. The My videos button opens the list of created videos
 * instead.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvidor.model.ROB_WANRE_Extend;
import com.renvidor.util.ROB_WANRE_BitmapCompression;
import com.renvidor.util.ROB_WANRE_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The start: "Create" picks photos and opens the editor with them, "My videos" opens the list of
 * created videos.
 */
public class ROB_WANRE_MainActivity extends Activity {

    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int RESULT_FROM_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rob_wanre_activity_main);

        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Lets the picker return several images; they come back as ClipData, while a
                // single pick may come back only through getData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, RESULT_FROM_GALLERY);
            }
        });
        findViewById(R.id.btnMyVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ROB_WANRE_MainActivity.this, ROB_WANRE_VideoList.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result leaves the screen as it is.
        if (requestCode != RESULT_FROM_GALLERY || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> photos = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // ClipData holds every item of a multiple pick and is read first; getData covers a picker
        // that returned one URI.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                photos.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            photos.add(data.getData());
        }
        // One photo or none shows the message and stops, so the editor always starts with two or
        // more.
        if (photos.size() < 2) {
            Toast.makeText(this, "Select At Least 2 Images ..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Any read or write failure while copying stops here with a message, and the editor is
            // not opened.
            copyToTmp(photos);
        } catch (IOException e) {
            Toast.makeText(this, "Could not read the photos", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, ROB_WANRE_VideoMakerMain.class));
    }

    /**
     * Writes each photo, scaled down to the screen, as tmp/frame_00001.jpg, frame_00002.jpg … and
     * lists their media-store URIs in Final_Selected_Image.
     */
    private void copyToTmp(ArrayList<Uri> photos) throws IOException {
        File tmp = new File(ROB_WANRE_Utils.getPath(this), "tmp");
        // Removing the old folder first keeps frames of an earlier, longer selection from
        // remaining beside the new ones.
        ROB_WANRE_FileUtils1.deleteFile(tmp);
        tmp.mkdirs();
        // The list is rebuilt from empty, so its order and size match this pick.
        ROB_WANRE_Extend.Final_Selected_Image.clear();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < photos.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, which calculateInSampleSize weighs against
            // the screen size to choose how far the second, real decode shrinks the photo.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(photos.get(i));
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = ROB_WANRE_BitmapCompression.calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(photos.get(i));
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Numbered from 1 and zero-padded to five digits: the first photo becomes
            // frame_00001.jpg and the twelfth frame_00012.jpg; Locale.US keeps the digits ASCII
            // whatever the device language.
            File file = new File(tmp, String.format(Locale.US, "frame_%05d.jpg", i + 1));
            FileOutputStream out = new FileOutputStream(file);
            // Saved as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Stores, as a string, the content URI that
            // ROB_WANRE_FilterActivity.getImageContentUri gives for the written file, at the same
            // index as its frame number minus one.
            ROB_WANRE_Extend.Final_Selected_Image.add(ROB_WANRE_FilterActivity.getImageContentUri(this, file).toString());
        }
    }
}
