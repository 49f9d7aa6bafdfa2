package com.renvidor.model;

/**
 * A selected image entry; ROB_WANRE_Utils.selectImageList is a list of these.
 */
public class ROB_WANRE_ImageSelect {
}
