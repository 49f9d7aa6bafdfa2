package com.renvidor.extra;

import android.content.DialogInterface;

/**
 * Receives the colour picked in a text colour dialog.
 */
public interface ROB_WANRE_textcolor {
    void mo971a(DialogInterface dialogInterface, int i, Integer[] numArr);
}
