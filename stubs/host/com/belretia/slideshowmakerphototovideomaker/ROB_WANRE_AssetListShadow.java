/*
 * Host fix (Robolectric): its asset listing of a folder with nested folders answers "a/file.png"
 * instead of "a", where a device lists only the direct children. This keeps each name up to its
 * first '/', without repeats.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

@Implements(value = AssetManager.class, minSdk = 34)
public class ROB_WANRE_AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] raw = ShadowArscAssetManager10.nativeList(ptr, path);
        if (raw == null) {
            return null;
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : raw) {
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
