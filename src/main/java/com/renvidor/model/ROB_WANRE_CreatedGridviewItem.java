package com.renvidor.model;

import java.util.Calendar;

/**
 * One created video in ROB_WANRE_VideoList: its thumb's URI, its length in ms, when it was
 * written, its file name and its full path.
 */
public class ROB_WANRE_CreatedGridviewItem {
    public String video_uri;
    public long dura;
    public Calendar date;
    public String video_name;
    public String video_original_path;
}
