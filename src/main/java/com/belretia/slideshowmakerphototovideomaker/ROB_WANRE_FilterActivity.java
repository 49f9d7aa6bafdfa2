package com.belretia.slideshowmakerphototovideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jgabrielfreitas.core.BlurImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvidor.adapter.ROB_WANRE_HorizontalImageFilterAdapter;
import com.renvidor.adapter.ROB_WANRE_MyAdapter;
import com.renvidor.extra.ROB_WANRE_BlurKit;
import com.renvidor.extra.ROB_WANRE_PhotoThumb;
import com.renvidor.extra.ROB_WANRE_textcolor;
import com.renvidor.extra.ROB_WANRE_textdata;
import com.renvidor.model.ROB_WANRE_Extend;
import com.renvidor.sticker.ROB_WANRE_CollageStickerGridActivity;
import com.renvidor.sticker.ROB_WANRE_StickerViews;
import com.renvidor.util.ROB_WANRE_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ROB_WANRE_FilterActivity extends Activity {

    /**
     * Request code passed to startActivityForResult for the sticker grid; onActivityResult only
     * reacts when the returning request carries this value.
     */
    public static final int RESULT_FROM_STICKER = 4;
    /**
     * Holds each effect preview ImageView that addThumbToHs creates, in effect order 0 to 15.
     */
    ArrayList<ImageView> ivThumbEffect = new ArrayList<>();
    BlurImageView ivBackgroundBlur;
    ROB_WANRE_PhotoThumb photoThumb;
    ImageView ivImgPhoto;
    LinearLayout llThumbResult;
    /**
     * Bitmaps decoded by getFileList in sorted file order. getFileList appends to this list
     * without clearing it, so entry 0 stays the first frame decoded in onCreate, which Next
     * publishes.
     */
    ArrayList<Bitmap> bArr = new ArrayList<>();
    int idx = 0;
    SeekBar SbSize;
    SeekBar SbBlur;
    /**
     * The full photo decoded by the blur button; initBlur and updateBlur replace it with a
     * screen-width square crop of itself.
     */
    Bitmap firstBitmap;
    int imgsize;
    static int count;
    RelativeLayout layoutToolbar;
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    LinearLayout stickerEditll;
    LinearLayout MiddleMainLL;
    private ROB_WANRE_StickerViews stext;
    ImageView iv_closesticker;
    ImageView iv_rotater;
    ImageView iv_rotatel;
    ImageView zoomIn;
    ImageView zoomOut;
    ImageView fliph;
    ImageView flipv;
    /**
     * Rotation in degrees applied to the current sticker stext, changed in steps of 2 by the
     * rotate buttons.
     */
    float rotater = 0;
    /**
     * Scale factor applied to both axes of stext, changed in steps of 0.1 by the zoom buttons.
     */
    float zoomin = 1;
    RecyclerView recyclerViewSelectedImg;
    ROB_WANRE_HorizontalImageFilterAdapter localFontListAdapter;
    /**
     * Position, in fileList and Final_Selected_Image, of the photo shown in the editor; -1 means
     * nothing has been picked yet. It is static, so its value outlives one instance until onCreate
     * sets it again.
     */
    public static int imgpos = -1;
    /**
     * The square editor frame holding the photo, border and stickers; getFrameBitmap snapshots
     * exactly this view.
     */
    static FrameLayout flEditor;
    /**
     * Absolute paths of the tmp frame files, sorted by name and without frame_00000.jpg. saveImage
     * and deleteclick use the same index here and in Final_Selected_Image.
     */
    ArrayList<String> fileList;
    /**
     * Path of the app folder on external storage; saveImage creates its tmp subfolder when
     * missing.
     */
    private static String folderPath;
    String tmppath;

    /**
     * Holds the last bitmap produced by bitmapResize.
     */
    Bitmap b56;
    /**
     * One params object shared by frameLayoutFlip and, once the size slider moves, by ivImgPhoto,
     * so a change made for one is seen by both.
     */
    FrameLayout.LayoutParams layoutMirrorParams;
    FrameLayout frameLayoutFlip;

    ImageView ivBorderImage;

    LinearLayout ll_background;
    LinearLayout ll_background2;
    ImageView iv_border;
    private RecyclerView BorderRecyclerView;
    /**
     * Border drawables shown by the border picker; index 0 is the "none" icon, which
     * onIndexChanged turns into a transparent overlay.
     */
    int[] iconBorderlist;

    /**
     * ViewText keeps stickers in stacking order with the top one last; mViews keeps every sticker
     * added, and refresh uses it to pull them out of flEditor.
     */
    private ArrayList<View> ViewText;
    private ArrayList<View> mViews;
    /**
     * The tmp file last written by saveImage; callEditIntentpop reads its path.
     */
    File file;

    /**
     * The "key_name" entry stores the index of the photo last picked in ivclick; the blur button
     * reads it to decide which photo to decode.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private ImageView iv_sticker, iv_filter, iv_blur;
    LinearLayout ll_filter;
    LinearLayout ll_border;
    LinearLayout ll_blur;
    LinearLayout hsList;
    ImageLoader imageLoader;
    /**
     * Progress dialog shown by addThumbToHs and dismissed by loadEffectBitmap once the effect
     * previews are built.
     */
    ProgressDialog pd;
    Uri mImageUri;
    private ImageView iv_text;
    /**
     * Names of the subfolders of the "stickers" asset folder; the sticker button passes the first
     * one to the sticker grid.
     */
    String[] StickerFolder;

    Bitmap bitmapMain ,result, mainBitmap;
    private final float pointerLimitDis=20f;
    private final float pointerZoomCoeff=0.09f;
    int position;
    /**
     * Full wake lock created at the end of onCreate, held between onResume and onPause.
     */
    PowerManager.WakeLock wl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar must be removed before setContentView, and the fullscreen flag hides the
        // status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rob_wanre_activity_filter);
        pref = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        editor = pref.edit();
        imgsize = (int) getResources().getDimension(R.dimen.imgsize);
        ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
        llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);
        ROB_WANRE_BlurKit.init(this);
        hsList = (LinearLayout) findViewById(R.id.hsList);
        flEditor = (FrameLayout) findViewById(R.id.flEditor);
        ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
        ll_border = (LinearLayout) findViewById(R.id.ll_border);
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_blur = (ImageView) findViewById(R.id.iv_blur);
        stickerEditll = (LinearLayout) findViewById(R.id.stickerEditll);
        MiddleMainLL = (LinearLayout) findViewById(R.id.MiddleMainLL);
        iv_closesticker = (ImageView) findViewById(R.id.iv_closesticker);
        iv_rotater = (ImageView) findViewById(R.id.iv_rotater);
        iv_rotatel = (ImageView) findViewById(R.id.iv_rotatel);
        zoomOut = (ImageView) findViewById(R.id.zoomOut);
        zoomIn = (ImageView) findViewById(R.id.zoomIn);
        fliph = (ImageView) findViewById(R.id.fliph);
        flipv = (ImageView) findViewById(R.id.flipv);
        stickerEditll.setVisibility(View.GONE);
        MiddleMainLL.setVisibility(View.VISIBLE);
        ll_blur = (LinearLayout) findViewById(R.id.ll_blur);
        ivBorderImage = (ImageView) findViewById(R.id.ivBorderImage);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        ll_background2 = (LinearLayout) findViewById(R.id.ll_background2);
        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);

        frameLayoutFlip = (FrameLayout) findViewById(R.id.frameLayoutMirror);

        // The mirror frame starts as a square the width of the screen, centred; the size slider
        // later changes this same params object.
        layoutMirrorParams = new FrameLayout.LayoutParams(ROB_WANRE_Utils.getScreenWidth(), ROB_WANRE_Utils.getScreenWidth());

        layoutMirrorParams.leftMargin = 0;
        layoutMirrorParams.topMargin = 0;
        layoutMirrorParams.gravity = Gravity.CENTER;

        frameLayoutFlip.setLayoutParams(layoutMirrorParams);

        ivBackgroundBlur = (BlurImageView) findViewById(R.id.ivBackgroundBlur);

        SbSize = (SeekBar) findViewById(R.id.sb_size);
        SbBlur = (SeekBar) findViewById(R.id.sb_blur);

        ViewText = new ArrayList<View>();
        mViews = new ArrayList<>();
        // The order here is the picker order, so an index from the border adapter maps straight to
        // a drawable.
        iconBorderlist = new int[]{
                R.drawable.icon_none,
                R.drawable.border1, R.drawable.border2,
                R.drawable.border3, R.drawable.border4, R.drawable.border5,
                R.drawable.border6, R.drawable.border7, R.drawable.border8,
                R.drawable.border9, R.drawable.border10, R.drawable.border11,
                R.drawable.border12, R.drawable.border13, R.drawable.border14
                , R.drawable.border15, R.drawable.border16, R.drawable.border17
                , R.drawable.border18, R.drawable.border19, R.drawable.border20, R.drawable.border21, R.drawable.border23, R.drawable.border24
                , R.drawable.border25
        };

        iv_border = (ImageView) findViewById(R.id.iv_border);
        BorderRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_Border);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);

        recyclerViewSelectedImg = (RecyclerView) findViewById(R.id.rvSelectedImage);
        recyclerViewSelectedImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Frames are read from and written to the tmp folder inside the app folder on external
        // storage.
        tmppath = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name)
                + "/tmp";

        folderPath = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name);

        // Must run before the adapter is built and before bArr.get(0) below, because it replaces
        // fileList and fills bArr.
        getFileList(tmppath);

        localFontListAdapter = new ROB_WANRE_HorizontalImageFilterAdapter(this, fileList);
        recyclerViewSelectedImg.setAdapter(localFontListAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Border picker: a positive index loads that drawable through Glide and sets it on
        // ivBorderImage when ready; a failed load leaves the current border in place.
        ROB_WANRE_MyAdapter myAdapter = new ROB_WANRE_MyAdapter(
                iconBorderlist,
                new ROB_WANRE_MyAdapter.CurrentCollageIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int newIndex) {
                        // Index 0 clears the overlay to transparent; any negative index changes
                        // nothing.
                        if (newIndex > 0) {
                            Glide.with(ROB_WANRE_FilterActivity.this).load(iconBorderlist[newIndex])
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            ivBorderImage.setImageBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        }
                                    });
                        } else if (newIndex == 0)
                            ivBorderImage.setImageResource(R.color.transparent);
                    }
                },
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark),
                false,
                true
        );

        BorderRecyclerView.setLayoutManager(mLayoutManager);
        BorderRecyclerView.setAdapter(myAdapter);

        // The slider runs from 0 to the screen width and starts at full width, so the photo first
        // fills the square frame.
        SbSize.setMax(ROB_WANRE_Utils.getScreenWidth());
        SbSize.setProgress(ROB_WANRE_Utils.getScreenWidth());

        SbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // An odd size is bumped to the next even one, so 501 becomes 502 and the photo
                // stays centred on whole pixels; width and height are set to the same value to
                // keep it square.
                if (progress % 2 != 0) {
                    progress++;
                }
                layoutMirrorParams.height = progress;
                layoutMirrorParams.width = progress;
                ivImgPhoto.setLayoutParams(layoutMirrorParams);
                frameLayoutFlip.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The blur slider runs from 0 to 25 and starts at its maximum.
        SbBlur.setMax(25);
        SbBlur.setProgress(25);

        // flEditor is forced to a screen-width square, so every snapshot from getFrameBitmap has
        // that square size.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ROB_WANRE_Utils.getScreenWidth(), ROB_WANRE_Utils.getScreenWidth());
        l.gravity = Gravity.CENTER;
        flEditor.setLayoutParams(l);
        setLayout();
        // Resets the picked photo to index 0, so the blur button decodes the first photo until
        // ivclick records another.
        editor.putInt("key_name", 0);
        editor.commit();
        // If listing the asset folder fails, StickerFolder is left unset.
        try {
            StickerFolder = getAssets().list("stickers");
        } catch (IOException e) {
        }

        // Closing the sticker bar hides every tool panel and brings back the main bar.
        iv_closesticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);
                stickerEditll.setVisibility(View.GONE);
                MiddleMainLL.setVisibility(View.VISIBLE);
            }
        });

        // Positive rotation turns the sticker clockwise; three clicks from 0 give 6 degrees. The
        // bar holding these buttons is only made visible in onActivityResult, right after a
        // sticker has been added and made stext.
        iv_rotater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotater = rotater + 2;
                stext.setRotation(rotater);
            }
        });

        iv_rotatel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotater = rotater - 2;
                stext.setRotation(rotater);
            }
        });

        // No bound is applied: from scale 1, each click takes 0.1 off, so ten zoom-out clicks
        // bring the sticker to about 0.
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomin = zoomin - 0.1f;
                stext.setScaleX(zoomin);
                stext.setScaleY(zoomin);
            }
        });

        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomin = zoomin + 0.1f;
                stext.setScaleX(zoomin);
                stext.setScaleY(zoomin);
            }
        });

        // Mirrors the sticker left to right by pre-scaling its own matrix about the centre of the
        // bitmap last picked in the sticker grid; a 200x100 bitmap pivots at (100, 50). Integer
        // division drops the half pixel of odd sizes.
        fliph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stext.matrix.preScale(-1,1
                        , ROB_WANRE_CollageStickerGridActivity.bmp.getWidth() / 2, ROB_WANRE_CollageStickerGridActivity.bmp.getHeight() / 2);
                stext.invalidate();
            }
        });
        // Same as the horizontal flip, with the y axis negated so the sticker turns upside down.
        flipv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  stext.matrix.preScale(1,-1
                            , ROB_WANRE_CollageStickerGridActivity.bmp.getWidth() / 2, ROB_WANRE_CollageStickerGridActivity.bmp.getHeight() / 2);
                    stext.invalidate();

            }
        });

        // bringToFront puts the filter panel above the editor views before it is shown; the other
        // two panels are hidden so only one is open.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_filter.bringToFront();

                ll_filter.setVisibility(View.VISIBLE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);
            }
        });

        // The text dialog calls addtextSticker on this activity when the user confirms non-empty
        // text.
        iv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);

                TextDialouge textDialog = new TextDialouge(ROB_WANRE_FilterActivity.this, ROB_WANRE_FilterActivity.this);
                textDialog.show();
            }
        });

        iv_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_border.bringToFront();

                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.VISIBLE);
                ll_blur.setVisibility(View.GONE);
            }
        });

        // Opens the sticker grid for the first asset folder; the chosen bitmap comes back through
        // onActivityResult with RESULT_FROM_STICKER.
        iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);

                Intent intent = new Intent(ROB_WANRE_FilterActivity.this, ROB_WANRE_CollageStickerGridActivity.class);
                intent.putExtra("folderName", StickerFolder[0]);
                startActivityForResult(intent, RESULT_FROM_STICKER);
            }
        });

        // Blur mode decodes the picked photo at full size, fits it inside the editor and fills the
        // space behind it with a blurred copy.
        iv_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_blur.bringToFront();

                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.VISIBLE);
                // Both branches decode the photo at the stored index; index 0 reads entry 0 and
                // any other value reads that entry. The toast shows the index and which branch
                // ran.
                if(pref.getInt("key_name", 0)==0) {
                    Toast.makeText(getApplicationContext(), pref.getInt("key_name", 0)+"ifpart", 2000).show();
                    firstBitmap=null;
                    firstBitmap = ROB_WANRE_ScalingUtilities.checkBitmap(getRealPathFromURI(ROB_WANRE_FilterActivity.this,Uri.parse(ROB_WANRE_Extend.Final_Selected_Image.get(0).toString())));
                    mainBitmap = firstBitmap;
                    bitmapMain = firstBitmap;
                    ivImgPhoto.setImageBitmap(bitmapResize(firstBitmap));
                }else{
                    Toast.makeText(getApplicationContext(), pref.getInt("key_name", 0)+"elsepart", 2000).show();
                    firstBitmap=null;
                    firstBitmap = ROB_WANRE_ScalingUtilities.checkBitmap(getRealPathFromURI(ROB_WANRE_FilterActivity.this,Uri.parse(ROB_WANRE_Extend.Final_Selected_Image.get(pref.getInt("key_name", 0)).toString())));
                    mainBitmap = firstBitmap;
                    bitmapMain = firstBitmap;
                    ivImgPhoto.setImageBitmap(bitmapResize(firstBitmap));
                }
                // The photo keeps its current size, centred and scaled to fit inside it, while the
                // mirror frame takes the full size of the editor so the blurred background shows
                // around the photo.
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ivImgPhoto.getWidth(), ivImgPhoto.getHeight());
                l.gravity = Gravity.CENTER;
                ivImgPhoto.setLayoutParams(l);
                ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(flEditor.getWidth(), flEditor.getHeight());
                frameLayoutFlip.setLayoutParams(f);
                initBlur(1);
            }
        });

        // A touch on the editor closes the tool panels and takes the current sticker out of edit
        // mode. Returning false leaves the event unconsumed by this listener.
        flEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);

                if (stext != null)
                    stext.setInEdit(false);

                return false;
            }
        });

        // Needs at least one frame file in the tmp folder; with none, bArr.get(0) throws
        // IndexOutOfBoundsException.
        ivImgPhoto.setImageBitmap(bArr.get(0));
        ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // photoThumb starts from a 100x100 thumbnail of a bundled drawable, which addThumbToHs
        // uses to render the 16 effect previews.
        photoThumb = new ROB_WANRE_PhotoThumb(getApplicationContext(), ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1), 100, 100));
        // Started only after photoThumb exists, because the task reads it off the UI thread.
        new addThumbToHs().execute();

        // Back closes the screen without saving the editor.
        ivBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_filter.setVisibility(View.GONE);
                ll_border.setVisibility(View.GONE);
                ll_blur.setVisibility(View.GONE);
                HideView();

                // Saves the editor under the current imgpos before the stickers are removed; before
                // any pick (-1) that is photo 0, which onCreate shows. The first decoded frame is
                // then published through firstimgbitmap, and the activity returns RESULT_OK.
                saveImage(getFrameBitmap(), imgpos == -1 ? 0 : imgpos);
                refresh();
                ROB_WANRE_Utils.firstimgbitmap = bArr.get(0);
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // When imgposflagfilter is set, photo 0 counts as already picked, so the first ivclick
        // saves under the old position instead of taking the first-pick path.
        if (ROB_WANRE_Utils.imgposflagfilter) {
            imgpos = 0;
        } else {
            imgpos = -1;
        }
        // The wake lock is only created here; onResume, which follows onCreate, acquires it.
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
    }

    /**
     * Scales b to fit inside flEditor with its aspect ratio kept, using integer maths. With a
     * 1080x1080 editor, a 4000x3000 photo gives nh = 3000*1080/4000 = 810, so 1080x810; a
     * 3000x4000 photo gives 810x1080. flEditor must already be laid out, since createScaledBitmap
     * rejects a width or height of 0.
     */
    public Bitmap bitmapResize(Bitmap b) {

        int dw = flEditor.getWidth();
        int dh = flEditor.getHeight();

        int cw = b.getWidth();
        int ch = b.getHeight();

        int nw = 0;
        int nh = 0;

        if (cw >= ch) {
            nh = ((ch * dw) / cw);
            nw = dw;
            // A wide photo in a short frame is narrowed again so its height fits.
            if (nh > dh) {
                nw = ((nw * dh) / nh);
                nh = dh;
            }
        } else {
            nw = ((cw * dh) / ch);
            nh = dh;

            // A tall photo in a narrow frame is shortened again so its width fits.
            if (nw > dw) {
                nh = ((nh * dw) / nw);
                nw = dw;
            }
        }
        b56 = Bitmap.createScaledBitmap(b, nw, nh, true);

        return b56;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is acquired again on every resume, and released in onPause.
        this.wl.acquire();
    }

    @Override
    protected void onPause() {
        // Releases the lock acquired in onResume, so the screen may dim while the activity is in
        // the background.
        super.onPause();
        this.wl.release();
    }


    /**
     * Scale (-1, 1) negates x, so the bitmap is mirrored left to right.
     */
    public static Bitmap flipHBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Sizes the toolbar and bottom bars from a 1080x1920 design scaled to the real screen. On a
     * 720x1280 screen the toolbar is 720 by 1280*201/1920 = 134 pixels and the back and next
     * buttons are 54 by 54; the 32-pixel side margins are not scaled.
     */
    void setLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 201 / 1920);
        layoutToolbar.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 82 / 1080, getResources().getDisplayMetrics().heightPixels * 82 / 1920);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.leftMargin = 32;
        ivBtnBack.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 82 / 1080, getResources().getDisplayMetrics().heightPixels * 82 / 1920);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.rightMargin = 32;
        ivBtnNext.setLayoutParams(layoutParams3);

        // The five main tool icons share one params object of 216/1080 of the width, a fifth of
        // the bar, which matches the weight sum of 5 below.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 216 / 1080, getResources().getDisplayMetrics().heightPixels * 293 / 1920);
        iv_text.setLayoutParams(layoutParams2);
        iv_border.setLayoutParams(layoutParams2);
        iv_blur.setLayoutParams(layoutParams2);
        iv_sticker.setLayoutParams(layoutParams2);
        iv_filter.setLayoutParams(layoutParams2);


        // The seven sticker tools are each 154/1080 of the width, 1078 pixels in total on a 1080
        // screen, which matches the weight sum of 7.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 154 / 1080, getResources().getDisplayMetrics().heightPixels * 293 / 1920);
        iv_closesticker.setLayoutParams(layoutParams4);
        iv_rotater.setLayoutParams(layoutParams4);
        iv_rotatel.setLayoutParams(layoutParams4);
        zoomOut.setLayoutParams(layoutParams4);
        zoomIn.setLayoutParams(layoutParams4);
        fliph.setLayoutParams(layoutParams4);
        flipv.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 293 / 1920);
        ll_background.setWeightSum(5);
        ll_background.setLayoutParams(layoutParams5);
        ll_background2.setWeightSum(7);
        ll_background2.setLayoutParams(layoutParams5);

    }


    /**
     * Shows the current firstBitmap in the blur view at blur level 4, then keeps a screen-width
     * square centre crop of it for the next call; updateBlur then repeats this with the cropped
     * bitmap.
     */
    public void initBlur(int a1) {

        ivBackgroundBlur.setImageBitmap(firstBitmap);
        ivBackgroundBlur.setBlur(4);

        firstBitmap = ROB_WANRE_ScalingUtilities.scaleCenterCrop(firstBitmap, ROB_WANRE_Utils.getScreenWidth(), ROB_WANRE_Utils.getScreenWidth());

        updateBlur(25);
    }

    /**
     * Each call shows firstBitmap blurred at level 4 and then centre-crops it to a screen-width
     * square, which the next call shows.
     */
    public void updateBlur(int progress) {

        ivBackgroundBlur.setImageBitmap(firstBitmap);
        ivBackgroundBlur.setBlur(4);

        firstBitmap = ROB_WANRE_ScalingUtilities.scaleCenterCrop(firstBitmap, ROB_WANRE_Utils.getScreenWidth(), ROB_WANRE_Utils.getScreenWidth());

    }


    /**
     * Clears the border overlay and removes every sticker ever added from flEditor, so none of
     * them carries over to the next photo.
     */
    public void refresh() {
        ivBorderImage.setImageResource(R.color.transparent);

        for (int i = 0; i < mViews.size(); i++) {
            flEditor.removeView(mViews.get(i));
        }
    }


    /**
     * Switches the editor to the photo at loc with bitmap firstbitmap. The photo being left is
     * saved first, for example with imgpos 2 and loc 5 the editor is written over fileList[2] and
     * imgpos becomes 5. The new photo is then shown filling the editor, photoThumb is rebuilt from
     * it so effect taps apply to it, and refresh strips the old stickers and border.
     */
    public void ivclick(int loc, final Bitmap firstbitmap) {

        // Stores loc so the blur button decodes the same photo.
        editor.putInt("key_name", loc);
        editor.commit();

        ll_filter.setVisibility(View.GONE);
        ll_border.setVisibility(View.GONE);
        ll_blur.setVisibility(View.GONE);


        // Takes the current sticker out of edit mode before the snapshot.
        HideView();

        // imgpos is -1 until something has been picked. On that first pick the snapshot is of
        // photo 0, which onCreate shows, and is stored under 0.
        if (imgpos == -1) { //for first time
            imgpos = loc;
            saveImage(getFrameBitmap(), 0);
        } else { // for nth time
            saveImage(getFrameBitmap(), imgpos);

            imgpos = loc;
        }

        ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Rebuilds fileList from the folder after the save, so the list reflects the file just
        // written.
        getFileList(tmppath);

        ivImgPhoto.setImageBitmap(firstbitmap);

        // Photo and mirror frame both take the full editor size, undoing any change made by blur
        // mode or the size slider.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(flEditor.getWidth(), flEditor.getHeight());
        ivImgPhoto.setLayoutParams(l);
        frameLayoutFlip.setLayoutParams(l);
        photoThumb = new ROB_WANRE_PhotoThumb(getApplicationContext(), firstbitmap);

        localFontListAdapter.notifyDataSetChanged();

        // Must come after the save above; removing the stickers first would leave them out of the
        // saved frame.
        refresh();
        ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    /**
     * Removes the photo at position from Final_Selected_Image, fileList and the disk, only while
     * more than 3 entries remain. If the removed photo sits before imgpos, imgpos moves down one
     * to keep pointing at the same photo: with imgpos 4, deleting 1 gives 3. The list view gets a
     * new adapter over the rebuilt fileList.
     */
    public void deleteclick(int position, View v) {
        if(ROB_WANRE_Extend.Final_Selected_Image.size()>3) {
            ROB_WANRE_Extend.Final_Selected_Image.remove(position);
            File file = new File(fileList.get(position));
            fileList.remove(position);
            if (position < imgpos) {
                imgpos--;
            }
            if (file.exists()) {
                file.delete();
            }
            v.setVisibility(View.GONE);
            getFileList(tmppath);
            localFontListAdapter = new ROB_WANRE_HorizontalImageFilterAdapter(this, fileList);
            recyclerViewSelectedImg.setAdapter(localFontListAdapter);
        }else{
            Toast.makeText(this,"Select At Least 2 Images ..",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the sticker grid is handled. Rotation starts again from 0
        // and zoom from scale 1 for the new sticker.
        if (resultCode == RESULT_OK && requestCode == RESULT_FROM_STICKER) {
            rotater = 0;
            zoomin = 1;
            stickerEditll.setVisibility(View.VISIBLE);
            MiddleMainLL.setVisibility(View.GONE);

            addtextSticker(0, ROB_WANRE_CollageStickerGridActivity.bmp);
        }
    }


    /**
     * Looks up the file path stored in MediaStore's DATA column for contentUri; returns null when
     * the query yields no row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;

        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }


    /**
     * Same lookup through the given context; the cursor is closed in the finally block even when
     * reading it throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes b as JPEG at quality 70 over the tmp file that fileList holds at i: frame_(i+1).jpg
     * until a photo before it is deleted. It then points Final_Selected_Image[i] at the
     * MediaStore URI of that file. Any exception is only printed, so a failed save leaves the list
     * entry unchanged.
     */
    private void saveImage(Bitmap b, int i) {
        try {
            // The tmp folder is created first so the FileOutputStream below can open the file.
            File file = new File(folderPath + "/tmp");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The existing file is deleted before writing, so the new JPEG replaces it at the same
            // path.
            this.file = new File(fileList.get(i));
            if (this.file.exists())
                this.file.delete();
            Uri imageUri = Uri.parse("file://" + this.file.getPath());


            mImageUri = imageUri;

            FileOutputStream fos = new FileOutputStream(this.file);
            b.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();



            // getImageContentUri finds the MediaStore row for the written path or inserts one, and
            // that content URI replaces the list entry.
            ROB_WANRE_Extend.Final_Selected_Image.set(i, getImageContentUri(this, new File(this.file.getAbsolutePath())).toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a sticker view from sticker, or from the drawable resource when sticker is null, adds
     * it over the editor, records it in ViewText and mViews and makes it the one being edited.
     * Both callers pass 0 with a bitmap.
     */
    private void addtextSticker(int drawable, Bitmap sticker) {
        final ROB_WANRE_StickerViews stickertext = new ROB_WANRE_StickerViews(this);
        if (sticker == null) {
            stickertext.setImageResource(drawable);
        } else {
            stickertext.setBitmap(sticker);
        }
        stickertext.setOperationListener(new ROB_WANRE_StickerViews.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Deleting takes the sticker out of ViewText and the editor; mViews still holds
                // it.
                ViewText.remove(stickertext);
                flEditor.removeView(stickertext);
            }

            @Override
            public void onEdit(ROB_WANRE_StickerViews ROB_StickerView) {

                // The sticker captured here, not the argument, becomes the current one; stext is
                // already set because addtextSticker made this sticker current.
                HideView();
                stext.setInEdit(false);
                stext = stickertext;
                stext.setInEdit(true);
            }

            // Moves the sticker to the end of ViewText and on top of the editor's views. If it is
            // already last, nothing changes.
            @Override
            public void onTop(ROB_WANRE_StickerViews ROB_StickerView) {
                int position = ViewText.indexOf(ROB_StickerView);
                if (position == ViewText.size() - 1) {

                    return;
                }

                ROB_WANRE_StickerViews stickertext = (ROB_WANRE_StickerViews) ViewText.remove(position);
                ViewText.add(ViewText.size(), stickertext);
                stickertext.bringToFront();
            }

            @Override
            public void onopacity(ROB_WANRE_StickerViews ROB_StickerView) {

                // Moves the sticker to the end of ViewText like onTop, but without bringing its
                // view to the front, so only the list order changes.
                int position = ViewText.indexOf(ROB_StickerView);
                if (position == ViewText.size() - 1) {
                    return;
                }

                ROB_WANRE_StickerViews stickertext = (ROB_WANRE_StickerViews) ViewText.remove(position);
                ViewText.add(ViewText.size(), stickertext);
            }

        });
        // The sticker covers the whole editor and is placed above the views already there.
        flEditor.addView(stickertext, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewText.add(stickertext);
        mViews.add(stickertext);
        setcurrentedittext(stickertext);
    }

    /**
     * Called before each snapshot and before picking another sticker, so the current sticker is
     * captured and left out of edit mode.
     */
    public void HideView() {
        if (stext != null)
            stext.setInEdit(false);
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before stktxt
     * takes its place.
     */
    private void setcurrentedittext(ROB_WANRE_StickerViews stktxt) {
        if (stext != null)
            stext.setInEdit(false);
        stext = stktxt;
        stext.setInEdit(true);
    }

    /**
     * Points Final_Selected_Image[position] at the MediaStore URI of the file last written by
     * saveImage, logging the list first, and asks the media scanner to index that file. It reads
     * this.file, which is only set once saveImage has run.
     */
    public void callEditIntentpop(int position) {

        ROB_WANRE_Extend.Temp_URL = file.getAbsolutePath();
        ROB_WANRE_Extend.Temp_Position = position;
        for (int i = 0; i < ROB_WANRE_Extend.Final_Selected_Image.size(); i++) {
            Log.e("", "==Above==" + ROB_WANRE_Extend.Final_Selected_Image.get(i));
        }

        Log.e("", "File Path=======AAAAA"
                + getImageContentUri(this, new File(ROB_WANRE_Extend.Temp_URL)));
        ROB_WANRE_Extend.Final_Selected_Image.set(ROB_WANRE_Extend.Temp_Position,
                getImageContentUri(this, new File(ROB_WANRE_Extend.Temp_URL))
                        .toString());

        scanFile(ROB_WANRE_Extend.Temp_URL);
    }

    /**
     * The scan runs through the platform media scanner; the callback only logs the scanned path.
     */
    private void scanFile(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {

                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    /**
     * Finds the MediaStore image whose DATA path equals imageFile's absolute path and returns its
     * content URI, such as EXTERNAL_CONTENT_URI plus "/42" for id 42. When no row matches and the
     * file exists, a new row with that path is inserted and its URI returned; otherwise the result
     * is null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Renders flEditor through its drawing cache and returns a bitmap of what it shows now.
     * postInvalidate only schedules a redraw; the bitmap is taken from the cache before the cache
     * is destroyed.
     */
    public Bitmap getFrameBitmap() {
        flEditor.postInvalidate();
        flEditor.setDrawingCacheEnabled(true);
        flEditor.buildDrawingCache();
        Bitmap b = null;
        b = Bitmap.createBitmap(flEditor.getDrawingCache());
        flEditor.destroyDrawingCache();
        return b;
    }

    /**
     * Crops away the fully transparent border. For a 10x10 bitmap whose only visible pixels are at
     * (3,2) and (6,5), the box runs x 3 to 6 and y 2 to 5, giving a 4x4 result. Every pixel is
     * read with getPixel, so the cost grows with width times height.
     */
    public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // When no pixel has alpha above 0, maxX stays -1, below minX, and the method returns null.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);
    }

    /**
     * Rebuilds fileList from the frame files in imageDir, sorted by name, and appends a
     * down-sampled decode of each to bArr. A missing folder, a null listing or no matches leave
     * fileList empty.
     */
    private void getFileList(String imageDir) {
        int height = ROB_WANRE_Utils.getScreenHeight();
        int width = ROB_WANRE_Utils.getScreenWidth();
        fileList = new ArrayList<String>();
        File selectedFile = new File(imageDir);
        if (selectedFile.exists()) {
            File[] filelist = selectedFile.listFiles(new MyFileNameFilter());
            if (filelist != null) {
                Arrays.sort(filelist);
                int length = filelist.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        // frame_00000.jpg, the name for index -1, is always left out of both
                        // lists.
                        if (!filelist[i].getName().equals("frame_00000.jpg")) {
                            fileList.add(filelist[i].getAbsolutePath());
                            // The first decode reads only the image bounds, which
                            // calculateInSampleSize needs to choose the sample size for the real
                            // decode.
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filelist[i].getAbsolutePath(), bmOptions);

                            bmOptions.inSampleSize = calculateInSampleSize(bmOptions, width, height);
                            // Decode bitmap with inSampleSize set
                            bmOptions.inJustDecodeBounds = false;
                            Bitmap bp = BitmapFactory.decodeFile(filelist[i].getAbsolutePath(), bmOptions);
                            bArr.add(bp);

                        }

                    }
                }
            }
        }

    }

    /**
     * Picks a power-of-two sample size against the screen size, starting from 2, so every image is
     * decoded at half size or less. A 500x500 image skips the loop and decodes at 250x250; a
     * 4000x3000 image against a 1080x1920 screen stops at 2, since 1500/2 is not above 1920, and
     * decodes at 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 2;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Name filter used by getFileList to pick the frame files out of the tmp folder.
     */
    public static class MyFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            // The match is case-insensitive and checks only the "frame_00" prefix. The start names
            // files frame_(index+1) with five digits, so only indexes 0 to 998 (frame_00001 to
            // frame_00999) are picked up here.
            return name.toLowerCase().startsWith("frame_00");
        }
    }

    /**
     * Chained from addThumbToHs; doInBackground returns null, and the work happens in
     * onPostExecute on the UI thread.
     */
    class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap aLong) {
            // The snapshot is taken here, on the UI thread, at full size: a tapped effect replaces
            // the photo in the editor.
            photoThumb = new ROB_WANRE_PhotoThumb(getApplicationContext(), getFrameBitmap());

            // Closes the dialog opened by addThumbToHs, ending the wait that covers both tasks.
            pd.dismiss();
        }
    }

    /**
     * Builds the 16 effect preview thumbnails while a non-cancellable progress dialog blocks the
     * screen.
     */
    private class addThumbToHs extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(ROB_WANRE_FilterActivity.this, R.style.AppDialogTheme);
            pd.setMessage("Please Wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each effect is rendered from photoThumb on the background thread; only creating and
            // adding the ImageView is posted to the UI thread, and pos keeps each index for its
            // tag.
            for (int i = 0; i < 16; i++) {
                final Bitmap Bhim = photoThumb.ApplyEfffectToImg(i);
                final int pos = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Previews are 60dp squares with 10dp margins on the left, top and bottom.
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ROB_WANRE_Utils.dpToPx(60), ROB_WANRE_Utils.dpToPx(60));
                        l.setMargins(ROB_WANRE_Utils.dpToPx(10), ROB_WANRE_Utils.dpToPx(10), 0, ROB_WANRE_Utils.dpToPx(10));
                        l.gravity = Gravity.CENTER;

                        ImageView iv = new ImageView(getApplicationContext());
                        iv.setLayoutParams(l);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageBitmap(Bhim);

                        ivThumbEffect.add(iv);
                        // The tag carries the effect index that onclickeffectthumb parses back.
                        iv.setTag("" + pos);
                        iv.setOnClickListener(onclickeffectthumb);

                        llThumbResult.addView(iv);
                    }
                });
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The UI posts above come before this call, so the previews are in place before
            // loadEffectBitmap replaces photoThumb.
            new loadEffectBitmap().execute();
        }
    }

    /**
     * Parses the effect index from the tapped preview's tag and shows photoThumb with that effect
     * in the editor. photoThumb is whichever was built last, by loadEffectBitmap or by ivclick.
     */
    View.OnClickListener onclickeffectthumb = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag() + "");
            ivImgPhoto.setImageBitmap(null);
            Bitmap Bhim = photoThumb.ApplyEfffectToImg(pos);
            ivImgPhoto.setImageBitmap(Bhim);
        }
    };

    /**
     * Dialog for typing a text sticker and choosing its font, colour, style and alignment; OK
     * turns the preview layout into a bitmap and hands it to addtextSticker on frameeditor.
     */
    public class TextDialouge extends Dialog implements View.OnClickListener {

        public Activity activity1;
        final ROB_WANRE_FilterActivity frameeditor;
        public ImageView iv_cancel, iv_ok;
        private ImageView iv_textstylebold, iv_textstypeitalik, iv_textstypebolditalik, iv_textstypenormal;
        private ImageView iv_alignleft, iv_acenter, iv_aright, ivcolor;
        /**
         * Opaque black; the colour picker opens at this value and stores each confirmed choice
         * back here.
         */
        int initialColor = 0xff000000;
        private EditText edtext;
        private Spinner spinner;
        private Typeface typefacetext;
        private RelativeLayout relativeimg;
        RelativeLayout raltivepopup;

        public TextDialouge(ROB_WANRE_FilterActivity frameeditor1, Activity activity) {
            super(activity);
            this.frameeditor = frameeditor1;
            this.activity1 = activity;

        }

        /**
         * The bitmap comes from drawing relativeimg as it is laid out, so it carries the
         * EditText's text, size, colour, typeface and alignment, and has relativeimg's width and
         * height.
         */
        private Bitmap setTextBitmap(String edittext, float f, int color,
                                     Typeface typefacetext) {
            Bitmap retval = Bitmap.createBitmap(relativeimg.getWidth(), relativeimg
                    .getHeight(), Bitmap.Config.ARGB_8888);

            relativeimg.draw(new Canvas(retval));

            return retval;


        }


        private void seteditcolor(int i) {
            edtext.setTextColor(i);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.alignleft:
                    edtext.setGravity(Gravity.LEFT);
                    break;

                case R.id.acenter:
                    edtext.setGravity(Gravity.CENTER);
                    break;

                case R.id.aright:
                    edtext.setGravity(Gravity.RIGHT);
                    break;

                case R.id.imgtextcolor:

                    AmbilWarnaDialog dialog = new AmbilWarnaDialog(ROB_WANRE_FilterActivity.this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            initialColor = color;
                            edtext.setTextColor(initialColor);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.llcancelbutton:
                    dismiss();
                    break;
                case R.id.llokbutton:
                    // Empty text only shows a toast and keeps the dialog open.
                    if (edtext.getText().toString().equals("")) {
                        Toast.makeText(frameeditor.getApplicationContext(),
                                "Please add text.", Toast.LENGTH_LONG).show();

                    } else {
                        // The cursor is hidden before the layout is drawn so it does not appear in
                        // the sticker bitmap.
                        edtext.setCursorVisible(false);
                        frameeditor.addtextSticker(
                                0,
                                setTextBitmap(edtext.getText().toString(),
                                        edtext.getTextSize(), edtext
                                                .getCurrentTextColor(), edtext
                                                .getTypeface()));
                        dismiss();

                    }
                    break;
                case R.id.textstypebold:
                    // The style buttons reapply the font chosen in the spinner with a different
                    // style, so a later font choice from the spinner sets the plain font again.
                    edtext.setTypeface(typefacetext, Typeface.BOLD);
                    break;

                case R.id.textstypeitalik:
                    edtext.setTypeface(typefacetext, Typeface.ITALIC);
                    break;

                case R.id.textstypebolditalik:
                    edtext.setTypeface(typefacetext, Typeface.BOLD_ITALIC);

                    break;

                case R.id.textstypenormal:
                    edtext.setTypeface(typefacetext, Typeface.NORMAL);
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rob_wanre_popupdialogtext);



            // Each entry is a font file name under assets/fonts; the spinner loads the chosen one
            // with Typeface.createFromAsset.
            final List<String> fontlist = Arrays.asList(frameeditor.getResources().getStringArray(R.array.fontcategory));
            relativeimg = (RelativeLayout) findViewById(R.id.imglayout);

            iv_ok = (ImageView) findViewById(R.id.llokbutton);
            edtext = (EditText) findViewById(R.id.tatootext);
            ivcolor = (ImageView) findViewById(R.id.imgtextcolor);
            iv_cancel = (ImageView) findViewById(R.id.llcancelbutton);
            iv_textstylebold = (ImageView) findViewById(R.id.textstypebold);
            iv_textstypeitalik = (ImageView) findViewById(R.id.textstypeitalik);
            iv_textstypebolditalik = (ImageView) findViewById(R.id.textstypebolditalik);
            iv_textstypenormal = (ImageView) findViewById(R.id.textstypenormal);
            iv_alignleft = (ImageView) findViewById(R.id.alignleft);
            iv_acenter = (ImageView) findViewById(R.id.acenter);
            raltivepopup = (RelativeLayout) findViewById(R.id.raltivepopup);
            iv_aright = (ImageView) findViewById(R.id.aright);
            spinner = (Spinner) findViewById(R.id.buttonchange);
            spinner.setAdapter(new FontSpinnerAdapter(frameeditor.getApplicationContext(), fontlist));


            // OK and cancel use the same 1080x1920 design scale as the activity: 280 by 83 pixels
            // on a 1080x1920 screen, sharing their row by weight.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ROB_WANRE_FilterActivity.this.getResources().getDisplayMetrics().widthPixels * 280 / 1080, ROB_WANRE_FilterActivity.this.getResources().getDisplayMetrics().heightPixels * 83 / 1920);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            iv_cancel.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ROB_WANRE_FilterActivity.this.getResources().getDisplayMetrics().widthPixels * 280 / 1080, ROB_WANRE_FilterActivity.this.getResources().getDisplayMetrics().heightPixels * 83 / 1920);
            layoutParams1.weight = 1;
            layoutParams1.gravity = Gravity.CENTER;
            iv_ok.setLayoutParams(layoutParams1);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int pos, long id) {
                    typefacetext = Typeface.createFromAsset(frameeditor
                            .getAssets(), "fonts/" + fontlist.get(pos));

                    edtext.setTypeface(typefacetext);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            iv_aright.setOnClickListener(this);
            iv_alignleft.setOnClickListener(this);
            iv_acenter.setOnClickListener(this);

            iv_ok.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);


            ivcolor.setOnClickListener(this);

            iv_textstylebold.setOnClickListener(this);
            iv_textstypeitalik.setOnClickListener(this);
            iv_textstypebolditalik.setOnClickListener(this);
            iv_textstypenormal.setOnClickListener(this);


        }


        class TextDataCallback implements ROB_WANRE_textdata {

            @Override
            public void onPicked(int index) {

            }

        }

        /**
         * Applies a colour picked through the ROB_WANRE_textcolor callback to the text.
         */
        class TextColorCallback implements ROB_WANRE_textcolor {

            @Override
            public void onColorPicked(DialogInterface dialog, int color, Integer[] colors) {
                seteditcolor(color);
            }
        }

        class DialogClickListener implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }

        /**
         * Spinner adapter that shows each font name written in its own font, reusing row views
         * through ViewHolder.
         */
        class FontSpinnerAdapter extends BaseAdapter
        {
            Context context;
            List<String> dd = new ArrayList<String>();

            class ViewHolder {
                TextView label;
            }

            public FontSpinnerAdapter(Context context, List<String> list) {
                this.context = context;
                dd = list;
            }

            public int getCount() {
                return dd.size();
            }

            public Object getItem(int i) {
                return dd.get(i);
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View view, ViewGroup viewGroup)
            {
                ViewHolder viewHolder;
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = ((LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rob_wanre_spinneritem, viewGroup, false);
                    viewHolder.label = (TextView) view.findViewById(R.id.txttype);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The label drops the first character and the last four of the file name, so
                // "1Roboto.ttf" shows as "Roboto"; names need at least five characters.
                viewHolder.label.setText(dd.get(i).substring(1, dd.get(i)
                        .length() - 4));
                // The typeface is loaded from assets again each time a row is bound.
                viewHolder.label.setTypeface(Typeface.createFromAsset(context
                        .getAssets(), "fonts/" + dd.get(i)));
                return view;
            }
        }
    }

}
