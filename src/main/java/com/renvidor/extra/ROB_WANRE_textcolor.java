package com.renvidor.extra;

import android.content.DialogInterface;

/**
 * Receives the colour picked in a text colour dialog.
 */
public interface ROB_WANRE_textcolor {
    void onColorPicked(DialogInterface dialog, int color, Integer[] colors);
}
