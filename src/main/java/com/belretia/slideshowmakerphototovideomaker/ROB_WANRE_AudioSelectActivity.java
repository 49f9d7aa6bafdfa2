package com.belretia.slideshowmakerphototovideomaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.adapter.ROB_WANRE_AudioListAdapter;
import com.renvidor.util.ROB_WANRE_Utils;

/**
 * Lists the device's audio from the media store. A tapped row shows in the bottom bar, and Done
 * returns its path and title to the editor.
 */
public class ROB_WANRE_AudioSelectActivity extends Activity {

	RecyclerView rvAudio;
	LinearLayout llBottomView;
	TextView tvSelectedTitle, tvSelectedArtist;
	ImageView btnDone;
	Cursor cursor;
	String selectedPath, selectedTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rob_wanre_activity_audio_select);

		rvAudio = (RecyclerView) findViewById(R.id.rvAudio);
		llBottomView = (LinearLayout) findViewById(R.id.llBottomView);
		tvSelectedTitle = (TextView) findViewById(R.id.tvSelectedTitle);
		tvSelectedArtist = (TextView) findViewById(R.id.tvSelectedArtist);
		btnDone = (ImageView) findViewById(R.id.btnDone);

		// The adapter reads columns 2 and 3 by index as title and artist.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };
		cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Audio.Media.TITLE);

		rvAudio.setLayoutManager(new LinearLayoutManager(this));
		rvAudio.setAdapter(new ROB_WANRE_AudioListAdapter(this, cursor));

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("audiopath", selectedPath);
				intent.putExtra("audioname", selectedTitle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Shows the tapped track in the bottom bar and keeps it for Done.
	 */
	public void setbottomview(int pos, String path, String title, String artist) {
		ROB_WANRE_Utils.audioSelected = pos;
		selectedPath = path;
		selectedTitle = title;
		tvSelectedTitle.setText(title);
		tvSelectedArtist.setText(artist);
		llBottomView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}
}
