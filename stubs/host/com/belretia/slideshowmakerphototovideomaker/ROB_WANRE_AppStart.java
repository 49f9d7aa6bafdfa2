/*
 * Starts the app in its host: Robolectric launches ROB_WANRE_MainActivity with the host's
 * stand-ins in place (the frame server among them), and its screen is written as a PNG under the
 * build folder. Run it with the README's start command.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ROB_WANRE_AppStart {

    @Test
    public void start() throws Exception {
        ROB_WANRE_FrameServer.start();
        ROB_WANRE_MainActivity main = ROB_WANRE_Host.start();
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot.dir", "target"), "screen-start.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen: " + png);
    }
}
