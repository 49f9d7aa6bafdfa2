/*
 * Robolectric test of the sticker grid opened from the photo editor. Each category button lists
 * that asset folder's two stickers, followed by the user's own file from Stickers/anime, and shows
 * only itself as pressed. A pick sets RESULT_OK, finishes the grid and leaves the bitmap in a
 * static field. Once the result is handed back, the editor adds that bitmap as a sticker in edit
 * mode.
 */
package com.renvidor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belretia.slideshowmakerphototovideomaker.R;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_FilterActivity;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_Host;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_VideoMakerMain;
import com.renvidor.wbservice.ROB_WANRE_HsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The sticker grid, opened from the photo editor's sticker button. */
@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_StickerGridTest {

    /**
     * Parallel arrays: BUTTONS[i] goes with PRESSED[i] and UNPRESSED[i], in the order anime,
     * christmas, ear, chest.
     */
    static final int[] BUTTONS = {R.id.btn_anime, R.id.btn_christmas, R.id.btn_ear, R.id.btn_chest};
    static final int[] PRESSED = {R.drawable.anime_presed, R.drawable.christmas_presed, R.drawable.ear_presed, R.drawable.chest_presed};
    static final int[] UNPRESSED = {R.drawable.anime_unpresed, R.drawable.christmas_unpresed, R.drawable.ear_unpresed, R.drawable.chest_unpresed};

    /** The folder's 2 asset stickers, then the user's own sticker. */
    private static void assertShown(GridView grid, String folder, File mine) {
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            ROB_WANRE_HsItem item = (ROB_WANRE_HsItem) grid.getAdapter().getItem(i);
            assertEquals("assets://stickers/" + folder + "/" + folder + "_" + (i + 1) + ".png", item.path);
        }
        assertEquals("file://" + mine.getAbsolutePath(), ((ROB_WANRE_HsItem) grid.getAdapter().getItem(2)).path);
    }

    /** Only the button at index `on` of BUTTONS shows its pressed image. */
    private static void assertPressed(Activity grid, int on) {
        for (int i = 0; i < BUTTONS.length; i++) {
            ImageView b = grid.findViewById(BUTTONS[i]);
            // Compares the resource id each button's drawable was created from.
            assertEquals("button " + i, i == on ? PRESSED[i] : UNPRESSED[i], shadowOf(b.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void categoriesAndPick() throws Exception {
        ROB_WANRE_VideoMakerMain main = ROB_WANRE_Host.openEditor(2);
        main.findViewById(R.id.btnSticker).performClick();
        ROB_WANRE_FilterActivity ed = ROB_WANRE_Host.follow(main);
        ShadowLooper.idleMainLooper();
        ViewGroup editor = ed.findViewById(R.id.flEditor);
        int views = editor.getChildCount();

        // The user's own sticker, in the folder the editor asks for.
        File mine = new File(ed.getFilesDir(), "Stickers/anime/mine.png");
        mine.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mine)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ed.findViewById(R.id.iv_sticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ed).peekNextStartedActivityForResult();
        Activity grid = ROB_WANRE_Host.follow(ed);
        GridView gv = grid.findViewById(R.id.gridView1);
        assertShown(gv, "anime", mine);
        assertPressed(grid, 0);

        grid.findViewById(R.id.btn_christmas).performClick();
        // The grid view is looked up again after each category click.
        gv = grid.findViewById(R.id.gridView1);
        assertShown(gv, "christmas", mine);
        assertPressed(grid, 1);

        grid.findViewById(R.id.btn_ear).performClick();
        gv = grid.findViewById(R.id.gridView1);
        assertShown(gv, "ear", mine);
        assertPressed(grid, 2);

        // Position 1 in the ear folder is ear_2.png.
        gv.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());
        Bitmap want = BitmapFactory.decodeStream(grid.getAssets().open("stickers/ear/ear_2.png"));
        // The picked bitmap is read from the grid activity's static bmp and compared with the
        // asset by width and by the pixel at (48, 60).
        Bitmap got = ROB_WANRE_CollageStickerGridActivity.bmp;
        assertEquals(want.getWidth(), got.getWidth());
        assertEquals(want.getPixel(48, 60), got.getPixel(48, 60));

        // Back in the photo editor the sticker is added, in edit mode.
        shadowOf(ed).receiveResult(pick.intent, shadowOf(grid).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.stickerEditll).getVisibility());
        // The new sticker is the first child added after the views counted earlier.
        ROB_WANRE_StickerViews sticker = (ROB_WANRE_StickerViews) editor.getChildAt(views);
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // Maps source point (48, 60) through the sticker's matrix to find where it is drawn. The
        // drawn pixel there must match the asset's.
        float[] at = {48, 60};
        sticker.matrix.mapPoints(at);
        assertEquals(want.getPixel(48, 60), drawn.getPixel((int) at[0], (int) at[1]));
    }
}
