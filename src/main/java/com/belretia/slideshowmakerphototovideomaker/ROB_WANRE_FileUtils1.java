package com.belretia.slideshowmakerphototovideomaker;

import android.content.Context;

import com.renvidor.util.ROB_WANRE_Utils;

import java.io.File;

/**
 * The app folder's working files: each theme's rendered frames, the temporary folder (theme
 * music copy) and the frame overlay that the encoder reads.
 */
public class ROB_WANRE_FileUtils1 {

    public static File APP_DIRECTORY;
    public static File TEMP_DIRECTORY;
    public static File TEMP_DIRECTORY_AUDIO;
    /** The chosen frame as PNG, overlaid on the video by ProcessVideo. */
    public static File frameFile;

    /** Called by the application when it starts: the folders hang off the app folder. */
    public static void init(Context context) {
        APP_DIRECTORY = new File(ROB_WANRE_Utils.getPath(context));
        TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
        TEMP_DIRECTORY_AUDIO = new File(TEMP_DIRECTORY, "audio");
        frameFile = new File(APP_DIRECTORY, "frame.png");
    }

    /** The theme's frame folder, created if missing. */
    public static File getImageDirectory(String theme) {
        File dir = new File(APP_DIRECTORY, theme);
        dir.mkdirs();
        return dir;
    }

    public static boolean deleteThemeDir(String theme) {
        return deleteFile(new File(APP_DIRECTORY, theme));
    }

    public static boolean deleteTempDir() {
        return deleteFile(TEMP_DIRECTORY);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
