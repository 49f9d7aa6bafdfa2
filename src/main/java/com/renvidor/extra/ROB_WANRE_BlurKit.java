package com.renvidor.extra;

import android.content.Context;

/**
 * Keeps the application context for the editor's blur work. init must run before the blur is used.
 */
public class ROB_WANRE_BlurKit {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
