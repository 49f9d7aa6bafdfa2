/*
 * Swaps the editor's GPUImage for an override that records each filter it gets and returns one
 * fixed bitmap. That lets the strip's names and the preview's image be checked without running GL.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.renvidor.util.ROB_WANRE_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_FilterStripTest {

    @Test
    public void stripListsFiltersAndATapFiltersThePreview() throws Exception {
        final ROB_WANRE_VideoMakerMain editor = ROB_WANRE_Host.openEditor(2);
        // Every filter passed to setFilter, in order.
        final List<GPUImageFilter> applied = new ArrayList<>();
        final Bitmap filtered = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        editor.mGpuImage = new GPUImage(editor) {
            @Override
            public void setFilter(GPUImageFilter filter) {
                applied.add(filter);
            }

            @Override
            public Bitmap getBitmapWithFilterApplied() {
                return filtered;
            }
        };

        editor.btnFilter.performClick();
        // Polled until the strip has built all 15 entries.
        ROB_WANRE_Host.await("filter strip", () -> editor.ivFilterEffect.size() == 15);
        String[] names = {"Default", "1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin",
                "Nashville", "Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};
        for (int i = 0; i < names.length; i++) {
            TextView name = editor.ivFilterEffect.get(i).findViewById(R.id.tvEffectName);
            assertEquals(names[i], name.getText().toString());
        }

        editor.ivFilterEffect.get(8).performClick();
        // Entry 8 (Nashville) maps to filter 7: Default, entry 0, has no place in fList.
        assertEquals(7, ROB_WANRE_Utils.filterIndex);
        assertSame(editor.fList.get(7), applied.get(0));
        // The preview shows whatever the filtered image call returned.
        assertSame(filtered, ((BitmapDrawable) editor.slide_0.getDrawable()).getBitmap());

        editor.ivFilterEffect.get(0).performClick();
        assertEquals(-1, ROB_WANRE_Utils.filterIndex);
        // Default puts back the unfiltered bitmap and sets the index to -1.
        assertSame(editor.bArr.get(0), ((BitmapDrawable) editor.slide_0.getDrawable()).getBitmap());
        // Default calls setFilter not at all, so only the Nashville filter is recorded.
        assertEquals(1, applied.size());
    }
}
