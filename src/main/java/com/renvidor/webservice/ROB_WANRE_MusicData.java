package com.renvidor.webservice;

/**
 * The track the preview and the video use.
 */
public class ROB_WANRE_MusicData {
    public long track_duration;
    public String track_Title;
}
