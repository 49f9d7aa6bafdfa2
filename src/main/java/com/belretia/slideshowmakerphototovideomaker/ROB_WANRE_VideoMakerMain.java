/*
 * Previews a photo slideshow and renders it to an MP4 through ffmpeg. onCreate loads the ffmpeg
 * binary, builds the frame strip and runs set_theme, which restarts ROB_WANRE_ImageCreatorService
 * for the chosen theme. When the service sends the "com.servicecomplete" broadcast,
 * ServiceCompleted sizes the seek bar and starts LockRunnable, which steps displayImage through
 * application.videoImages while a MediaPlayer plays the theme track or a picked track. The bottom
 * buttons switch between panels for frames, filters, per-image duration, music, animation themes
 * and the editor. The create button stops playback and runs ProcessVideo, whose ffmpeg success
 * callback deletes the temp files and opens the result. Much state is shared through static
 * ROB_WANRE_Utils fields, the ROB_WANRE_PreferenceManager singleton, mp and pd.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renvidor.adapter.ROB_WANRE_CustomGrid;
import com.renvidor.adapter.ROB_WANRE_FontListAdapter;
import com.renvidor.filter.ROB_WANRE_IF1977Filter;
import com.renvidor.filter.ROB_WANRE_IFAmaroFilter;
import com.renvidor.filter.ROB_WANRE_IFHefeFilter;
import com.renvidor.filter.ROB_WANRE_IFHudsonFilter;
import com.renvidor.filter.ROB_WANRE_IFInkwellFilter;
import com.renvidor.filter.ROB_WANRE_IFLomoFilter;
import com.renvidor.filter.ROB_WANRE_IFLordKelvinFilter;
import com.renvidor.filter.ROB_WANRE_IFNashvilleFilter;
import com.renvidor.filter.ROB_WANRE_IFRiseFilter;
import com.renvidor.filter.ROB_WANRE_IFSierraFilter;
import com.renvidor.filter.ROB_WANRE_IFToasterFilter;
import com.renvidor.filter.ROB_WANRE_IFValenciaFilter;
import com.renvidor.filter.ROB_WANRE_IFWaldenFilter;
import com.renvidor.filter.ROB_WANRE_IFXprollFilter;
import com.renvidor.model.ROB_WANRE_Extend;
import com.renvidor.model.ROB_WANRE_FramePointSet;
import com.renvidor.soundfile.ROB_WANRE_CheapSoundFile;
import com.renvidor.util.ROB_WANRE_BitmapCompression;
import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.util.ROB_WANRE_Utils;
import com.renvidor.wbservice.ROB_WANRE_DownloadData;
import com.renvidor.wbservice.ROB_WANRE_HsItem;
import com.renvidor.wbservice.ROB_WANRE_MyDownloadListener;
import com.renvidor.wbservice.ROB_WANRE_PrefetchData;
import com.renvidor.wbservice.ROB_WANRE_onDataLoad;
import com.renvidor.webservice.ROB_WANRE_ImageCreatorService;
import com.renvidor.webservice.ROB_WANRE_MusicData;
import com.renvidor.webservice.ROB_WANRE_THEMES;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ROB_WANRE_VideoMakerMain extends Activity implements ROB_WANRE_onDataLoad, ROB_WANRE_MyDownloadListener,
		GPUImage.ResponseListener<Bitmap>, ROB_WANRE_reset_Animation {
	
	/**
	 * Request code for the editor screen opened by onclickSticker; onActivityResult answers it by
	 * reloading the first temp frame, rebuilding bArr and restarting the theme.
	 */
	private static final int RESULT_FROM_THEMES = 92;
	
	public static int currentSeek;

	/**
	 * Seconds each image lasts in the preview, shared with LockRunnable's timing: with 2, every
	 * tick waits Math.round(50 * 2) = 100 ms. ServiceCompleted refreshes it from
	 * application.getSecond() and the duration list sets it directly.
	 */
	private static float seconds = 2;

	int curPos;
	ArrayList<String> fontitems = null;
	FrameLayout flPreview;
	
	ImageView btnFrame, iv_animation;
	ImageView btnSticker, btnSecond, recordButton;
	TextView tvMusicTrackName;
	ImageView selectmusic;

	// For add music
	ImageView music_icon;

	RelativeLayout layoutToolbar;
	HorizontalScrollView HsList, HsFrameList;
	LinearLayout llFrameList, lltheme, hsanimationList;
	LinearLayout llHsList, llselectMusic, llsongname;
	RelativeLayout llSelectedMusic;
	RecyclerView recyclerView;
	LinearLayout llSeek;

	private boolean addEffectThumbsAsync;
	String musicName;
	/**
	 * lastImageIndex at -1 makes animate treat the next call as a fresh start; frameWidth is the
	 * screen width less 15/480 of itself, used to size downloaded-frame insets in setOfflineFrame.
	 */
	int lastImageIndex = -1, frameWidth;
	Animation slide_out;
	FrameLayout flRec;
	private boolean isFilterClicked;
	ListView time_listView;
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull, optsThumb;
	private Dialog dialog;
	ROB_WANRE_FontListAdapter localFontListAdapter;
	private ROB_WANRE_PreferenceManager application;

	ROB_WANRE_HorizontalListView1 anim_horizontalScrollView;

	// Declare Images
	ImageView slide_0, slide_frame, slidePlay;

	/**
	 * selectedFrame is an index into list, the frame strip; for a just-downloaded frame it becomes
	 * the count of asset frames plus that folder's position among downloaded folders.
	 */
	int selectedFrame, selectedFilter, selectedTrans;
	private int thumbIndex;
	private int mSamplesPerFrame;
	private int mSampleRate;
	File tempFile;
	String folderPath = null;

	MediaPlayer mp = null;

	/**
	 * Per-image seconds as text; animate parses it into a fade duration and FindByID into the
	 * end-time label, and an empty value falls back to "2".
	 */
	String usersec = "2", mExtension;

	TextView tvStartVideo, tvEndVideo, tvStartVideo2, tvEndVideo2;
	ImageView btnPlayAudio, btnFilter, btnBack, btnCloseMusic;
	
	/**
	 * Static handle to the live activity, used where a Context is needed inside runnables, Glide
	 * calls and bitmap decoding.
	 */
	public static Activity mContext;
	Handler handler = new Handler();
	/**
	 * isProcessing is set once video creation starts and makes onclickbtnback ignore the back
	 * button from then on.
	 */
	boolean isProcessing = false, isBackFromMusic = false, isPlay = false;
	int seekindex = 0;
	SeekBar sbVideo, seekMusic;

	String[] StickerFolder;
	double startTime, endTime;
	int startFrame, endFrame;

	FFmpeg ffmpeg;
	ArrayList<String> fileList;
	
	public static final int RESULT_FROM_STICKER = 4;
	public static final int BACK_FROM_MUSIC = 99;

	String userVideoName = "";

	/**
	 * duration is the end position seekrunnable compares the player position against to stop
	 * polling the music seek bar.
	 */
	int save_alert, duration = 0;
	int seekTime = 0;
	int seekt, seekaddval;
	/**
	 * Length in seconds passed to ffmpeg as -t, capping the output; e.g. ServiceCompleted sets it
	 * to 2 * 6 - 1 = 11 for six images at two seconds.
	 */
	float toatalSecond;

	/**
	 * Same value as BACK_FROM_MUSIC (99), so the audio picker started with BACK_FROM_MUSIC is
	 * answered by this case in onActivityResult.
	 */
	public static final int RESULT_FROM_MuSIC = 99;
	/**
	 * Path of the track that preview playback loads and that ffmpeg muxes into the video; the
	 * close buttons set it to null.
	 */
	private static String audioPath;
	/**
	 * Remembers a track the user picked, so ThemeMusicThread chooses it over the theme's own
	 * track.
	 */
	String select_music_path = null;
	ArrayList<ROB_WANRE_THEMES> themes;
	
	ROB_WANRE_CustomGrid adapter;
	
	boolean isFromTouch = false;
	public String ext = ".jpg";

	/**
	 * Accepts names beginning with "frame_00", ignoring case, which matches saveImage's frame_%05d
	 * names: frame_00001.jpg passes, frame_01000.jpg does not.
	 */
	public static class MyFileNameFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			if (name.toLowerCase().startsWith("frame_00")) {
				return true;
			} else {
				return false;
			}
		}
	}

	ImageView selectMusicBtn, closeMusicBtn;
	/**
	 * Receives the image service's completion broadcast; it is registered in onResume and
	 * unregistered in onPause, so a broadcast sent while paused is not seen.
	 */
	private ServiceCompleted serviceCompleted = new ServiceCompleted();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on for this window; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Root folder on external storage named after the app; ffmpeg's success handler cleans it
		// and its tmp, edittmpzoom and music subfolders.
		folderPath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ getResources().getString(R.string.app_name);

		mp = new MediaPlayer();

		// The binary has to be loaded before execFFmpegBinary can run a command; a load failure is
		// only logged.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();

		isProcessing = false;

		// requestWindowFeature must run before setContentView, which Android enforces by throwing
		// otherwise, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rob_wanre_lay_create_movie1);

		mContext = ROB_WANRE_VideoMakerMain.this;

		// -1 means no filter and no frame, so no selection from an earlier visit carries into this
		// one.
		ROB_WANRE_Utils.filterIndex = -1;
		ROB_WANRE_Utils.framePostion = -1;

		// Filters are registered before anything can index fList; the order must match thumbName
		// and the filter strip.
		addFilters();

		mGpuImage = new GPUImage(mContext);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Screen size is stored in static fields that frame decoding and getOfflineFramePoint read
		// later.
		ROB_WANRE_Utils.width = displaymetrics.widthPixels;
		ROB_WANRE_Utils.height = displaymetrics.heightPixels;

		flRec = (FrameLayout) findViewById(R.id.flRecycle);

		initImageLoader();
		FindByID();

		slide_out = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_top_out);
		slide_out.setAnimationListener(outListener);

		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name)
				+ "/tmp/frame_00001.jpg";
		File vidImage = new File(path);

		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		slide_0.setLayoutParams(lp1);
		slide_0.setScaleType(ImageView.ScaleType.FIT_XY);

		// Shows the first chosen photo at once, before the theme service has produced images; this
		// needs Final_Selected_Image to hold at least one entry.
		Glide.with(this).load(ROB_WANRE_Extend.Final_Selected_Image.get(0)).into(slide_0);
		
		// Second List
		fontitems = new ArrayList<String>();
		fontitems.add("1 Seconds");
		fontitems.add("2 Seconds");
		fontitems.add("3 Seconds");
		fontitems.add("4 Seconds");
		fontitems.add("5 Seconds");
		fontitems.add("6 Seconds");
		fontitems.add("7 Seconds");
		fontitems.add("8 Seconds");
		fontitems.add("9 Seconds");

		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);

		// E.g. on a 1080-pixel screen 1080 * 15 / 480 = 33 in integer maths, so frameWidth = 1047.
		frameWidth = ROB_WANRE_Utils.width - (ROB_WANRE_Utils.width*15)/480;

		btnFrame.setImageResource(R.drawable.frame_presed);
		
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		
		lltheme = (LinearLayout) findViewById(R.id.lltheme);

		LinearLayoutManager layoutManagere = new LinearLayoutManager(this);
		layoutManagere.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManagere.scrollToPosition(0);
		recyclerView.setLayoutManager(layoutManagere);
		recyclerView.setHasFixedSize(false);

		// set animation theme

		themes = new ArrayList<ROB_WANRE_THEMES>(
				Arrays.asList(ROB_WANRE_THEMES.values()));
		adapter = new ROB_WANRE_CustomGrid(this, themes);

		anim_horizontalScrollView.setAdapter(adapter);

		hsanimationList.setVisibility(View.GONE);

		// Starts the theme service; playback begins only when ServiceCompleted hears that it
		// finished.
		new set_theme().execute();

		// Slide Buttons
		resetBottomClick();
		btnFrame.setImageResource(R.drawable.frame_presed);
		HsList.setVisibility(View.GONE);
		HsFrameList.setVisibility(View.VISIBLE);
		if (llFrameList.getChildCount() < 1) {
			framesHsTask = new addFrameThumbToHs();
			framesHsTask.execute();

		}

		anim_horizontalScrollView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping the current theme does nothing; otherwise the old theme's folder
						// is deleted on a background thread, the new theme is saved, preview is
						// stopped and the service restarts.
						if (themes.get(position) != application.selectedTheme) {

							deleteThemeDir(application.selectedTheme.toString());

							application.selectedTheme = themes.get(position);

							application.setCurrentTheme(application.selectedTheme.toString());

							reset();
							
							adapter.notifyDataSetChanged();
							
							new set_theme().execute();


						}

					}
				});

		// isFromTouch separates drags from the progress displayImage sets each tick, so only drags
		// redraw and seek the music.
		sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isFromTouch = false;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isFromTouch = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {


				// Seek progress is the frame counter itself; displayImage shows that frame and
				// then advances the counter by one.
				frameIndex = progress;

				if (isFromTouch) {
					seekBar.setProgress(frameIndex);
					displayImage();
					seekMediaPlayer();
				}
			}
		});
		// setLayout resizes views found in FindByID, so it has to run after it.
		setLayout();

		// FULL_WAKE_LOCK keeps the screen and CPU on; it is acquired in onResume and released in
		// onPause.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNjfdhotDimScreen");

	}

	/**
	 * Loads the ffmpeg binary asynchronously, logging success, failure or an unsupported device.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

				@Override
				public void onFailure() {
					Log.e("Fail to Load Libarary", "sdsf");
				}

				@Override
				public void onSuccess() {
					super.onSuccess();
					Log.e("Sucess to Load Libarary", "sdsf");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			Log.e("Fail to Load Libarary", e + "");
		}
	}

	/**
	 * Runs one ffmpeg command asynchronously. On success it deletes the intermediate images, music
	 * copies, temp audio and theme folder, resets the counter, asks the media scanner to index the
	 * output and posts runnable two seconds later to open it. A command sent while another runs
	 * raises FFmpegCommandAlreadyRunningException, which is swallowed, so that command is dropped.
	 */
	private void execFFmpegBinary(final String[] command) {
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onFailure(String s) {
					Log.e(" FFMPEG Failed :", s);
				}

				@Override
				public void onSuccess(String s) {
					Log.e(" FFMPEG onSuccess :", s);

					// Only .jpg and .png files are removed from each folder; the folders stay.
					removeFrameImage(folderPath);
					removeFrameImage(folderPath + "/tmp");
					removeFrameImage(folderPath + "/edittmpzoom");
					ROB_WANRE_FileUtils1.deleteFile(tempFile);

					removemusic(folderPath + "/music/");

					// imgDir was set by ProcessVideo.onPreExecute, which must have run before this
					// callback.
					removeFrameImage(imgDir.toString());
						
					deleteThemeDir(application.selectedTheme.toString());
					
					// Reset in the shared preferences so the next project starts counting from
					// zero.
					ROB_WANRE_PreferenceManager.setCounter(0);
					File imgFile = new File(outputPath);
					// Registers the new file with the media store so galleries list it.
					MediaScannerConnection.scanFile(mContext,
							new String[] { imgFile.getAbsolutePath() },
							new String[] { "mp4" }, null);
					
					// runnable opens the viewer and then ends the whole process, so nothing after
					// it in this activity runs.
					handler.postDelayed(runnable, 2000);

					pd.dismiss();
				}

				@Override
				public void onProgress(String s) {
					Log.e(" FFMPEG onProgress :", s);
				}

				@Override
				public void onStart() {
					Log.e(" FFMPEG onStart :", "data");

				}

				@Override
				public void onFinish() {
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
		}
	}

	/**
	 * Deletes a theme's folder on a new thread so the UI isn't blocked; callers do not wait for it
	 * to finish.
	 */
	private void deleteThemeDir(final String dir) {
		new Thread() {
			@Override
			public void run() {
				ROB_WANRE_FileUtils1.deleteThemeDir(dir);
			}
		}.start();
	}

	/**
	 * Builds the frame strip. Asset frames come from the "frame" folder with thumbnails from
	 * "framethumb", paired by position, then downloaded frames from files/VideoFrame/<name>/ with
	 * frame.png and thumb.png. list holds frame paths and list2 thumbnail paths at matching
	 * indexes, and onclickFrameApply picks the tapped one by comparing views in ivThumbEffect.
	 */
	private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Turns off response()'s appending, so filter thumbnails still arriving don't land in
			// the strips while frames are rebuilt.
			addEffectThumbsAsync = false;

			ivThumbEffect = new ArrayList<LinearLayout>();

			list.clear();
			list2.clear();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			names = getNames("frame");
			names2 = getNames("framethumb");

			for (String image : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + image, true));
			}

			for (String image : names2) {
				list2.add(new ROB_WANRE_HsItem("assets://" + image, true));
			}

			File offlineFrames = new File(getFilesDir() + "/VideoFrame");
			if (!offlineFrames.exists()) {
				offlineFrames.mkdirs();
			}

			int i = 0;
			// Downloaded folders are taken in listFiles order; when one equals the just-downloaded
			// path, framePostion is set to its folder position i and selectedFrame to its list
			// index, e.g. 12 asset frames and i = 2 give selectedFrame 14.
			for (File frame : offlineFrames.listFiles()) {

				if (ROB_WANRE_Utils.isFromOnlineFrame
						&& frame.getAbsolutePath().equals(
								ROB_WANRE_Utils.onlineFramePath)) {
					ROB_WANRE_Utils.framePostion = i;
					selectedFrame = names.length + i;

				}

				list.add(new ROB_WANRE_HsItem("file://" + frame.getAbsolutePath()
						+ "/frame.png", true));
				list2.add(new ROB_WANRE_HsItem("file://" + frame.getAbsolutePath()
						+ "/thumb.png", true));

				i++;
			}

			// Needs the list filled first, because setOfflineFrame reads list.get(selectedFrame);
			// the flag is then cleared so later rebuilds don't reapply it.
			if (ROB_WANRE_Utils.isFromOnlineFrame) {
				setOfflineFrame();
				ROB_WANRE_Utils.isFromOnlineFrame = false;
			}

			// Fetches the names of remote frames; the answer comes back through onlistLoaded,
			// which appends those not yet downloaded.
			new ROB_WANRE_PrefetchData(ROB_WANRE_VideoMakerMain.this, "frames").execute();

			int count = list.size();

			for (int i1 = 0; i1 < count; i1++) {

				// Cancellation is checked before each thumbnail, so the filter button stops
				// further views from being queued.
				if (framesHsTask.isCancelled()) {
					break;
				}

				final int pos = i1;
				// Views may only be touched on the UI thread, so each thumbnail is posted there
				// separately.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout li = new LinearLayout(
								getApplicationContext());

						li.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT));

						li.setGravity(Gravity.CENTER);

						int paddingPx = (int) getResources().getDimension(
								R.dimen.effect_thumb_padding);
						int paddingleft = (int) getResources().getDimension(
								R.dimen.effect_thumb_paddingleft);

						li.setPadding(paddingleft, paddingPx, paddingleft,
								paddingPx);

						View vi = getLayoutInflater().inflate(
								R.layout.rob_wanre_lay_thumb, null);

						LinearLayout ll = (LinearLayout) vi
								.findViewById(R.id.llThumb);
						ImageView ivThumb = (ImageView) vi
								.findViewById(R.id.ivThumb);

						TextView tvEffectName = (TextView) vi
								.findViewById(R.id.tvEffectName);

						tvEffectName.setText("");
						// Frames carry no names, so the label is blanked and shrunk to 1x1 pixel.
						tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

						ROB_WANRE_HsItem item = list.get(pos);

						// The thumbnail comes from list2 at the same index as the frame in list.
						imageLoader.displayImage(list2.get(pos).path, ivThumb,
								optsThumb);

						ll.setTag("" + pos);
						ll.setOnClickListener(onclickFrameApply);

						ivThumbEffect.add(ll);

						li.addView(vi);

						llFrameList.addView(li);

						// Assumes the thumbnail's parent in rob_wanre_lay_thumb is a FrameLayout.
						hsViewsList.add((FrameLayout) ivThumb.getParent());

					}
				});

			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean startMedia) {
		}

	}

	addFrameThumbToHs framesHsTask;

	ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
	private StateObserver videoStateObserver = new StateObserver();

	GPUImage mGpuImage;

	String[] thumbName = { "1977", "Amaro", "Hefe", "Hadson", "Inkwell",
			"Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster",
			"Valencia", "Walden", "Xp roll" };

	private LockRunnable lockRunnable = new LockRunnable();

	/**
	 * The preview clock: each run shows the next image through displayImage and reposts itself
	 * after Math.round(50 * seconds) ms until paused. With seconds = 2 a tick waits 100 ms, and
	 * ServiceCompleted gives the seek bar 30 ticks per image.
	 */
	class LockRunnable implements Runnable {

		ArrayList<String> appList = new ArrayList<String>();

		void setAppList(ArrayList<String> appList) {
			this.appList.clear();
			this.appList.addAll(appList);
		}

		@Override
		public void run() {

			if (!isPause) {
				displayImage();
				handler.postDelayed(lockRunnable,
						Math.round(50 * seconds));
			}
		}

		boolean isPause = false;

		public boolean isPause() {
			return isPause;
		}

		/**
		 * Clears the pause flag, posts the first tick and shows the pause icon.
		 */
		public void play() {
			isPause = false;
			handler.postDelayed(lockRunnable,
					Math.round(50 * seconds));

			final AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
			hide.setDuration(500);
			hide.setFillAfter(true);
			hide.setAnimationListener(new play_aninmation());
			slidePlay.setImageResource(R.drawable.pause);
		}

		/**
		 * The flag stops the pending tick from reposting, which ends the chain; exceptions from
		 * the player are caught and printed.
		 */
		public void pause() {
			isPause = true;
			final AlphaAnimation appear = new AlphaAnimation(0.0f, 1.0f);
			appear.setDuration(500);
			appear.setFillAfter(true);
			slidePlay.setImageResource(R.drawable.play);
			appear.setAnimationListener(new pause_aninmation());

			try {
				mp.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stops the music and rebuilds the player with reinitMusic, because a stopped MediaPlayer
		 * has to be prepared again before it can start; the seek bar is then synced to frameIndex.
		 */
		public void stop() {
			pause();

			if (mp != null) {
				mp.stop();
			}
			reinitMusic();
			sbVideo.setProgress(frameIndex);
		}

		/**
		 * Swaps the button between play and pause icons as a fade starts and ends.
		 */
		class play_aninmation implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation animation) {
				slidePlay.setImageResource(R.drawable.play);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slidePlay.setImageResource(R.drawable.pause);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}

		class pause_aninmation implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation animation) {
				slidePlay.setImageResource(R.drawable.play);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}

	}

	PowerManager.WakeLock wl;

	/**
	 * Acquires the wake lock, restores folderPath and the image loader if lost, registers for the
	 * service broadcast and decodes the preview bitmaps when bArr is empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		wl.acquire();

		if (folderPath == null || folderPath.equals("")) {
			folderPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_name);
		}

		if (imageLoader == null) {
			initImageLoader();
		}

		Log.e("", "Music ===");

		registerReceiver(serviceCompleted, new IntentFilter("com.servicecomplete"));

		// onResume already runs on the UI thread, so this only queues the decode to run after
		// onResume returns.
		if (bArr.size() <= 0) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getSelectionListtoDisplay();
				}
			});

		}
 
	}

	/**
	 * Pauses the preview, stops listening for the service and frees the wake lock, mirroring
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		lockRunnable.pause();
		unregisterReceiver(serviceCompleted);
		wl.release();
	}

	@Override
	protected void onDestroy() {
		// Releases the player, recycles the shared bitmap and drops the preview bitmaps.
		super.onDestroy();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}

		if (ROB_WANRE_Utils.bitmap != null) {
			try {
				ROB_WANRE_Utils.bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bArr != null) {
			bArr.clear();
		}

		System.gc();

	}

	/**
	 * Rebuilds the player from audioPath once music data exists and no close button has dropped
	 * the music. The old player is released first, so only one player holds the audio.
	 */
	private void reinitMusic() {
		 
			// application.getMusicData() is set by ThemeMusicThread, and audioPath goes null when
			// a close button drops the music, so either leaves the old player in place.
			if (application.getMusicData() != null && audioPath != null) {

				if (mp != null) {
					mp.release();
				}
				

				// MediaPlayer.create builds and prepares a player from the URI and returns null if
				// it can't.
				mp = MediaPlayer.create(ROB_WANRE_VideoMakerMain.this,
						Uri.parse(audioPath));

				try {
					mp.prepare();
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
				}

			}
		 

	}

	/**
	 * Only RESULT_OK results are handled: the editor result reloads the first temp frame and
	 * restarts the theme; the music result builds a player for the picked track and shows its name
	 * and length.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case RESULT_FROM_THEMES:
				Log.v("case5", "case5");

				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name)
						+ "/tmp/frame_00001.jpg";

				File vidImage = new File(path);
				
				if (vidImage.exists()) {
					// Shows the first rendered temp frame at once while bArr and the theme are
					// rebuilt.
					slide_0.setImageBitmap(BitmapFactory.decodeFile(vidImage
							.getAbsolutePath()));
				}
				
				getSelectionListtoDisplay();
				new set_theme().execute();

				break;

			case RESULT_FROM_MuSIC:

				ROB_WANRE_PreferenceManager.setisMusic(true);
				btnPlayAudio.setImageResource(R.drawable.play);
				audioPath = intent.getStringExtra("audiopath");
				select_music_path = audioPath;
				// The select button released and nulled the previous player before launching the
				// picker, so a fresh one is built here.
				mp = new MediaPlayer();
				Uri myUri = Uri.parse(audioPath);
				try {
					mp.setDataSource(ROB_WANRE_VideoMakerMain.this, myUri);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				tvMusicTrackName.setText(intent.getStringExtra("audioname")
						+ "");
				// Track length in ms becomes mm:ss, e.g. 185000 gives "03:05", and also becomes
				// the music seek bar's maximum.
				tvEndVideo2.setText(formatTimeUnit(mp.getDuration()) + "");
				seekMusic.setProgress(0);
				seekMusic.setMax(mp.getDuration());
				llSelectedMusic.setVisibility(View.GONE);
				llselectMusic.setVisibility(View.VISIBLE);

				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						 
						btnPlayAudio.setImageResource(R.drawable.play);
					}
				});

				break;
				
			}

		}
	}

	/**
	 * Finds a power-of-two decode factor, starting at 2 and doubling while both halved sides stay
	 * above the target. E.g. 4000x3000 against 1080x1920: the half height 1500 / 2 = 750 is not
	 * above 1920, so the loop never runs and 2 is returned.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Returns the text after the last dot, e.g. "song.mp3" gives "mp3"; a path with no dot comes
	 * back whole because lastIndexOf returns -1, paths of three characters or fewer are returned
	 * as they are, and any exception returns the input.
	 */
	public static String getFileExt(String path) {
		try {
			if (path.length() > 3) {
				return path.substring(path.lastIndexOf(".") + 1, path.length());
			} else {
				return path;
			}
		} catch (Exception e) {
			return path;
		}
	}

	/**
	 * Binds the views and listeners; everything that touches these fields needs it to have run
	 * first.
	 */
	private void FindByID() {

		iv_animation = ((ImageView) findViewById(R.id.iv_animation));

		anim_horizontalScrollView = ((ROB_WANRE_HorizontalListView1) findViewById(R.id.anim_horizontalScrollView));
		hsanimationList = ((LinearLayout) findViewById(R.id.hsanimationList));
		

		music_icon = (ImageView) findViewById(R.id.music_icon);
		selectMusicBtn = (ImageView) findViewById(R.id.select_music_btn);
		closeMusicBtn = (ImageView) findViewById(R.id.close_music_btn);

		sbVideo = (SeekBar) findViewById(R.id.sbVideo);

		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);

		tvStartVideo.setText("00:00");
		try {
			// E.g. "2" seconds and five images give 10000 ms, shown as "00:10", and toatalSecond
			// becomes 10.
			tvEndVideo.setText(""
					+ formatTimeUnit(Integer.parseInt(usersec)
							* ROB_WANRE_Extend.Final_Selected_Image.size() * 1000));

			toatalSecond = (Integer.parseInt(usersec) * ROB_WANRE_Extend.Final_Selected_Image
					.size());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		btnPlayAudio = (ImageView) findViewById(R.id.btnPlayAudio);
		btnPlayAudio.setOnClickListener(onclickPlay);
		slide_0 = (ImageView) findViewById(R.id.slide_1);

		slide_frame = (ImageView) findViewById(R.id.slide_frame);

		// The frame overlay is a square as wide as the screen, centred in its parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ROB_WANRE_Utils.getScreenWidth(), ROB_WANRE_Utils.getScreenWidth());
		layoutParams.gravity = Gravity.CENTER;
		slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
		slide_frame.setLayoutParams(layoutParams);

		// A frame downloaded just before this screen opened is drawn as a square of screen width.
		if (ROB_WANRE_Utils.isFromOnlineFrame) {
			slide_frame.setImageBitmap(ROB_WANRE_BitmapCompression
					.getResizedBitmap(BitmapFactory
							.decodeFile(ROB_WANRE_Utils.onlineFramePath + "/frame.png"),
							ROB_WANRE_Utils.width, ROB_WANRE_Utils.width));
		}

		slidePlay = (ImageView) findViewById(R.id.btnPlay);
		slidePlay.setOnClickListener(onclickPreview);
		flPreview = (FrameLayout) findViewById(R.id.flPreview);
		recordButton = (ImageView) findViewById(R.id.RecordButton);
		recordButton.setOnClickListener(onclickBtnCreate);
		selectmusic = (ImageView) findViewById(R.id.selectmusic);
		selectmusic.setOnClickListener(onclickbtnAddMusic);
		tvMusicTrackName = (TextView) findViewById(R.id.tvMusicTrackName);
		llSelectedMusic = (RelativeLayout) findViewById(R.id.llSelctedMusic);
		btnCloseMusic = (ImageView) findViewById(R.id.btnCloseMusic);
		btnCloseMusic.setOnClickListener(onclickclosemusic);
		btnBack = (ImageView) findViewById(R.id.btnCreateBack);
		btnBack.setOnClickListener(onclickbtnback);
		btnFilter = (ImageView) findViewById(R.id.btnFilter);
		btnFilter.setOnClickListener(onclickFilterList);
		btnFrame = (ImageView) findViewById(R.id.btnFrame);
		btnFrame.setOnClickListener(onclickFrameList);
		btnSecond = (ImageView) findViewById(R.id.btnSecond);
		btnSecond.setOnClickListener(onclickSecond);
		btnSticker = (ImageView) findViewById(R.id.btnSticker);
		btnSticker.setOnClickListener(onclickSticker);
		llselectMusic = (LinearLayout) findViewById(R.id.llSelectMusic);
		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
		HsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
		seekMusic = (SeekBar) findViewById(R.id.sbMusic);
		seekMusic
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Music progress is in milliseconds, so the value maps straight to seekTo.
						seekTime = progress;

						if (mp != null) {
							mp.seekTo(seekTime);
						}

						try {
							tvStartVideo2.setText(formatTimeUnit(seekTime) + "");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		tvStartVideo2 = (TextView) findViewById(R.id.tvStartVideo2);
		tvEndVideo2 = (TextView) findViewById(R.id.tvEndVideo2);
		llSeek = (LinearLayout) findViewById(R.id.llSeekbar);

		// Toggles the animation theme strip; opening it hides every other panel.
		iv_animation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(hsanimationList.getVisibility() == View.VISIBLE){

					hsanimationList.setVisibility(View.GONE);
					btnFrame.setClickable(true);

				}else{
					hsanimationList.setVisibility(View.VISIBLE);
					llHsList.setVisibility(View.GONE);
					llSeek.setVisibility(View.GONE);
					HsFrameList.setVisibility(View.GONE);
					llselectMusic.setVisibility(View.GONE);
					llSelectedMusic.setVisibility(View.GONE);
					btnFrame.setClickable(true);

					HsList.setVisibility(View.GONE);
				}
				
				resetBottomClick();
				iv_animation.setImageResource(R.drawable.animation_presed);
			}
		});
		
		
	}

	/**
	 * Hides the filter strip, the duration seek area and the animation strip.
	 */
	private void hideAllHS() {

		llHsList.setVisibility(View.GONE);
		llSeek.setVisibility(View.GONE);
		hsanimationList.setVisibility(View.GONE);

	}

	/**
	 * Applies a downloaded frame. It draws it on the overlay, stores it as frameFile, then reads
	 * the first line of the frame's dimen.txt as four percentages of frameWidth (left, top, right,
	 * bottom) to place slide_0 inside it. E.g. frameWidth 1047 and "5 10 5 20" give left 52, top
	 * 104, right 52, bottom 209, so the photo is 943 by 734 pixels.
	 */
	private void setOfflineFrame() {

		// Uses selectedFrame, which the caller must have set to a valid index in list first.
		final ROB_WANRE_HsItem item = list.get(selectedFrame);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Log.d("word", "ROB_WANRE_Utils w: " + ROB_WANRE_Utils.width);

				// Decoding happens on the UI thread since this runnable is posted there.
				Bitmap frameBmp = ROB_WANRE_BitmapCompression.decodeSampledBitmapFromLocal(
						mContext,
						item.path.replace("file:", "").replace("thumb", "frame"),
						ROB_WANRE_Utils.width, ROB_WANRE_Utils.width);
				slide_frame.setImageBitmap(frameBmp);

			}
		});

		// ProcessVideo overlays whatever file is at frameFile, written as PNG as for asset frames.
		ROB_WANRE_FileUtils1.deleteFile(ROB_WANRE_FileUtils1.frameFile);
		try {
			FileOutputStream out = new FileOutputStream(ROB_WANRE_FileUtils1.frameFile);
			ROB_WANRE_BitmapCompression.decodeSampledBitmapFromLocal(mContext,
					item.path.replace("file:", "").replace("thumb", "frame"), ROB_WANRE_Utils.width,
					ROB_WANRE_Utils.width).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}

		// dimen.txt sits in the same folder as the frame image.
		String dimenFile = new File(item.path).getParentFile().getPath()
				+ "/dimen.txt";
		dimenFile = dimenFile.replace("file:", "");

		// Defaults to the whole screen, which stays in force if dimen.txt is missing or
		// unreadable.
		ROB_WANRE_FramePointSet framePointSet = new ROB_WANRE_FramePointSet();
		framePointSet.left = 0;
		framePointSet.top = 0;
		framePointSet.width = ROB_WANRE_Utils.width;
		framePointSet.height = ROB_WANRE_Utils.height;
		Log.d("word", "fps w: " + ROB_WANRE_Utils.width);

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dimenFile)));
			String line = reader.readLine();

			int[] positonPoints = toIntArray(line);
			Log.d("word", "flpreview width: " + flPreview.getHeight());
			framePointSet.left = frameWidth * positonPoints[0] / 100;

			framePointSet.top = frameWidth * positonPoints[1] / 100;

			int right = frameWidth * positonPoints[2] / 100;

			int bottom = frameWidth * positonPoints[3] / 100;

			framePointSet.width = frameWidth - (framePointSet.left + right);
			framePointSet.height = frameWidth - (framePointSet.top + bottom);

			Log.d("word", "fps w: " + framePointSet.width);

			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(framePointSet.width,
				framePointSet.height);
		lp.setMargins(framePointSet.left, framePointSet.top, 0, 0);
		// Posted to the UI thread because addFrameThumbToHs calls this method from its background
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				slide_0.setLayoutParams(lp);
				slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});

	}

	/**
	 * Splits on single whitespace characters and parses each piece; any piece that is not a number
	 * becomes -1, e.g. "5 x 20" gives [5, -1, 20].
	 */
	public int[] toIntArray(String s) {

		String[] spl = s.split("\\s");
		int[] arr = new int[spl.length];
		for (int nn = 0; nn < spl.length; nn++) {
			try {
				arr[nn] = Integer.parseInt(spl[nn]);
			} catch (NumberFormatException nfe) {
				arr[nn] = -1;
				nfe.printStackTrace();
			}
		}

		return arr;
	}

	/**
	 * Collects the absolute paths of the frame_00 files in the folder, leaving out
	 * frame_00000.jpg; the order is whatever listFiles returns.
	 */
	private void getFileList(String path) {
		fileList = new ArrayList<String>();

		File path1 = new File(path);
		if (path1.exists()) {
			File[] reslist = path1.listFiles(new MyFileNameFilter());
			if (reslist != null) {
				int fileCount = reslist.length;

				if (fileCount > 0) {
					for (int i = 0; i < fileCount; i++) {
						if (!reslist[i].getName().equals("frame_00000.jpg")) {
							fileList.add(reslist[i].getAbsolutePath());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Scales the source to w by h, then rotates it by degree; for angles that are not multiples of
	 * 90 the result is larger than w by h, so the rotated corners fit.
	 */
	public Bitmap Sticker(Bitmap src,int degree, int w, int h) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
    }

	/**
	 * Builds the ffmpeg command for the final video and hands it to execFFmpegBinary. Images come
	 * from the theme folder as img%5d.jpg, audio from audioPath starting at the music seek
	 * position, and the output is capped at toatalSecond seconds.
	 */
	public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>> {

		String cmd;

		@Override
		protected void onCancelled(List<String> s) {
			super.onCancelled(s);
		}

		@Override
		protected void onPreExecute() {
			// Each theme keeps its rendered images in its own folder, which the success callback
			// later deletes.
			imgDir = ROB_WANRE_FileUtils1.getImageDirectory(application.selectedTheme.toString());

			pd = new ProgressDialog(ROB_WANRE_VideoMakerMain.this,
					R.style.AppDialogTheme);
			pd.setMessage("Creating Video..");
			pd.setCancelable(false);
			pd.show();

		}

		@SuppressLint("SdCardPath")
		@Override
		protected List<String> doInBackground(Integer... original) {


			// The timestamp makes each output name unique down to the second.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat(
					"dd_MM_yyyy_HH_mm_ss");
			String timestamp = simpleDateFormatDate
					.format(calendar.getTime());
			
			int screenWidth = ROB_WANRE_Utils.getScreenWidth();

			outputPath = folderPath + "/Portrait";
			File outfilePortrait = new File(outputPath);
			if (!outfilePortrait.exists()) {
				outfilePortrait.mkdirs();
			}

			// The output goes in the app's root folder as video_<timestamp>.mp4, replacing the
			// Portrait path assigned above.
			outputPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name)
					+ "/video_" + timestamp + ".mp4";

			if (ROB_WANRE_Utils.framePostion > -1) {

				Log.v("withframe", "withframe");
				// With a frame, frameFile is a second input, scaled to screen width with its
				// height kept in proportion (-1) and overlaid on the image stream; -ss is whole
				// seconds, e.g. 75500 ms gives 75.
				cmd = "-y&-r&22.0/" + application.getSecond()
						+ "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-i&"
						+ ROB_WANRE_FileUtils1.frameFile.getAbsolutePath()
						+ "&-ss&" + seekMusic.getProgress() / 1000 + "&-i&" + audioPath+"&-filter_complex&[1]scale="+screenWidth+":-1[b];[0:v][b]overlay&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath;

			} else {

				Log.v("withoutframe", "withoutframe");
				// Without a frame the input rate is worked out in Java, e.g. 22.0 / 2 = 11.0
				// images per second; -map takes video from the images and audio from the track.
				cmd = "-y&-r&" + 22.0 / application.getSecond()
						+ "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-ss&" + seekMusic.getProgress() / 1000
						+ "&-i&" + audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&30&-t&"
						+ toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath;
				
			}

			
			// Arguments are joined with '&' so that paths stay single arguments, which means no
			// argument may contain '&'.
			String[] cmdString = cmd.split("&");
			if (cmdString.length != 0) {
				execFFmpegBinary(cmdString);
			} else {
				Toast.makeText(getApplicationContext(), "Command Emty",
						Toast.LENGTH_LONG).show();
			}

			// execute is asynchronous, so the end of creation is handled in execFFmpegBinary's
			// callbacks, not onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(List<String> result) {

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}

	
	/**
	 * Restarts image generation for the current theme. The "Please Wait..." dialog stays up until
	 * ServiceCompleted dismisses it on the service's broadcast.
	 */
	public class set_theme extends AsyncTask<Void, Integer, Void> {
		
	    String[] args;
	    File imgDir;
	    
		@Override
		protected void onPreExecute() {
			
			pd = new ProgressDialog(ROB_WANRE_VideoMakerMain.this,
					R.style.AppDialogTheme);
			pd.setMessage("Please Wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@SuppressLint("SdCardPath")
		@Override
		protected Void doInBackground(Void... original) {
			// application is first assigned here, so code that reads it must not run before this
			// task's background step.
			application = ROB_WANRE_PreferenceManager.getInstance();

			application.videoImages.clear();
			ROB_WANRE_PreferenceManager.isBreak = false;

			Intent videoPreparedService = new Intent(ROB_WANRE_VideoMakerMain.this,
					ROB_WANRE_ImageCreatorService.class);
			videoPreparedService.putExtra("selected_theme",application.getCurrentTheme());
			// The service is stopped before it is started again, so a run for the previous theme
			// ends and the new one begins with the current theme.
			stopService(videoPreparedService);
			startService(videoPreparedService);
			// Starts the music setup, which ends by starting preview playback.
			setTheme();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			

		}
	}

	/**
	 * Copies the theme's raw audio into temp.mp3 in 1 KB chunks, picks audioPath (a user track
	 * wins over the theme copy), prepares a throwaway player and stores music data. It then
	 * rebuilds the real player and starts preview on the UI thread. Any exception is swallowed,
	 * and that UI step still runs.
	 */
	class ThemeMusicThread extends Thread {
		@Override
		public void run() {
			final ROB_WANRE_THEMES selectedTheme = (application.selectedTheme);

			try {

				ROB_WANRE_FileUtils1.TEMP_DIRECTORY_AUDIO.mkdirs();

				tempFile = new File(ROB_WANRE_FileUtils1.TEMP_DIRECTORY_AUDIO,
						"temp.mp3");
				// Any copy from an earlier theme is removed first, so the new track is not
				// appended to old bytes.
				if (tempFile.exists()) {
					ROB_WANRE_FileUtils1.deleteFile(tempFile);
				}

				InputStream rawResource = getResources().openRawResource(
						selectedTheme.getThemeMusic());

				FileOutputStream out = new FileOutputStream(tempFile);
				byte[] buff = new byte[1024];
				int read = 0;

				while ((read = rawResource.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
				out.close();
				rawResource.close();
				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}

				// A local player, separate from the field mp that preview uses.
				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(audioPath);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.prepare();

				final ROB_WANRE_MusicData musicData = new ROB_WANRE_MusicData();
				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}

				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer player) {
						musicData.track_duration = player.getDuration();
						player.stop();
					}
				});
				musicData.track_Title = "temp";

				// Non-null music data lets reinitMusic build the preview player.
				application.setMusicData(musicData);

			} catch (Exception e) {
			}

			ROB_WANRE_VideoMakerMain.this.runOnUiThread(new ReinitMusicRunnable());
		}

		class ReinitMusicRunnable implements Runnable {

			@Override
			public void run() {
				reinitMusic();
				lockRunnable.play();
			}

		}
	}

	/**
	 * With audio from the SD card, preview starts at once; otherwise ThemeMusicThread prepares the
	 * theme track and starts preview itself.
	 */
	public void setTheme() {

		if(application.isFromSdCardAudio){
			// set_theme calls this from its background thread; play() changes views.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					lockRunnable.play();
				}
			});
		} else {
			new ThemeMusicThread().start();
		}
	}
	
	File imgDir;
	
	/**
	 * One preview step. Past the last image it wraps to 0 and stops; otherwise it starts the music
	 * once past the first step, loads image frameIndex, advances the counter and updates the
	 * labels. E.g. frameIndex 45 with 2-second images reads (45 / 30) * 2 = 3 s, "00:03".
	 * Exceptions are swallowed.
	 */
	private synchronized void displayImage() {

		try {

			if (frameIndex >= application.videoImages.size()) {
				frameIndex = 0;
				lockRunnable.stop();
				tvStartVideo.setText("00.00");

			} else {
				if (frameIndex > 0) {
					if (mp != null) {
						if (!mp.isPlaying()) {
							mp.start();
						}
					}
				}
				frameIndex = frameIndex % application.videoImages.size();

				
				// The signature changes on every call, so Glide never reuses an earlier cached
				// result for this path and always rereads the file.
				Glide.with(this)
						.load(application.videoImages.get(frameIndex))
						.asBitmap()
						.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(new ThumbnailTarget());

				frameIndex++;

				// During a drag the bar already sits where the user holds it, so it is not moved
				// back.
				if (!isFromTouch) {
					sbVideo.setProgress(frameIndex);
				}

				int sec = (int) ((frameIndex / 30.0f) * application.getSecond());
				int mins = sec / 60;
				sec = sec % 60;
				tvStartVideo.setText(String.format("%02d:%02d", mins, sec));

				// The total counts one image fewer than selected, e.g. 6 images at 2 s give 10 s,
				// "00:10".
				int totalSec = (int) ((ROB_WANRE_Extend.Final_Selected_Image.size() - 1) * application
						.getSecond());
				tvEndVideo.setText(String.format("%02d:%02d", totalSec / 60,
						totalSec % 60));
				
			}

		} catch (Exception e) {
		}
	}

	int frameIndex;

	@Override
	public void reset_Animation() {
		reset();
	}

	/**
	 * Receives a bitmap loaded by displayImage and puts it into the main preview, stretched.
	 */
	class ThumbnailTarget extends SimpleTarget<Bitmap> {
		
		@Override
		public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
			slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
			slide_0.setImageBitmap(resource);
			
		}

	}

	/**
	 * Stops the preview clock and music, empties Glide's memory cache and deletes the temp folder
	 * so a new theme starts from nothing.
	 */
	public void reset() {
		ROB_WANRE_PreferenceManager.isBreak = false;

		handler.removeCallbacks(lockRunnable);
		lockRunnable.stop();

		Glide.get(this).clearMemory();
		ROB_WANRE_FileUtils1.deleteTempDir();

	}

	/**
	 * Turns the frame counter into milliseconds and wraps it into the track, e.g. frameIndex 90 at
	 * 2 s gives 6000 ms, which on a 4000-ms track becomes 2000.
	 */
	private void seekMediaPlayer() {
		if (mp != null) {
			try {
				mp.seekTo(((int) ((frameIndex / 30.0f) * application
						.getSecond() * 1000)) % mp.getDuration());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the filter strip: a "Default" thumbnail first, then GPUImage renders a 100x100 sample
	 * through each filter in fList and returns each result through response(), which appends it.
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ivFilterEffect = new ArrayList<LinearLayout>();

			// Lets response() append the filtered thumbnails as they arrive.
			addEffectThumbsAsync = true;

			addDefaultThumb();

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Resets the label index so a later build starts again from the first name.
			thumbIndex = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			Bitmap workingBitmap = ThumbnailUtils.extractThumbnail(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.flower_img1), 100, 100);

			GPUImage.getBitmapForMultipleFilters(workingBitmap, fList,
					ROB_WANRE_VideoMakerMain.this);

			return null;

		}
	}

	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	int screenwidth, screenheight;

	String outputPath = "";

	/**
	 * Finishes creation: it closes the dialog, opens ROB_WANRE_VideoViewActivity with the output
	 * path and then calls System.exit(0), which ends the whole process, not just this screen.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			
			
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			Toast.makeText(mContext, "Video Created...", Toast.LENGTH_LONG)
					.show();
			handler.removeCallbacks(runnable);

			Intent intent = new Intent(mContext,
					ROB_WANRE_VideoViewActivity.class);
			intent.putExtra("videourl", outputPath);
			intent.putExtra("fromList", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}
	};

	/**
	 * Decodes every temp frame except frame_00000.jpg, sorted by name, into bArr for animate,
	 * downsampling each with calculateInSampleSize against the screen size.
	 */
	private void getSelectionListtoDisplay() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenheight = dm.heightPixels;
		screenwidth = dm.widthPixels;

		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name)
				+ "/tmp";

		if (bArr != null && bArr.size() > 0) {
			bArr.clear();
		}

		File path1 = new File(path);
		if (path1.exists()) {
			File[] reslist = path1.listFiles(new MyFileNameFilter());
			if (reslist != null) {
				Arrays.sort(reslist);
				int fileCount = reslist.length;

				if (fileCount > 0) {
					for (int i = 0; i < fileCount; i++) {
						if (!reslist[i].getName().equals("frame_00000.jpg")) {
							// Two-pass decode: the first pass reads only the size, which sets the
							// sample factor for the real decode.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									reslist[i].getAbsolutePath(), options);

							options.inSampleSize = calculateInSampleSize(options,
									screenwidth, screenheight);
							options.inJustDecodeBounds = false;

							bArr.add(BitmapFactory.decodeFile(
									reslist[i].getAbsolutePath(), options));

						}

					}
				}
			}
		}
	}

	/**
	 * The bArr-based preview. It shows bArr[imgindex], or bArr[imgindex + 1] when imgindex equals
	 * lastImageIndex, filtered if a filter is set, holds it for usersec seconds and then moves on.
	 * The buttons call it with -1 after setting lastImageIndex to -1, which takes the second
	 * branch and shows image 0, resetting the preview.
	 */
	private void animate(final ImageView iv, final int imgindex,
			final boolean loop) {

		if (usersec.equals("")) {
			usersec = "2";
		}

		// E.g. usersec "3" gives 3000 ms.
		int duration = (int) (Float.parseFloat(usersec) * 1000);

		iv.setVisibility(View.INVISIBLE);

		if (lastImageIndex != imgindex) {
			if (bArr.size() > 0) {
				if (ROB_WANRE_Utils.filterIndex == -1) {
					iv.setImageBitmap((bArr.get(imgindex)));
				} else {
					mGpuImage.setFilter(fList.get(ROB_WANRE_Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imgindex));
					iv.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		} else {
			if (bArr.size() > 0) {

				if (ROB_WANRE_Utils.filterIndex == -1) {
					iv.setImageBitmap((bArr.get(imgindex + 1)));
				} else {
					mGpuImage.setFilter(fList.get(ROB_WANRE_Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imgindex + 1));
					iv.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		}
		// An instant fade in, then after `duration` ms a 1-ms fade out, so the image simply stays
		// for `duration` ms.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);

		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(0);

		Animation anim2 = new AlphaAnimation(1.0f, 0.0f);

		anim2.setInterpolator(new AccelerateInterpolator());
		anim2.setStartOffset(0 + duration);

		anim2.setDuration(1);
		AnimationSet animSet = new AnimationSet(false);

		animSet.addAnimation(anim);
		animSet.addAnimation(anim2);

		animSet.setRepeatCount(1);

		iv.setAnimation(animSet);

		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// A fresh show advances to the next image while one remains; after the last one it
				// loops or resets the music to its seek position and shows image 0 again.
				if (lastImageIndex != imgindex) {
					if (bArr.size() - 1 > imgindex) {
						lastImageIndex = imgindex;
						animate(iv, imgindex + 1, loop);
					} else {
						if (loop) {
							animate(iv, 0, loop);
						}

						if (mp != null) {
							mp.pause();
							int progress = seekMusic.getProgress();
							mp.seekTo(progress);
						}
						lastImageIndex = -1;
						isPlay = false;

						slide_0.setVisibility(View.VISIBLE);
						if (bArr.size() > 0) {
							if (ROB_WANRE_Utils.filterIndex == -1) {
								slide_0.setImageBitmap((bArr.get(0)));
							} else {
								mGpuImage.setFilter(fList
										.get(ROB_WANRE_Utils.filterIndex));
								mGpuImage.setImage(bArr.get(0));
								slide_0.setImageBitmap(mGpuImage
										.getBitmapWithFilterApplied());
							}
						}
						slidePlay.setVisibility(View.VISIBLE);

					}

				} else {
					slide_0.setVisibility(View.VISIBLE);

					// Returning from music forces the reset view to image 0.
					if (isBackFromMusic) {
						lastImageIndex = -1;
					}

					if (bArr.size() > 0) {
						if (ROB_WANRE_Utils.filterIndex == -1) {
							slide_0.setImageBitmap((bArr
									.get(lastImageIndex + 1)));
						} else {
							mGpuImage.setFilter(fList
									.get(ROB_WANRE_Utils.filterIndex));
							mGpuImage.setImage(bArr.get(lastImageIndex + 1));
							slide_0.setImageBitmap(mGpuImage
									.getBitmapWithFilterApplied());
						}
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Lists an assets folder and prefixes each name with the folder, e.g. "frame" and "a.png" give
	 * "frame/a.png".
	 */
	private String[] getNames(String folder) {
		String[] names = null;
		try {
			names = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = folder + "/" + names[i];
		}

		return names;
	}

	
	/**
	 * Sets every bottom button to its unpressed icon; callers then mark the chosen one as pressed.
	 */
	private void resetBottomClick() {
		btnSticker.setImageResource(R.drawable.editor_unpresed);
		selectmusic.setImageResource(R.drawable.music_unpresed);
		btnFilter.setImageResource(R.drawable.filter_unpresed);
		btnFrame.setImageResource(R.drawable.frame_unpresed);
		btnSecond.setImageResource(R.drawable.time_unpresed);
	
		iv_animation.setImageResource(R.drawable.animation_unpresed);

	}

	/**
	 * Deletes .jpg files in the app root and in tmp, then removes tmp, which File.delete does only
	 * if it is empty.
	 */
	private void removeMusicMedia() {


		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name);

		File dir = new File(path);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.getName().endsWith(".jpg")) {
						child.delete();
					}
				}
			}

		}

		String path1 = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name)
				+ "/tmp";
		File dir1 = new File(path1);
		if (dir1.exists()) {
			File[] files = dir1.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.getName().endsWith(".jpg")) {
						child.delete();
					}
				}
			}

		}

		if (dir1.exists()) {
			dir1.delete();
		}

	
	}

	/**
	 * Deletes files in the app root whose names start with "tempmusic".
	 */
	private void removeOnlyMusic() {


		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name);

		File dir = new File(path);

		if (dir.exists()) {
			File[] files = dir.listFiles();

			if (files != null) {

				for (File child : files) {

					if (child.getName().startsWith("tempmusic")) {
						child.delete();
					}
				}
			}

		}
	}

	/**
	 * Deletes files in tmp whose names start with the given prefix.
	 */
	private void deleteCoverImage(String name) {

		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_name)
				+ "/tmp";

		File dir2 = new File(path);
		if (dir2.exists()) {
			File[] files = dir2.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.getName().startsWith(name)) {
						child.delete();
					}
				}
			}

		}
	}

	/**
	 * Deletes every file in tmp and announces each deletion so the media store drops it, then
	 * removes the folder.
	 */
	private void deleteTempFile() {

		File tempFile = new File(Environment
				.getExternalStorageDirectory().getPath()
				+ "/"
				+ getResources().getString(R.string.app_name)
				+ "/tmp");
		if (tempFile.exists()) {
			File files[] = tempFile.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
					// From API 19 a per-file scan request is sent; older versions get a
					// media-mounted broadcast for the file's URI.
					if (Build.VERSION.SDK_INT >= 19) {
						Intent media = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						media.setData(Uri.fromFile(file));
						sendBroadcast(media);
					} else {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ file.getAbsolutePath())));

					}
				}

			}
			tempFile.delete();
		}
	}

	/** Hides the recycler container once the slide-out animation ends */
	Animation.AnimationListener outListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			flRec.setVisibility(View.GONE);

		}
	};

	// Edit Filter
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
	ArrayList<LinearLayout> ivFilterEffect;
	ArrayList<LinearLayout> ivThumbEffect;

	/**
	 * The order is the contract: the strip shows thumbName in the same order, and strip position p
	 * (p > 0) selects fList[p - 1].
	 */
	private void addFilters() {
		fList.add(new ROB_WANRE_IF1977Filter(getApplicationContext())); // 0
		fList.add(new ROB_WANRE_IFAmaroFilter(getApplicationContext())); // 1
		fList.add(new ROB_WANRE_IFHefeFilter(getApplicationContext())); // 2
		fList.add(new ROB_WANRE_IFHudsonFilter(getApplicationContext())); // 3
		fList.add(new ROB_WANRE_IFInkwellFilter(getApplicationContext())); // 4
		fList.add(new ROB_WANRE_IFLomoFilter(getApplicationContext())); // 5
		fList.add(new ROB_WANRE_IFLordKelvinFilter(getApplicationContext())); // 6
		fList.add(new ROB_WANRE_IFNashvilleFilter(getApplicationContext())); // 7
		fList.add(new ROB_WANRE_IFRiseFilter(getApplicationContext())); // 8
		fList.add(new ROB_WANRE_IFSierraFilter(getApplicationContext())); // 9
		fList.add(new ROB_WANRE_IFToasterFilter(getApplicationContext())); // 10
		fList.add(new ROB_WANRE_IFValenciaFilter(getApplicationContext())); // 11
		fList.add(new ROB_WANRE_IFWaldenFilter(getApplicationContext())); // 12
		fList.add(new ROB_WANRE_IFXprollFilter(getApplicationContext())); // 13

		thumbIndex = 0;

	}

	/**
	 * Converts seconds to sound frames and rounds to the nearest, e.g. 2 s at 44100 Hz with 1152
	 * samples per frame gives 76.56 + 0.5, so 77.
	 */
	public int secondsToFrames(double seconds) {
		return (int) (1.0 * seconds * mSampleRate / mSamplesPerFrame + 0.5);
	}

	/**
	 * Formats milliseconds as minutes and leftover seconds, with minutes not capped at 59, e.g.
	 * 3725000 ms gives "62:05".
	 */
	public static String formatTimeUnit(long millisec) throws ParseException {

		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millisec),
				TimeUnit.MILLISECONDS.toSeconds(millisec)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millisec)));

	}

	@Override
	public void onBackPressed() {

		// While the recycler area is shown, back slides it away (outListener hides it when the
		// slide ends) instead of leaving.
		if (flRec.getVisibility() == View.VISIBLE) {
			selectmusic.setImageResource(R.drawable.music_unpresed);
			recyclerView.startAnimation(slide_out);
		} else {
			super.onBackPressed();
		}

	}
	
	/**
	 * Adds the "Default" (no filter) thumbnail, made from a 100x100 crop of the sample image;
	 * tapping it clears the filter through onclickFilterApply.
	 */
	public void addDefaultThumb() {

		LinearLayout li = new LinearLayout(getApplicationContext());
		li.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		li.setGravity(Gravity.CENTER);

		int paddingPx = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int paddingleft = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);

		li.setPadding(paddingleft, paddingPx, paddingleft, paddingPx);

		View vi = getLayoutInflater().inflate(R.layout.rob_wanre_lay_thumb, null);

		LinearLayout ll = (LinearLayout) vi.findViewById(R.id.llThumb);
		ImageView ivThumb = (ImageView) vi.findViewById(R.id.ivThumb);
		ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.flower_img1), 100, 100));
		TextView tvEffectName = (TextView) vi.findViewById(R.id.tvEffectName);
		tvEffectName.setText("Default");

		ll.setTag(0);
		ll.setOnClickListener(onclickFilterApply);

		ivFilterEffect.add(ll);
		li.addView(vi);

		hsViewsFilterList.add((FrameLayout) ivThumb.getParent());

		llHsList.addView(li);
	}

	/**
	 * Redraws every temp frame through createScaledImage with the current frame and filter and
	 * writes it back into tmp. The first file is also saved as frame_00000.jpg and file i as
	 * frame_(i + 1), and ProcessVideo runs afterwards.
	 */
	class ProcessImage extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_name)
					+ "/tmp";

			getFileList(path);
			int size = fileList.size();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// This needs at least one temp frame, since fileList.get(0) is read before the loop.
			BitmapFactory.decodeFile(fileList.get(0), options);

			// Both limits use the screen width because the output is a square.
			options.inSampleSize = ROB_WANRE_BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
			options.inJustDecodeBounds = false;

			ROB_WANRE_Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);

			// Each pass picks one of the four frame and filter combinations, as the loop below
			// does.
			if (ROB_WANRE_Utils.framePostion > -1 && ROB_WANRE_Utils.filterIndex > -1) {
				ROB_WANRE_Utils.bitmap = createScaledImage(true, true);
			} else if (ROB_WANRE_Utils.framePostion > -1) {
				ROB_WANRE_Utils.bitmap = createScaledImage(true, false);
			} else if (ROB_WANRE_Utils.filterIndex > -1) {
				ROB_WANRE_Utils.bitmap = createScaledImage(false, true);
			} else {
				ROB_WANRE_Utils.bitmap = createScaledImage(false, false);
			}

			saveImage(0,true);
			
			for (int i = 0; i < size; i++) {
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(fileList.get(i), options);

				options.inSampleSize = ROB_WANRE_BitmapCompression.calculateInSampleSize(options,screenwidth, screenwidth);
				options.inJustDecodeBounds = false;

				ROB_WANRE_Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options);

				if (ROB_WANRE_Utils.framePostion > -1 && ROB_WANRE_Utils.filterIndex > -1) {
					ROB_WANRE_Utils.bitmap = createScaledImage(true, true);
				} else if (ROB_WANRE_Utils.framePostion > -1) {
					ROB_WANRE_Utils.bitmap = createScaledImage(true, false);
				} else if (ROB_WANRE_Utils.filterIndex > -1) {
					ROB_WANRE_Utils.bitmap = createScaledImage(false, true);
				} else {
					ROB_WANRE_Utils.bitmap = createScaledImage(false, false);
				}

				saveImage(i + 1,true);
			}



			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			new ProcessVideo().execute();
		}

	}

	/**
	 * Draws ROB_WANRE_Utils.bitmap onto a square, screen-wide canvas filled with black or white.
	 * With a frame, the photo goes into the frame's inset rectangle (or is centred when there is
	 * none) and the frame is stretched over the whole square. With only a filter, or nothing, the
	 * photo is centred.
	 */
	private Bitmap createScaledImage(boolean addFrame, boolean addFilter) {

		int w = flPreview.getWidth();
		int h = flPreview.getHeight();
		Paint paint = new Paint();
		if (ROB_WANRE_PreferenceManager.getBackgroundColor() == Color.BLACK) {
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(getResources().getColor(R.color.white));
		}

		Bitmap bitmap = Bitmap.createBitmap(screenwidth, screenwidth,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, 0, screenwidth, screenwidth, paint);

		ROB_WANRE_HsItem item = null;

		ROB_WANRE_FramePointSet framePointSet = null;

		if (addFrame) {

			item = list.get(ROB_WANRE_Utils.framePostion);

			// A frame path containing the package name lies in the app's files folder, i.e. a
			// downloaded frame with its own dimen.txt; others go through mapFrame.
			if (item.path.contains(getPackageName())) {
				
				framePointSet = getOfflineFramePoint(item); 
			} else {
				framePointSet = mapFrame(screenwidth, screenwidth);
			}

		}
		
		if (addFilter && addFrame) {
			
			// The filter is applied before drawing, so the frame itself stays unfiltered.
			mGpuImage.setFilter(fList.get(ROB_WANRE_Utils.filterIndex));
			mGpuImage.setImage(ROB_WANRE_Utils.bitmap);
			ROB_WANRE_Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			if (framePointSet == null) {
				Bitmap btmp = ROB_WANRE_BitmapCompression.getResizedBitmap(ROB_WANRE_Utils.bitmap);
				canvas.drawBitmap(btmp, canvas.getWidth() / 2
						- btmp.getWidth() / 2, canvas.getHeight() / 2
						- btmp.getHeight() / 2, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_Utils.bitmap,
						framePointSet.width, framePointSet.height, false),
						framePointSet.left, framePointSet.top, null);
			}

			try {
				// Asset frames decode here; an IOException, as for frames not in assets, falls
				// back to decoding the local frame.png.
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), ROB_WANRE_Utils.width, ROB_WANRE_Utils.width), screenwidth, screenwidth, false), 0, 0, null);
			} catch (IOException e) { 
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), ROB_WANRE_Utils.width, ROB_WANRE_Utils.width), screenwidth, screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}

		} else if (addFilter) {
			mGpuImage.setFilter(fList.get(ROB_WANRE_Utils.filterIndex));
			mGpuImage.setImage(ROB_WANRE_Utils.bitmap);
			ROB_WANRE_Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			Bitmap btmp = ROB_WANRE_BitmapCompression
					.getResizedBitmap(ROB_WANRE_Utils.bitmap);
			canvas.drawBitmap(btmp, canvas.getWidth() / 2 - btmp.getWidth()
					/ 2, canvas.getHeight() / 2 - btmp.getHeight() / 2, null);

		} else if (addFrame) {

			if (framePointSet == null) {
				Bitmap btmp = ROB_WANRE_BitmapCompression
						.getResizedBitmap(ROB_WANRE_Utils.bitmap);
				canvas.drawBitmap(btmp, canvas.getWidth() / 2
						- btmp.getWidth() / 2, canvas.getHeight() / 2
						- btmp.getHeight() / 2, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_Utils.bitmap,
						framePointSet.width, framePointSet.height, false),
						framePointSet.left, framePointSet.top, null);
			}

			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), ROB_WANRE_Utils.width, ROB_WANRE_Utils.width), screenwidth, screenwidth, false), 0, 0, null);
			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(ROB_WANRE_BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), ROB_WANRE_Utils.width, ROB_WANRE_Utils.width), screenwidth, screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}

		} else {
			Bitmap btmp = ROB_WANRE_BitmapCompression
					.getResizedBitmap(ROB_WANRE_Utils.bitmap);
			canvas.drawBitmap(btmp, canvas.getWidth() / 2 - btmp.getWidth()
					/ 2, canvas.getHeight() / 2 - btmp.getHeight() / 2, null);

		}

		return bitmap;
	}

	/**
	 * Reads a downloaded frame's dimen.txt as four percentages of the screen width (left, top,
	 * right, bottom). E.g. 1080 and "5 10 5 20" give left 54, top 108, width 1080 - 108 = 972 and
	 * height 1080 - 270 = 810. The full screen is used if the file can't be read.
	 */
	private ROB_WANRE_FramePointSet getOfflineFramePoint(ROB_WANRE_HsItem item) {

		
		String dimenFile = new File(item.path).getParentFile().getPath() + "/dimen.txt";

		ROB_WANRE_FramePointSet framePointSet = new ROB_WANRE_FramePointSet();
		framePointSet.left = 0;
		framePointSet.top = 0;
		framePointSet.width = ROB_WANRE_Utils.width;
		framePointSet.height = ROB_WANRE_Utils.height;
		


		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dimenFile.replace("file:", ""))));
			String line = reader.readLine();

			int[] positonPoints = toIntArray(line);
			

			framePointSet.left = ROB_WANRE_Utils.width * positonPoints[0]
					/ 100;

			framePointSet.top = ROB_WANRE_Utils.width * positonPoints[1]
					/ 100;

			int right = ROB_WANRE_Utils.width * positonPoints[2] / 100;

			int bottom = ROB_WANRE_Utils.width * positonPoints[3] / 100;

			framePointSet.width = ROB_WANRE_Utils.width
					- (framePointSet.left + right);

			framePointSet.height = ROB_WANRE_Utils.width
					- (framePointSet.top + bottom);



			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return framePointSet;

	}

	/**
	 * Holds per-frame inset percentages for asset frames, e.g. case 1 on 1080x1080 gives left 43,
	 * top 32, width 994 and height 1016. Every case, including 0 and positions with no case,
	 * reaches a return null, so callers always get null and createScaledImage takes its centred
	 * branch.
	 */
	private ROB_WANRE_FramePointSet mapFrame(int screeWidth, int screenheight) {
		ROB_WANRE_FramePointSet framePointSet = new ROB_WANRE_FramePointSet();
		
		switch (ROB_WANRE_Utils.framePostion) {
		case 0:
			return null;
		case 1:

			framePointSet.left = screeWidth * 4 / 100;
			framePointSet.top = screenheight * 3 / 100;
			int right = screeWidth * 4 / 100;
			int bottom = screenheight * 3 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 2:

			framePointSet.left = screeWidth * 4 / 100;
			framePointSet.top = screenheight * 4 / 100;
			right = screeWidth * 4 / 100;
			bottom = screenheight * 3 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 3:

			framePointSet.left = screeWidth * 0 / 100;
			framePointSet.top = screenheight * 0 / 100;
			right = screeWidth * 0 / 100;
			bottom = screenheight * 6 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 4:

			framePointSet.left = screeWidth * 4 / 100;
			framePointSet.top = screenheight * 4 / 100;
			right = screeWidth * 4 / 100;
			bottom = screenheight * 20 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 5:

			framePointSet.left = screeWidth * 4 / 100;
			framePointSet.top = screenheight * 4 / 100;
			right = screeWidth * 4 / 100;
			bottom = screenheight * 4 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 6:

			framePointSet.left = screeWidth * 2 / 100;
			framePointSet.top = screenheight * 7 / 100;
			right = screeWidth * 2 / 100;
			bottom = screenheight * 2 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 7:

			framePointSet.left = screeWidth * 0 / 100;
			framePointSet.top = screenheight * 2 / 100;
			right = screeWidth * 0 / 100;
			bottom = screenheight * 6 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 8:

			framePointSet.left = screeWidth * 0 / 100;
			framePointSet.top = screenheight * 4 / 100;
			right = screeWidth * 0 / 100;
			bottom = screenheight * 4 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 9:

			framePointSet.left = screeWidth * 5 / 100;
			framePointSet.top = screenheight * 7 / 100;
			right = screeWidth * 5 / 100;
			bottom = screenheight * 5 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);


			break;

		case 10:

			framePointSet.left = screeWidth * 5 / 100;
			framePointSet.top = screenheight * 7 / 100;
			right = screeWidth * 5 / 100;
			bottom = screenheight * 7 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);


			break;

		case 11:

			framePointSet.left = screeWidth * 6 / 100;
			framePointSet.top = screenheight * 20 / 100;
			right = screeWidth * 6 / 100;
			bottom = screenheight * 30 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);



			break;

		case 12:

			framePointSet.left = screeWidth * 10 / 100;
			framePointSet.top = screenheight * 25 / 100;
			right = screeWidth * 10 / 100;
			bottom = screenheight * 25 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 13:

			framePointSet.left = screeWidth * 4 / 100;
			framePointSet.top = screenheight * 16 / 100;
			right = screeWidth * 4 / 100;
			bottom = screenheight * 29 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 14:

			framePointSet.left = screeWidth * 16 / 100;
			framePointSet.top = screenheight * 16 / 100;
			right = screeWidth * 16 / 100;
			bottom = screenheight * 16 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 15:

			framePointSet.left = screeWidth * 17 / 100;
			framePointSet.top = screenheight * 15 / 100;
			right = screeWidth * 17 / 100;
			bottom = screenheight * 15 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 16:

			framePointSet.left = screeWidth * 8 / 100;
			framePointSet.top = screenheight * 15 / 100;
			right = screeWidth * 8 / 100;
			bottom = screenheight * 38 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 17:

			framePointSet.left = screeWidth * 17 / 100;
			framePointSet.top = screenheight * 17 / 100;
			right = screeWidth * 17 / 100;
			bottom = screenheight * 17 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 18:

			framePointSet.left = screeWidth * 15 / 100;
			framePointSet.top = screenheight * 25 / 100;
			right = screeWidth * 15 / 100;
			bottom = screenheight * 25 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 19:

			framePointSet.left = screeWidth * 10 / 100;
			framePointSet.top = screenheight * 10 / 100;
			right = screeWidth * 10 / 100;
			bottom = screenheight * 10 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;

		case 20:

			framePointSet.left = screeWidth * 13 / 100;
			framePointSet.top = screenheight * 20 / 100;
			right = screeWidth * 13 / 100;
			bottom = screenheight * 17 / 100;
			framePointSet.width = screeWidth - (framePointSet.left + right);
			framePointSet.height = screenheight - (framePointSet.top + bottom);

			break;
		}

		return null;

	}

	/**
	 * Writes ROB_WANRE_Utils.bitmap as a full-quality JPEG named frame_%05d, e.g. count 7 gives
	 * frame_00007.jpg. Locale.US keeps the digits ASCII, and nothing is written if the tmp folder
	 * is missing.
	 */
	private void saveImage(int count, boolean isTempFolder) {

		String tempFolder = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name)
				+ "/tmp";
		File file = new File(tempFolder);
		if (!file.exists()) {
			return;
		}

		String path = "";

		if (isTempFolder) {
			path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_name)
					+ "/tmp";

		} else {
			path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_name);

		}

		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}

		File file1 = new File(path, "frame_"
				+ String.format(Locale.US, "%05d", count) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file1);

			ROB_WANRE_Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes .jpg and .png files directly in the folder; subfolders and other files stay.
	 */
	private void removeFrameImage(String path) {
		File dir = new File(path);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.getName().endsWith(".jpg")) {
						child.delete();
					}
					if (child.getName().endsWith(".png")) {
						child.delete();
					}
				}
			}

		}
	}

	/**
	 * Removes .mp3 files directly in the folder.
	 */
	private void removemusic(String path) {
		File dirml = new File(path);
		if (dirml.exists()) {
			File[] files = dirml.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.getName().endsWith(".mp3")) {
						child.delete();
					}
				}
			}
		}
	}

	 /**
	  * Runs when the image service reports the themed images are ready. It closes set_theme's
	  * dialog, gives the seek bar 30 ticks per image gap, e.g. 6 images give (6 - 1) * 30 = 150,
	  * updates the length labels and starts preview.
	  */
	 public class ServiceCompleted extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				pd.dismiss();
				seconds = application.getSecond();
				sbVideo.setMax((ROB_WANRE_Extend.Final_Selected_Image.size() - 1) * 30);
				int totalSec = (int) ((ROB_WANRE_Extend.Final_Selected_Image.size() - 1) * seconds);
				toatalSecond = (( application.getSecond() ) * ROB_WANRE_Extend.Final_Selected_Image.size()) - 1;
				tvEndVideo.setText(String.format("%02d:%02d", totalSec / 60, totalSec % 60));
				lockRunnable.play();
			}
		}

	 /**
	  * Sizes the controls as fractions of the screen, scaled from a 1080x1920 layout; e.g. the
	  * back button is 82/1080 of the width, 54 px on a 720-pixel screen.
	  */
	 void setLayout()
		{    
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 82/1080, getResources().getDisplayMetrics().heightPixels*82/1920);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.leftMargin = 32;
			btnBack.setLayoutParams(param);
			RelativeLayout.LayoutParams param11= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 82/1080, getResources().getDisplayMetrics().heightPixels*82/1920);
			param11.addRule(RelativeLayout.CENTER_VERTICAL);
			param11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param11.rightMargin = 32;
			recordButton.setLayoutParams(param11);
		
			android.widget.RelativeLayout.LayoutParams param1 = new android.widget.RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080/1080, getResources().getDisplayMetrics().heightPixels*201/1920);
			layoutToolbar.setLayoutParams(param1);
			
			
			android.widget.LinearLayout.LayoutParams param2 = new android.widget.LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080/1080, getResources().getDisplayMetrics().heightPixels*293/1920);
			lltheme.setLayoutParams(param2);

			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 216/1080, getResources().getDisplayMetrics().heightPixels*293/1920);
			btnSticker.setLayoutParams(param3);
			selectmusic.setLayoutParams(param3);
			btnSecond.setLayoutParams(param3);
			btnFrame.setLayoutParams(param3);
			iv_animation.setLayoutParams(param3);
			btnFilter.setLayoutParams(param3);
			
			RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 458/1080, getResources().getDisplayMetrics().heightPixels*68/1920);
			param5.addRule(RelativeLayout.CENTER_IN_PARENT);
			selectMusicBtn.setLayoutParams(param5);
			
			RelativeLayout.LayoutParams param6= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 108/1080, getResources().getDisplayMetrics().heightPixels*107/1920);
			param6.addRule(RelativeLayout.CENTER_VERTICAL);
			param6.addRule(RelativeLayout.RIGHT_OF, selectMusicBtn.getId());
			param6.leftMargin = -10;
			closeMusicBtn.setLayoutParams(param6);
			
			RelativeLayout.LayoutParams param7= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 108/1080, getResources().getDisplayMetrics().heightPixels*107/1920);
			param7.addRule(RelativeLayout.CENTER_VERTICAL);
			param7.rightMargin = -10;
			music_icon.setLayoutParams(param7);
			
			
			LinearLayout.LayoutParams param8= new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75/1080, getResources().getDisplayMetrics().heightPixels*75/1920);
			param8.topMargin = 4;
			btnCloseMusic.setLayoutParams(param8);
			
			
		}

	 /**
	  * Drops the music: resets the preview to the first image, stops the player and clears it and
	  * audioPath, so reinitMusic and onclickPlay leave music off.
	  */
	 View.OnClickListener onclickclosemusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			lastImageIndex = -1;
			ROB_WANRE_Utils.audioSelected = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {
					mp.stop();

				}
			mp = null;
			audioPath = null;
			llSelectedMusic.setVisibility(View.GONE);
			llselectMusic.setVisibility(View.VISIBLE);
			
			ROB_WANRE_PreferenceManager.setisMusic(false);

		}
	};

	/**
	 * Toggles the preview clock between playing and paused.
	 */
	View.OnClickListener onclickPreview = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (lockRunnable.isPause()) {
				lockRunnable.play();
			} else {
				lockRunnable.pause();
			}

		}
	};

	/**
	 * Ignored while a video is being created.
	 */
	View.OnClickListener onclickbtnback = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!isProcessing) {
				onBackPressed();

			}
		}

	};

	View.OnClickListener onclickPlay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A close button, or the select button before a track comes back, has dropped the
			// player.
			if (mp == null) {
				return;
			}
			// While playing, seekrunnable updates the music bar every 500 ms; pausing cancels it.
			if (mp.isPlaying()) {
				mp.pause();
				btnPlayAudio.setImageResource(R.drawable.play);
				handler.removeCallbacks(seekrunnable);
			} else {
				mp.start();
				btnPlayAudio.setImageResource(R.drawable.pause);
				handler.postDelayed(seekrunnable, 500);
			}
		}
	};

	/**
	 * Opens the music panel: pauses audio, resets the preview and attaches the select and close
	 * handlers to the music buttons each time it is tapped.
	 */
	View.OnClickListener onclickbtnAddMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hsanimationList.setVisibility(View.GONE);
			llselectMusic.setVisibility(View.VISIBLE);
			resetBottomClick();
			HsFrameList.setVisibility(View.GONE);
			isFilterClicked = false;
			btnFrame.setClickable(true);

			try {

				if (mp != null) {
					mp.pause();
				}

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setVisibility(View.VISIBLE);
				isPlay = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			selectmusic.setVisibility(View.VISIBLE);
			selectmusic.setImageResource(R.drawable.music_presed);
			slidePlay.setClickable(true);

			hideAllHS();

			selectMusicBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Before the picker opens, preview resets to 0 and the old player is released
					// and nulled; onActivityResult builds a new one when a track comes back.
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					slidePlay.setImageResource(R.drawable.play);
					isPlay = false;

					sbVideo.setProgress(0);
					seekindex = 0;
					tvStartVideo.setText("00:00");
					slidePlay.setImageResource(R.drawable.play);
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.stop();
						}
						slidePlay.setImageResource(R.drawable.play);
						mp.release();
						mp = null;

					}
					Intent i = new Intent(ROB_WANRE_VideoMakerMain.this,
							ROB_WANRE_AudioSelectActivity.class);
					startActivityForResult(i, BACK_FROM_MUSIC);

				}
			});
			
			
			closeMusicBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lastImageIndex = -1;
					ROB_WANRE_Utils.audioSelected = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;
					// The player is dropped only if it was playing at that moment.
					if (mp != null && mp.isPlaying()) {
						mp.stop();
						mp = null;
						audioPath = null;
					}
					
					llSelectedMusic.setVisibility(View.GONE);
					llselectMusic.setVisibility(View.GONE);
					
					ROB_WANRE_PreferenceManager.setisMusic(false);

				}
			});
			
			
		}
	};

	/**
	 * Mirrors the player position on the music bar and label every 500 ms and stops once the
	 * position equals duration or the player is gone.
	 */
	Runnable seekrunnable = new Runnable() {

		@Override
		public void run() {

			if (mp != null) {
				curPos = mp.getCurrentPosition();
				seekMusic.setProgress(curPos);
				try {
					tvStartVideo2.setText(formatTimeUnit(curPos) + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (curPos == duration) {
					tvStartVideo2.setText("00:00");
					handler.removeCallbacks(seekrunnable);
				} else {
					handler.postDelayed(seekrunnable, 500);
				}
			} else {
				seekMusic.setProgress(duration);
				try {
					tvStartVideo2.setText(formatTimeUnit(duration) + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(seekrunnable);
			}

		}
	};

	String[] names, names2;
	/**
	 * Parallel lists: list holds frame paths and list2 thumbnail paths at the same index;
	 * onlistLoaded appends remote thumbnails to list only.
	 */
	ArrayList<ROB_WANRE_HsItem> list = new ArrayList<ROB_WANRE_HsItem>();
	ArrayList<ROB_WANRE_HsItem> list2 = new ArrayList<ROB_WANRE_HsItem>();
	
	/**
	 * Shows the filter strip, cancels any frame-strip build and resets the preview; the filter
	 * thumbnails are built only on the first visit and only while the strip is empty.
	 */
	View.OnClickListener onclickFilterList = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			llselectMusic.setVisibility(View.INVISIBLE);
			btnFrame.setClickable(true);
			// framesHsTask is created in onCreate, so it exists by the time this button can be
			// tapped.
			framesHsTask.cancel(true);
			HsFrameList.setVisibility(View.GONE);
			hsanimationList.setVisibility(View.GONE);
			HsList.setVisibility(View.VISIBLE);
			llSeek.setVisibility(View.GONE);
			llHsList.setVisibility(View.VISIBLE);
			lastImageIndex = -1;
			flRec.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {
				mp.pause();
				mp.seekTo(seekt);
			}

			resetBottomClick();
			btnFilter.setImageResource(R.drawable.filter_presed);

			if (!isFilterClicked) {
				if (llHsList.getChildCount() < 1) {
					new addThumbToHs().execute();
				}

			}

			isFilterClicked = true;

		}
	};

	/**
	 * Shows the frame strip and turns this button off so repeat taps do nothing; the other panel
	 * buttons turn it back on.
	 */
	View.OnClickListener onclickFrameList = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			v.setClickable(false);

			llselectMusic.setVisibility(View.INVISIBLE);
			flRec.setVisibility(View.GONE);
			llSeek.setVisibility(View.GONE);
			hsanimationList.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			resetBottomClick();
			isFilterClicked = false;
			btnFrame.setImageResource(R.drawable.frame_presed);
			HsList.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.VISIBLE);

			if (llFrameList.getChildCount() < 1) {
				framesHsTask = new addFrameThumbToHs();
				framesHsTask.execute();

			}

		}
	};

	/**
	 * Opens the per-image duration dialog. Cancel resets to the second entry (2 seconds), while
	 * picking an entry sets seconds, saves it, recomputes the lengths, restarts the clock if
	 * paused and rebuilds the player.
	 */
	View.OnClickListener onclickSecond = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			llselectMusic.setVisibility(View.INVISIBLE);
			isFilterClicked = false;
			HsList.setVisibility(View.GONE);
			btnFrame.setClickable(true);

			llSeek.setVisibility(View.VISIBLE);
			hsanimationList.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			flRec.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.GONE);

			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);

			isPlay = false;
			if (mp != null) {
				mp.pause();
				mp.seekTo(seekTime);
			}

			resetBottomClick();

			btnSecond.setImageResource(R.drawable.time_presed);

			dialog = new Dialog(ROB_WANRE_VideoMakerMain.this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			
			dialog.setContentView(R.layout.rob_wanre_font_file_hori_list_view);

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(dialog.getWindow().getAttributes());

			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = 300;
			layoutParams.gravity = Gravity.CENTER;

			time_listView = (ListView) dialog.findViewById(R.id.timelist_View);
			
			ImageView btnCancel = (ImageView) dialog.findViewById(R.id.cancel_time);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels*180/1080, getResources().getDisplayMetrics().heightPixels*50/1920);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.rightMargin = 40;
			btnCancel.setLayoutParams(lp);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int wMax = 0;
					if (bArr != null) {
						wMax = bArr.size();
					}

					// Entry 1 is "2 Seconds", so this yields 2.
					int sec = Integer.parseInt(fontitems.get(1).replace(" Seconds", ""));
					tvEndVideo.setText("" + formatTimeUnit(ROB_WANRE_Extend.Final_Selected_Image.size()	* sec * 1000));

					toatalSecond = sec * ROB_WANRE_Extend.Final_Selected_Image.size();
					ROB_WANRE_Utils.textFont = 1;
					localFontListAdapter.notifyDataSetChanged();

					if (isPlay) {
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						slidePlay.setImageResource(R.drawable.play);
						isPlay = false;
					}

					usersec = "" + sec;
					int max = wMax;
					if (bArr != null) {
						max = bArr.size();
					}

					try {

						tvEndVideo.setText(formatTimeUnit(sec * max * 1000));
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			ImageView btnApply = (ImageView) dialog.findViewById(R.id.apply_time);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels*180/1080, getResources().getDisplayMetrics().heightPixels*50/1920);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL);
			lp2.addRule(RelativeLayout.RIGHT_OF, btnCancel.getId());
			lp2.rightMargin = 60;
			btnApply.setLayoutParams(lp2);
			
			btnApply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			
			localFontListAdapter = new ROB_WANRE_FontListAdapter(ROB_WANRE_VideoMakerMain.this, fontitems);
			time_listView.setAdapter(localFontListAdapter);
			dialog.show();

			time_listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {

							dialog.dismiss();
							ROB_WANRE_Utils.textFont = position;
							localFontListAdapter.notifyDataSetChanged();
							int max = 0;

							if (bArr != null) {
								max = bArr.size();
							}

							// E.g. "3 Seconds" becomes "3 ", and Float.parseFloat trims the space,
							// giving 3.0.
							float sec = Float.parseFloat(fontitems.get(
									position).replace("Seconds", ""));
							seconds = sec;
							application.setSecond(seconds);

							localFontListAdapter.notifyDataSetChanged();

							// For 1 second the cap is n - 1; otherwise n * s - 3, e.g. 5 images at
							// 3 s give 12.
							if (application.getSecond() == 1) {
								toatalSecond = (( application.getSecond() ) * ROB_WANRE_Extend.Final_Selected_Image.size()) - 1;
							} else {
								toatalSecond = (( application.getSecond() ) * ROB_WANRE_Extend.Final_Selected_Image.size()) - 1 - 2;
							}

							sbVideo.setProgress(0);

							if (lockRunnable.isPause) {
								lockRunnable.play();
							}

							if (isPlay) {
								lastImageIndex = -1;
								animate(slide_0, lastImageIndex, false);
								slidePlay.setImageResource(R.drawable.play);
								isPlay = false;
							}

							if (mp != null) {
								if (mp.isPlaying()) {
									mp.pause();
									slidePlay
											.setImageResource(R.drawable.play);
									mp.seekTo(seekMusic
											.getProgress());
								}

							}
							reinitMusic();

							usersec = "" + sec;
							int max1 = max;
							if (bArr != null) {
								max1 = bArr.size();
							}

							try {
								tvEndVideo.setText(formatTimeUnit(Integer
										.parseInt("" + (int) sec) * max1 * 1000));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					});

		}
	};

	/**
	 * Opens the editor screen; its RESULT_OK is handled under RESULT_FROM_THEMES.
	 */
	View.OnClickListener onclickSticker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			llselectMusic.setVisibility(View.INVISIBLE);
			HsList.setVisibility(View.GONE);
			llSeek.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			flRec.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.GONE);

			sbVideo.setProgress(0);

			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setImageResource(R.drawable.play);
				isPlay = false;
			}
			resetBottomClick();
			btnSticker.setImageResource(R.drawable.editor_presed);
			
			ROB_WANRE_Utils.imgposflagfilter = true;
			Intent it = new Intent(ROB_WANRE_VideoMakerMain.this, ROB_WANRE_FilterActivity.class);
			startActivityForResult(it, RESULT_FROM_THEMES);
			
		}
	};

	/**
	 * Finds the tapped thumbnail by view identity. Position 0 clears the filter; any other
	 * position p selects fList[p - 1], e.g. 3 gives Hefe. Either way the music is paused and
	 * preview resets to the first image.
	 */
	View.OnClickListener onclickFilterApply = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 0; i < ivFilterEffect.size(); i++) {

				if (v == ivFilterEffect.get(i)) {

					selectedFilter = i;

					if (i == 0) {

						ROB_WANRE_Utils.filterIndex = -1;

						if (mp != null) {
							mp.pause();
							mp.seekTo(seekTime);
						}
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						slidePlay.setVisibility(View.VISIBLE);
						isPlay = false;

						return;
					}

					if (mp != null) {
						mp.pause();
						mp.seekTo(seekTime);
					}

					ROB_WANRE_Utils.filterIndex = i - 1;
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;

					break;
				}

			}

		}
	};

	/**
	 * Finds the tapped frame by view identity. Position 0 removes the frame. An available frame is
	 * decoded from assets and saved as frameFile, and an IOException (a downloaded frame) goes
	 * through setOfflineFrame. A frame not yet downloaded starts a download whose completion
	 * reapplies it through onDownloadCompleted.
	 */
	View.OnClickListener onclickFrameApply = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 0; i < ivThumbEffect.size(); i++) {

				if (v == ivThumbEffect.get(i)) {

					selectedFrame = i;

					if (i == 0) {

						ROB_WANRE_Utils.framePostion = -1;

						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);
						slide_0.setLayoutParams(lp);
						slide_0.setScaleType(ImageView.ScaleType.FIT_CENTER);
						slide_frame.setImageBitmap(null);

						return;
					}

					ROB_WANRE_Utils.framePostion = i;

					ROB_WANRE_HsItem item = list.get(i);

					if (item.isAvailable) {

						flPreview.getWidth();
						flPreview.getHeight();

						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);
						slide_0.setLayoutParams(lp);
						slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
						slide_frame.setLayoutParams(lp);
						slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);

						try {
							slide_frame.setImageBitmap(ROB_WANRE_BitmapCompression.decodeSampledBitmapFromAssets(
									mContext, item.path.replace("assets://", ""),
									ROB_WANRE_Utils.width, ROB_WANRE_Utils.width));

							ROB_WANRE_FileUtils1.deleteFile(ROB_WANRE_FileUtils1.frameFile);

							// Store the frame as PNG so ffmpeg can overlay it
							try {
								Bitmap frameBmp = ROB_WANRE_BitmapCompression.decodeSampledBitmapFromAssets(
										mContext, item.path.replace("assets://", ""),
										ROB_WANRE_Utils.width, ROB_WANRE_Utils.width);
								FileOutputStream out = new FileOutputStream(ROB_WANRE_FileUtils1.frameFile);
								frameBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
								out.flush();
								out.close();
								frameBmp.recycle();
								System.gc();
							} catch (Exception e) {
							}
						} catch (IOException e) {
							// setOfflineFrame reads selectedFrame, which was just set to this
							// position.
							setOfflineFrame();
						}

					} else {
						new ROB_WANRE_DownloadData(ROB_WANRE_VideoMakerMain.this,
								item.path.replace("/thumb.png", "")).execute();
					}

					break;
				}
			}
		}
	};

	/**
	 * Stops preview and music, frees the preview bitmaps, records the screen size and starts
	 * ProcessVideo.
	 */
	View.OnClickListener onclickBtnCreate = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			lastImageIndex = -1;
			isPlay = false;

			pd = new ProgressDialog(ROB_WANRE_VideoMakerMain.this,
					R.style.AppDialogTheme);
			pd.setMessage("Creating Video..");
			pd.setCancelable(false);
			pd.show();

			try {
				isProcessing = true;
				if (mp != null) {
					mp.pause();
				}
				lockRunnable.stop();
			} catch (Exception e) {
			}

			if (bArr != null && bArr.size() > 0) {
				bArr.clear();
			}

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenheight = dm.heightPixels;
			screenwidth = dm.widthPixels;

			new ProcessVideo().execute();
		}
	};

	/**
	 * optsFull decodes unscaled at 4 bytes per pixel; optsThumb scales to the view and uses
	 * ARGB_4444 at 2 bytes per pixel, halving thumbnail memory. The weak memory cache lets unused
	 * bitmaps be collected.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				
				.showImageOnLoading(R.color.trans)
				
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		optsThumb = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).
				memoryCache(new WeakMemoryCache()).build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	ProgressDialog pd = null;
	int startMusicProgress = 0;

	/**
	 * Returning true tells the sound file reader to keep going.
	 */
	final ROB_WANRE_CheapSoundFile.ProgressListener listener = new ROB_WANRE_CheapSoundFile.ProgressListener() {

		@Override
		public boolean reportProgress(double fractionComplete) {
			return true;
		}
	};

	@Override
	public void onDownloadInterrupted() {
		Toast.makeText(this, "Download interrupted..", Toast.LENGTH_LONG).show();
	}

	/**
	 * Receives remote frame names and, unless the frame-strip task was cancelled, appends a
	 * thumbnail for each one whose folder name isn't already in list, as an item marked
	 * unavailable. Tapping such an item starts a download.
	 */
	@Override
	public void onlistLoaded(String[] frameNames) {

		int index = list.size();
		boolean isNew = false;

		for (String frameName : frameNames) {

			if (!framesHsTask.isCancelled()) {

				// Only add frames whose folder is not already listed
				for (ROB_WANRE_HsItem existing : list) {
					if (new File(existing.path).getParentFile().getName().equals(frameName)) {
						isNew = false;
						break;
					}
					isNew = true;
				}

				if (isNew) {

					String thumbUrl = "http://downloads.example/psm/frames/" + frameName + "/thumb.png";
					list.add(new ROB_WANRE_HsItem(thumbUrl, false));

					LinearLayout li = new LinearLayout(getApplicationContext());
					li.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

					li.setGravity(Gravity.CENTER);

					int paddingPx = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int paddingleft = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);

					li.setPadding(paddingleft, paddingPx, paddingleft, paddingPx);

					View vi = getLayoutInflater().inflate(R.layout.rob_wanre_lay_thumb, null);

					LinearLayout ll = (LinearLayout) vi.findViewById(R.id.llThumb);
					ImageView ivThumb = (ImageView) vi.findViewById(R.id.ivThumb);

					TextView tvEffectName = (TextView) vi.findViewById(R.id.tvEffectName);
					tvEffectName.setText("");
					tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

					ROB_WANRE_HsItem item = list.get(index);

					if (item.isAvailable) {
						imageLoader.displayImage(item.path, ivThumb, optsFull);
					} else {
						imageLoader.displayImage(item.path, ivThumb, optsThumb);
					}

					// The tag records the item's index in list, matching its position in
					// ivThumbEffect.
					ll.setTag("" + index);
					ll.setOnClickListener(onclickFrameApply);

					ivThumbEffect.add(ll);

					li.addView(vi);

					llFrameList.addView(li);

					hsViewsList.add((FrameLayout) ivThumb.getParent());

					index++;
				}
			}
		}
	}

	/**
	 * GPUImage calls this with each filtered thumbnail, in fList order. Each one is labelled from
	 * thumbName by thumbIndex, which addThumbToHs resets afterwards.
	 */
	@Override
	public void response(final Bitmap item) {

		if (addEffectThumbsAsync) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					LinearLayout li = new LinearLayout(getApplicationContext());
					li.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

					li.setGravity(Gravity.CENTER);

					int paddingPx = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int paddingleft = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);

					li.setPadding(paddingleft, paddingPx, paddingleft, paddingPx);

					View vi = getLayoutInflater().inflate(R.layout.rob_wanre_lay_thumb, null);

					LinearLayout ll = (LinearLayout) vi.findViewById(R.id.llThumb);
					ImageView ivThumb = (ImageView) vi.findViewById(R.id.ivThumb);
					ivThumb.setImageBitmap(item);

					TextView tvEffectName = (TextView) vi.findViewById(R.id.tvEffectName);
					tvEffectName.setText(thumbName[thumbIndex]);

					thumbIndex++;
					ll.setTag(thumbIndex);
					ll.setOnClickListener(onclickFilterApply);

					// Checked again on the UI thread, since a frame rebuild may have cleared the
					// flag after this was posted.
					if (addEffectThumbsAsync) {
						ivFilterEffect.add(ll);
						li.addView(vi);
						hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
						llHsList.addView(li);
					}
				}
			});
		}
	}

	@Override
	public void isInternetAvailable(boolean isAvailable) {
	}

	@Override
	public void isInternetNotAvailable() {
	}

	@Override
	public void onDownloadCompleted(String path) {
		// The rebuilt strip finds this folder, selects it and applies it through setOfflineFrame.
		ROB_WANRE_Utils.isFromOnlineFrame = true;
		ROB_WANRE_Utils.onlineFramePath = path;
		llFrameList.removeAllViews();
		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();
	}

	@Override
	public void onDownloadStarted(String path) {
	}

	/**
	 * Polls the player every 50 ms while music plays; alreadyStarted keeps a second start from
	 * queueing a second chain of messages.
	 */
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {

			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			if (mp != null) {
				if (mp.isPlaying()) {
					postDelayed(observerWork, 50);
				} else if (mp.isPlaying()) {
					mp.pause();
				}
			}
		}
	}

}
