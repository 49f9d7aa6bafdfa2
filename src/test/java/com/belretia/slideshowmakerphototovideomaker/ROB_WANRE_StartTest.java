/*
 * Robolectric tests of the start screen's photo pick. With two photos, each is copied into the app
 * folder's tmp directory as a numbered frame, and the video editor is opened with URIs of those
 * copies. A single photo only brings up a toast and opens nothing.
 */
package com.belretia.slideshowmakerphototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renvidor.model.ROB_WANRE_Extend;
import com.renvidor.util.ROB_WANRE_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_StartTest {

    @Test
    public void twoPhotosOpenTheEditorWithTheirCopiesAndUris() throws Exception {
        ROB_WANRE_MainActivity main = ROB_WANRE_Host.start();
        ROB_WANRE_Host.pickPhotos(main, ROB_WANRE_Host.addPhoto("a.jpg", Color.RED),
                ROB_WANRE_Host.addPhoto("b.jpg", Color.BLUE));

        File tmp = new File(ROB_WANRE_Utils.getPath(main), "tmp");
        // The first copy keeps the red of the photo picked first.
        int corner = BitmapFactory.decodeFile(new File(tmp, "frame_00001.jpg").getPath()).getPixel(2, 2);
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 60);
        assertTrue(new File(tmp, "frame_00002.jpg").isFile());
        assertEquals(2, ROB_WANRE_Extend.Final_Selected_Image.size());
        // The list's second entry must resolve to the second copy in tmp, not to the picked
        // original.
        String path = new ROB_WANRE_FilterActivity().getRealPathFromURI(main,
                android.net.Uri.parse(ROB_WANRE_Extend.Final_Selected_Image.get(1)));
        assertEquals(new File(tmp, "frame_00002.jpg").getAbsolutePath(), path);
        assertEquals(ROB_WANRE_VideoMakerMain.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onePhotoOnlyToasts() throws Exception {
        ROB_WANRE_MainActivity main = ROB_WANRE_Host.start();
        ROB_WANRE_Host.pickPhotos(main, ROB_WANRE_Host.addPhoto("a.jpg", Color.RED));

        assertEquals("Select At Least 2 Images ..", ShadowToast.getTextOfLatestToast());
        // No activity is started after the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
