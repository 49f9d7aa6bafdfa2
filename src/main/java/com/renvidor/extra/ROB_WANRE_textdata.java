package com.renvidor.extra;

/**
 * Receives an index picked in a text dialog.
 */
public interface ROB_WANRE_textdata {
    void onPicked(int index);
}
