package com.renvidor.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_FileUtils1;
import com.renvidor.webservice.ROB_WANRE_MusicData;
import com.renvidor.webservice.ROB_WANRE_THEMES;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's Application. It holds the editor's state for the whole process and keeps the settings
 * that outlive it (theme, seconds per slide, music flag, counter, background colour) in
 * SharedPreferences.
 */
public class ROB_WANRE_PreferenceManager extends Application {

    private static ROB_WANRE_PreferenceManager instance;
    private static SharedPreferences preferences;

    public static boolean isBreak;

    public ROB_WANRE_THEMES selectedTheme;
    /** Paths of the rendered preview frames, in play order. The render service adds to it. */
    public final List<String> videoImages = Collections.synchronizedList(new ArrayList<String>());
    public boolean isFromSdCardAudio;
    private ROB_WANRE_MusicData musicData;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("slideshow_settings", MODE_PRIVATE);
        selectedTheme = ROB_WANRE_THEMES.valueOf(getCurrentTheme());
        ROB_WANRE_FileUtils1.init(this);
    }

    public static ROB_WANRE_PreferenceManager getInstance() {
        return instance;
    }

    /** The saved theme, else the first one. */
    public String getCurrentTheme() {
        return preferences.getString("current_theme", ROB_WANRE_THEMES.values()[0].toString());
    }

    public void setCurrentTheme(String theme) {
        preferences.edit().putString("current_theme", theme).apply();
    }

    public float getSecond() {
        return preferences.getFloat("second", 2f);
    }

    public void setSecond(float second) {
        preferences.edit().putFloat("second", second).apply();
    }

    public ROB_WANRE_MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(ROB_WANRE_MusicData musicData) {
        this.musicData = musicData;
    }

    public static void setCounter(int counter) {
        preferences.edit().putInt("counter", counter).apply();
    }

    public static void setisMusic(boolean isMusic) {
        preferences.edit().putBoolean("is_music", isMusic).apply();
    }

    public static int getBackgroundColor() {
        return preferences.getInt("background_color", Color.BLACK);
    }
}
