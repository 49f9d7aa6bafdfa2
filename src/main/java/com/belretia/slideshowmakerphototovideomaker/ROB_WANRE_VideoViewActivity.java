package com.belretia.slideshowmakerphototovideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the extra "videourl". Extra "fromList" tells where back goes: true returns
 * to the list of created videos, false (a video just made) goes to the start.
 */
public class ROB_WANRE_VideoViewActivity extends Activity {

    private boolean fromList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rob_wanre_activity_video_view);

        fromList = getIntent().getBooleanExtra("fromList", false);

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        if (!fromList) {
            Intent intent = new Intent(this, ROB_WANRE_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
