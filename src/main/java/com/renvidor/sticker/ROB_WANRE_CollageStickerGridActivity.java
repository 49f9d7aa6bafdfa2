/*
 * Lets the user pick one sticker image from a grid and hands it back to the calling screen.
 * onCreate reads the category folders under the assets "stickers" directory and fills list with
 * the first folder's images. It then appends files from the private Stickers/<folderName>
 * directory and binds list to the GridView through ImageAdapter, which loads each tile with
 * Universal Image Loader. The row of category buttons rebuilds list and a fresh adapter from
 * another asset folder, re-appending the same private files each time. A tile tap decodes that
 * image into the static bmp, sets RESULT_OK with no Intent data and finishes, so the caller must
 * read bmp once the result arrives.
 */
package com.renvidor.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belretia.slideshowmakerphototovideomaker.R;
import com.renvidor.wbservice.ROB_WANRE_HsItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid of sticker images for one category: the category's asset folder under "stickers" first,
 * then files from the app's private Stickers directory. Tapping a sticker decodes it into the
 * static bmp, sets RESULT_OK and closes.
 */
public class ROB_WANRE_CollageStickerGridActivity extends Activity implements OnItemClickListener, OnClickListener {

	/**
	 * Index of the last tapped tile; onItemClick stores it before refreshing the adapter.
	 */
	int pos = 0;
	GridView gv;
	ImageAdapter adapter;
	/**
	 * Output of this screen: holds the decoded sticker after a tap. It is static so the caller can
	 * read it after this activity has finished; each pick overwrites it and nothing here clears
	 * it.
	 */
	public static Bitmap bmp;
	/**
	 * Asset-relative paths of the current category, in the same order as the first names.length
	 * entries of list. onItemClick relies on this index match, so names and list must always be
	 * rebuilt together.
	 */
	String[] names;
	private ImageLoader imageLoader;
	/**
	 * optsFull decodes without scaling and optsThumb scales exactly to the target view; both cache
	 * on disk and decode as ARGB_4444, which uses half the memory of ARGB_8888 per pixel.
	 * initImageLoader builds them.
	 */
	DisplayImageOptions optsThumb, optsFull;
	ArrayList<ROB_WANRE_HsItem> list = new ArrayList<ROB_WANRE_HsItem>();
	ArrayList<ROB_WANRE_HsItem> list2 = new ArrayList<ROB_WANRE_HsItem>();
	ArrayList<ROB_WANRE_HsItem> list3 = new ArrayList<ROB_WANRE_HsItem>();
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
	 * the activity is in the foreground.
	 */
	PowerManager.WakeLock wl;
	RelativeLayout topbar;
	ImageView back;
	ImageView apply, btn_christmas, btn_anime, btn_bow, btn_cat, btn_ear, btn_chest, btn_emotion, btn_flower,btn_flush,btn_ghost,btn_heart,btn_mouthy,btn_sixpack,btn_sun,btn_sunglass,btn_tatto,btn_text;
	TextView textViewTitle;
	Typeface typefaceTitle;
	/**
	 * Subfolder names of the assets "stickers" directory, in the order AssetManager.list returns
	 * them. The category buttons index into it at fixed positions 0 to 16, so at least 17 folders
	 * must exist or those lookups throw.
	 */
	String[] folders;
	/**
	 * Read from the launching Intent; it selects the private directory whose files are appended to
	 * every category, whichever button is pressed.
	 */
	String folderName;
	LinearLayout ll_bottom;
	DisplayMetrics om;
	int w, h, width;
	/**
	 * Builds the screen. It measures the display, lists the asset categories, wires the buttons to
	 * onClick, fills list with folders[0] plus the private files, and only then initialises the
	 * loader and attaches the adapter so that getView finds a configured loader. The wake lock is
	 * created last, for onResume to acquire.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.rob_wanre_lay_sticker_grid);

		om = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(om);
		w = om.widthPixels;
		h = om.heightPixels;

		Intent i = getIntent();
		try {
			// Listed once here; every later category switch reuses this array instead of listing
			// the assets again.
			folders = getAssets().list("stickers");
		} catch (IOException e) {

		}
		folderName = i.getStringExtra("folderName");
		
		back = (ImageView) findViewById(R.id.btnBack);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btn_christmas = (ImageView) findViewById(R.id.btn_christmas);
		btn_anime = (ImageView) findViewById(R.id.btn_anime);
		btn_bow = (ImageView) findViewById(R.id.btn_bow);
		btn_cat = (ImageView) findViewById(R.id.btn_cat);
		btn_chest = (ImageView) findViewById(R.id.btn_chest);
		btn_ear = (ImageView) findViewById(R.id.btn_ear);
		btn_emotion = (ImageView) findViewById(R.id.btn_emotion);
		btn_flower = (ImageView) findViewById(R.id.btn_flower);
		btn_flush = (ImageView) findViewById(R.id.btn_flush);
		btn_ghost = (ImageView) findViewById(R.id.btn_ghost);
		btn_heart = (ImageView) findViewById(R.id.btn_heart);
		btn_mouthy = (ImageView) findViewById(R.id.btn_mouthy);
		btn_sixpack = (ImageView) findViewById(R.id.btn_sixpack);
		btn_sun = (ImageView) findViewById(R.id.btn_sun);
		btn_sunglass = (ImageView) findViewById(R.id.btn_sunglass);
		btn_tatto = (ImageView) findViewById(R.id.btn_tatto);
		btn_text = (ImageView) findViewById(R.id.btn_text);
		apply = (ImageView) findViewById(R.id.btnApply);
		textViewTitle = (TextView) findViewById(R.id.toolbar_title);
		 // The apply button and all category buttons share onClick, which tells them apart by
		 // comparing view identity.
		 apply.setOnClickListener(this);
		 btn_christmas.setOnClickListener(this);
		 btn_anime.setOnClickListener(this);
		 btn_bow.setOnClickListener(this);
		 btn_cat.setOnClickListener(this);
		 btn_chest.setOnClickListener(this);
		 btn_ear.setOnClickListener(this);
		 btn_emotion.setOnClickListener(this);
		 btn_flower.setOnClickListener(this);
		 btn_flush.setOnClickListener(this);
		 btn_ghost.setOnClickListener(this);
		 btn_heart.setOnClickListener(this);
		 btn_mouthy.setOnClickListener(this);
		 btn_sixpack.setOnClickListener(this);
		 btn_sun.setOnClickListener(this);
		 btn_sunglass.setOnClickListener(this);
		 btn_tatto.setOnClickListener(this);
		 btn_text.setOnClickListener(this);
		// Back closes without calling setResult, so the caller receives the default
		// RESULT_CANCELED and bmp keeps whatever value it had.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		

		// The first category is always folders[0], the same folder the anime button shows;
		// folderName affects only the private directory.
		list.clear();
		names = getNames("stickers/" + folders[0]);
		for (String p : names) {
			list.add(new ROB_WANRE_HsItem("assets://" + p, true));
		}
		// getFilesDir is app-private internal storage. mkdirs creates the directory on first run,
		// so listFiles then yields an empty array when no stickers have been saved.
		File direct = new File(getFilesDir() + "/Stickers/" + folderName);
		if (!direct.exists()) {
			direct.mkdirs();
		}
		File file[] = direct.listFiles();
		for (File f : file) {
			list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
		}

		// The loader must be configured before getInstance and before the adapter's first getView
		// call, which is why this comes ahead of setAdapter.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		gv = (GridView) findViewById(R.id.gridView1);
		adapter = new ImageAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		setLayout();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired without a timeout, so the lock stays held until onPause releases it.
		wl.acquire();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The isHeld guard skips release when no acquire is outstanding, so an unmatched pause
		// does not release an unheld lock.
		if (wl.isHeld()) {
			wl.release();
		}
	}

	public void onBackPressed() {

		finish();
	}

	/**
	 * Sizes the bars and buttons as fractions of a 1080x1920 reference layout: screen pixels times
	 * the reference size, divided by 1080 or 1920. Multiplying first keeps precision, and integer
	 * division truncates. On a 720x1280 screen the top bar is 1280*201/1920 = 134 px high, back
	 * and apply are 54 by 54 px, each category button is 720*216/1080 = 144 by 106 px, and the
	 * bottom bar is 132 px.
	 */
	@SuppressWarnings("deprecation")
	void setLayout(){
		LinearLayout.LayoutParams param_topbar = new LinearLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels * 201 / 1920);
		topbar.setLayoutParams(param_topbar);
		
		
		RelativeLayout.LayoutParams param_back = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 82 / 1080,
				getResources().getDisplayMetrics().heightPixels * 82 / 1920);
		param_back.addRule(RelativeLayout.CENTER_VERTICAL);
		param_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The left margin is 32 raw pixels and is not scaled with the screen like the sizes are.
		param_back.leftMargin = 32;
		back.setLayoutParams(param_back);
		



		RelativeLayout.LayoutParams param_apply = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 82 / 1080,
				getResources().getDisplayMetrics().heightPixels * 82 / 1920);
		param_apply.addRule(RelativeLayout.CENTER_VERTICAL);
		// setLayoutParams replaces the whole params object, so apply keeps only vertical centring
		// and loses any alignment rules it had before.
		apply.setLayoutParams(param_apply);


		
		// One params object is shared by all 17 category buttons, so any later change to it
		// affects every button.
		LinearLayout.LayoutParams param_Collage = new LinearLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 216 / 1080,
				getResources().getDisplayMetrics().heightPixels * 160 / 1920);
		btn_anime.setLayoutParams(param_Collage);
		btn_christmas.setLayoutParams(param_Collage);
		btn_bow.setLayoutParams(param_Collage);
		btn_cat.setLayoutParams(param_Collage);
		btn_chest.setLayoutParams(param_Collage);
		btn_ear.setLayoutParams(param_Collage);
		btn_emotion.setLayoutParams(param_Collage);
		btn_flower.setLayoutParams(param_Collage);
		btn_flush.setLayoutParams(param_Collage);
		btn_ghost.setLayoutParams(param_Collage);
		btn_heart.setLayoutParams(param_Collage);
		btn_mouthy.setLayoutParams(param_Collage);
		btn_sixpack.setLayoutParams(param_Collage);
		btn_sun.setLayoutParams(param_Collage);
		btn_sunglass.setLayoutParams(param_Collage);
		btn_tatto.setLayoutParams(param_Collage);
		btn_text.setLayoutParams(param_Collage);
		
		LinearLayout.LayoutParams param_ll_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDisplayMetrics().heightPixels * 198/1920);
		param_ll_bottom.gravity = Gravity.BOTTOM;
		ll_bottom.setLayoutParams(param_ll_bottom);
	}
	private String[] getNames(String folder) {
		String[] str = null;
		try {
			str = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < str.length; i++) {
			str[i] = folder + "/" + str[i];
		}

		return str;
	}

	/**
	 * Builds the two option sets and configures the singleton loader, with optsThumb as the
	 * default and a memory cache that holds bitmaps only through weak references. Every category
	 * switch calls this again.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Decodes the tapped sticker into bmp and closes the screen. The branch only runs when the
	 * item's isAvailable flag is set; otherwise the tap just records pos and refreshes the grid.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		ROB_WANRE_HsItem hsi = (ROB_WANRE_HsItem) list.get(position);
		File file = new File(hsi.path);
		String name = file.getName();
		pos = position;
		adapter.notifyDataSetChanged();
		if (hsi.isAvailable) {
			try {
				AssetManager mngr = getAssets();
				// For an asset tile, names[position] is the asset path behind this tile. For a
				// file tile, position is at least names.length, so the lookup throws and the catch
				// decodes the file instead. With 12 assets and 3 saved files, position 13 has no
				// names entry and falls through to the 14th list item's file.
				InputStream in = mngr.open(names[position]);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bmp = BitmapFactory.decodeFile(hsi.path.replace("file://", ""));
			}

			// Only a result code is returned; the chosen image travels through the static bmp.
			setResult(RESULT_OK);
			finish();
			// Called right after finish, so the exit animation is replaced with dialog_close and
			// there is no enter animation.
			overridePendingTransition(0, R.anim.dialog_close);
		}
	}

	/**
	 * Reads the enclosing activity's list directly. After list changes, the grid must be refreshed
	 * with notifyDataSetChanged or given a new adapter.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		public Activity activity;
		int width;

		public ImageAdapter(Activity a) {
			activity = a;
			inflater = LayoutInflater.from(a);
			inflater = (LayoutInflater) a.getLayoutInflater();
			// Tiles are square and a quarter of the screen width: a 1080 px wide screen gives 270
			// px tiles, so four fit per row.
			width = a.getResources().getDisplayMetrics().widthPixels / 4;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view tag and inflates a new
		 * row only when convertView is null. The loader then fills the ImageView asynchronously
		 * from the item's URI.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.rob_wanre_row_sticker,
						null);
				convertView.setLayoutParams(new GridView.LayoutParams(width,
						width));

				holder.ll_border = (LinearLayout) convertView
						.findViewById(R.id.ll_border);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.ivpip_tiny);
				holder.iv.setScaleType(ScaleType.CENTER_INSIDE);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			ROB_WANRE_HsItem hsItem = (ROB_WANRE_HsItem) list.get(position);
			// Items with isAvailable set load unscaled through optsFull, and others load as
			// exact-scaled thumbnails through optsThumb. Every item this class adds passes true as
			// the second constructor argument.
			if (hsItem.isAvailable) {
				imageLoader.displayImage(hsItem.path, holder.iv, optsFull);
			} else {
				imageLoader.displayImage(hsItem.path, holder.iv, optsThumb);
			}

			return convertView;
		}

		public class ViewHolder {
			ImageView iv;
			LinearLayout ll_border;
		}

	}
	/**
	 * Resets all 17 category icons to their unpressed drawables. Each onClick branch calls this
	 * first and then sets its own pressed icon, so only the tapped category is shown as pressed.
	 */
	public void setbtn(){
		btn_christmas.setImageResource(R.drawable.christmas_unpresed);
		btn_anime.setImageResource(R.drawable.anime_unpresed);
		btn_bow.setImageResource(R.drawable.bowkno_unpresed);
		btn_cat.setImageResource(R.drawable.catface_unpresed);
		btn_chest.setImageResource(R.drawable.chest_unpresed);
		btn_ear.setImageResource(R.drawable.ear_unpresed);
		btn_emotion.setImageResource(R.drawable.emotion_unpresed);
		btn_flower.setImageResource(R.drawable.flowercrown_unpresed);
		btn_flush.setImageResource(R.drawable.flush_unpresed);
		btn_ghost.setImageResource(R.drawable.ghosty_unpresed);
		btn_heart.setImageResource(R.drawable.heart_unpresed);
		btn_mouthy.setImageResource(R.drawable.mouth_unpresed);
		btn_sixpack.setImageResource(R.drawable.sixpack_unpresed);
		btn_sun.setImageResource(R.drawable.sun_unpresed);
		btn_sunglass.setImageResource(R.drawable.glass_unpresed);
		btn_tatto.setImageResource(R.drawable.tattoo_unpresed);
		btn_text.setImageResource(R.drawable.textsticker_unpresed);
	}
	/**
	 * Each category branch runs the same steps, differing only in its icon and the folders index
	 * it reads. It clears list, refills it from that asset folder plus the private folderName
	 * files, re-inits the loader and sets a new adapter, which also resets the grid's scroll
	 * position. Apply does nothing here.
	 */
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Christmas reads folders[4]; the indexes do not follow button order, so keep this mapping
		// in step with the asset folder order.
		if (v == btn_christmas) {
			setbtn();
			btn_christmas.setImageResource(R.drawable.christmas_presed);
		    // Clearing first keeps the previous category's items from staying ahead of the new
		    // ones, and it preserves the index match between names and list.
		    list.clear();
			names = getNames("stickers/" + folders[4]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			// The private files come from folderName, so the same saved stickers appear after the
			// assets in every category.
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v == btn_anime){
			setbtn();
			btn_anime.setImageResource(R.drawable.anime_presed);
		    list.clear();
			names = getNames("stickers/" + folders[0]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_bow){
			setbtn();
			btn_bow.setImageResource(R.drawable.bowkno_presed);
		    list.clear();
			names = getNames("stickers/" + folders[1]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_cat){
			setbtn();
			btn_cat.setImageResource(R.drawable.catface_presed);
		    list.clear();
			names = getNames("stickers/" + folders[2]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_chest){
			setbtn();
			btn_chest.setImageResource(R.drawable.chest_presed);
		    list.clear();
			names = getNames("stickers/" + folders[3]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_ear){
			setbtn();
			btn_ear.setImageResource(R.drawable.ear_presed);
		    list.clear();
			names = getNames("stickers/" + folders[5]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_emotion){
			setbtn();
			btn_emotion.setImageResource(R.drawable.emotion_presed);
		    list.clear();
			names = getNames("stickers/" + folders[6]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_flower){
			setbtn();
			btn_flower.setImageResource(R.drawable.flowercrown_presed);
		    list.clear();
			names = getNames("stickers/" + folders[7]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_flush){
			setbtn();
			btn_flush.setImageResource(R.drawable.flush_presed);
		    list.clear();
			names = getNames("stickers/" + folders[8]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_ghost){
			setbtn();
			btn_ghost.setImageResource(R.drawable.ghosty_presed);
		    list.clear();
			names = getNames("stickers/" + folders[9]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_heart){
			setbtn();
			btn_heart.setImageResource(R.drawable.heart_presed);
		    list.clear();
			names = getNames("stickers/" + folders[10]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_mouthy){
			setbtn();
			btn_mouthy.setImageResource(R.drawable.mouth_presed);
		    list.clear();
			names = getNames("stickers/" + folders[11]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_sixpack){
			setbtn();
			btn_sixpack.setImageResource(R.drawable.sixpack_presed);
		    list.clear();
			names = getNames("stickers/" + folders[12]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_sun){
			setbtn();
			btn_sun.setImageResource(R.drawable.sun_presed);
		    list.clear();
			names = getNames("stickers/" + folders[13]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}else if(v==btn_sunglass){
			setbtn();
			btn_sunglass.setImageResource(R.drawable.glass_presed);
		    list.clear();
			names = getNames("stickers/" + folders[14]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_tatto){
			setbtn();
			btn_tatto.setImageResource(R.drawable.tattoo_presed);
		    list.clear();
			names = getNames("stickers/" + folders[15]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==btn_text){
			setbtn();
			btn_text.setImageResource(R.drawable.textsticker_presed);
		    list.clear();
			names = getNames("stickers/" + folders[16]);
			for (String p : names) {
				list.add(new ROB_WANRE_HsItem("assets://" + p, true));
			}
			File direct = new File(getFilesDir() + "/Stickers/" + folderName);
			if (!direct.exists()) {
				direct.mkdirs();
			}
			File file[] = direct.listFiles();
			for (File f : file) {
				list.add(new ROB_WANRE_HsItem("file://" + f.getAbsolutePath(), true));
			}

			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter(this);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(v==apply){
			
		}
		

	}
}
