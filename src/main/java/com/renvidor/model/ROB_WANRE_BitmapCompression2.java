package com.renvidor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvidor.util.ROB_WANRE_BitmapCompression;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a file or an asset with a sample size that keeps it at or above the requested size.
 */
public class ROB_WANRE_BitmapCompression2 {

    public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ROB_WANRE_BitmapCompression.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Throws IOException when path is not an asset, which callers use to fall back to a file.
     */
    public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(path);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = ROB_WANRE_BitmapCompression.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        in = context.getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
