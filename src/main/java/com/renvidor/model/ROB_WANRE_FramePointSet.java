package com.renvidor.model;

/**
 * Where the photo sits inside a frame, in pixels.
 */
public class ROB_WANRE_FramePointSet {
    public int left;
    public int top;
    public int width;
    public int height;
}
