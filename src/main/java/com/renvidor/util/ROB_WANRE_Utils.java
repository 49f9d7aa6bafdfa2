/*
 * Static helpers and app-wide shared state: loading fonts from assets, converting dp to pixels and
 * reading screen size from the system display metrics, building a storage path from the app name,
 * creating an image view for a FrameLayout, and checking connectivity. The public static fields
 * act as global variables that any class can read or write between screens. Nothing in this class
 * resets them, so their values last for the life of the process.
 */
package com.renvidor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jgabrielfreitas.core.R;
import com.renvidor.model.ROB_WANRE_ImageSelect;
import com.renvidor.model.ROB_WANRE_SelectBucketImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ROB_WANRE_Utils {

    /**
     * None of these statics is synchronized or cleared here. pos, framePostion, filterIndex and
     * audioSelected start at -1, the lists and map start empty, and packArr and namearr start
     * null.
     */
    public static int height;
    public static int width;
    public static int pos = -1;
    public static int noRepeat = 5;
    public static int framePostion = -1;
    public static int filterIndex = -1;
    public static int color = Color.BLACK;
    public static Float nownew = 2.0f;
    public static boolean isPermission = true;
    public static boolean isFromOnlineFrame;
    public static String[] fontFromAsset = {"1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s", "9s"};
    public static ArrayList<String> arrlink = new ArrayList<>();
    public static ArrayList<ROB_WANRE_SelectBucketImage> imageUri = new ArrayList<>();
    public static ArrayList<ROB_WANRE_ImageSelect> selectImageList = new ArrayList<>();
    public static HashMap<Integer, Set<String>> cropSelection = new HashMap<>();
    public static Bitmap bitmap;
    public static Bitmap firstimgbitmap;
    public static int audioSelected = -1;
    public static boolean imgposflagfilter;
    public static String onlineFramePath;
    public static String frontCover, backCover;
    public static boolean fist = true;
    public static boolean packageisLoad;
    public static ArrayList<String> packArr, namearr;
    public static String themeName;
    public static int textFont = 1;
    public static Typeface typeface2;
    public static String pathextra;
    public static String videoFor;
    public static final float DEFAULT_FONT_SCALE = 1.0f;

    public ROB_WANRE_Utils() {
    }

    /**
     * Loads helvetica_neue.ttf from assets again on every call, with no caching; createFromAsset
     * throws if the asset is missing.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "helvetica_neue.ttf");
    }

    public static Typeface getTypeface(Context context, String childPath) {
        return Typeface.createFromAsset(context.getAssets(), childPath);
    }

    /**
     * Uses the system display density and truncates toward zero: 10 dp at density 1.5 gives 15,
     * while 10 dp at 1.33 gives 13.3, which is cut to 13.
     */
    public static int dpToPx(int dp) {

        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Hue angles in degrees on the 0 to 360 color wheel.
     */
    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_CYAN = 180.0f;
    public static final float HUE_VIOLET = 270.0f;

    public static String getPath(Context context) {
        // Joins the external storage root and the app_name string with a slash; the folder is not
        // created here.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + context.getResources().getString(R.string.app_name);
        return path;

    }

    public static ImageView createImageView(Context context, int x, int y, int width, int height) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = x;
        lp.topMargin = y;
        // With CENTER gravity, FrameLayout first centers the child and then shifts it by the
        // margins, so x and y are offsets from the center: a 400 px view in a 1080 px parent with
        // x of 20 starts at 360, not at 20.
        lp.gravity = Gravity.CENTER;

        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public static boolean isInternetConnected(Context con) {
        try {
            // Only the mobile and Wi-Fi networks are checked, and a connecting state counts as
            // connected; a null manager or any exception yields false.
            ConnectivityManager connectivity = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobile != null && mobile.isConnectedOrConnecting() || wifi != null && wifi.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
