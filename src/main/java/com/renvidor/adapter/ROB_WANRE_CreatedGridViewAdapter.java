/*
 * Fills a grid with the user's created videos, one item per row, each showing a thumbnail, title,
 * duration and date, with share and delete buttons. Rows reuse views through a ViewHolder kept in
 * the view's tag. Every bind resets sizes, text and listeners, so a recycled view shows the
 * current item. Thumbnails load through the universal image loader held statically by
 * ROB_WANRE_VideoList. Delete hands the video path and position to that activity's call_Edit, so
 * the context must be a ROB_WANRE_VideoList. Tapping a row opens ROB_WANRE_VideoViewActivity with
 * the video path.
 */
package com.renvidor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belretia.slideshowmakerphototovideomaker.R;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_VideoList;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_VideoViewActivity;
import com.renvidor.model.ROB_WANRE_CreatedGridviewItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ROB_WANRE_CreatedGridViewAdapter extends BaseAdapter {
    Activity activity;
    private Context mContext;
    private DisplayImageOptions options;
    private List<ROB_WANRE_CreatedGridviewItem> mItems;

    public static final String DATE_FORMAT = "MM/dd/yyyy";
    public static final String DATE_DASH_FORMAT = "yyyy-MM-dd";

    /**
     * The list is kept as given, so remove() also changes the caller's list.
     */
    public ROB_WANRE_CreatedGridViewAdapter(Context c, List<ROB_WANRE_CreatedGridviewItem> mItems) {

        mContext = c;
        this.mItems = mItems;
    }

    public int getCount() {

        return mItems.size();
    }

    public Object getItem(int position) {

        return mItems.get(position);
    }

    public long getItemId(int position) {

        // The id is the position, so ids after a removed item shift down by one.
        return position;
    }

    /**
     * Only the list changes; the caller has to notify the adapter before the grid reflects the
     * removal.
     */
    public void remove(int position)
    {
        mItems.remove(position);
    }

    private static class ViewHolder {
        ImageView ivImage, ivBtnshare;
        ImageView ivBtnDelete;
        TextView tvVideoTitle;
        ImageView iv_date, iv_time;
        TextView tv_date, tv_time;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Inflation and view lookup happen only when there is no recycled view; otherwise the
        // holder cached in the tag is reused.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.rob_wanre_row_video_convert, parent, false);
            holder = new ROB_WANRE_CreatedGridViewAdapter.ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivVideoThumb);
            holder.iv_date = (ImageView) convertView.findViewById(R.id.iv_date);
            holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tvVideoTitle);
            holder.ivBtnDelete = (ImageView) convertView.findViewById(R.id.ivBtnDelete);
            holder.ivBtnshare = (ImageView) convertView.findViewById(R.id.ivBtnshare);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
            convertView.setTag(holder);
        } else {
            holder = (ROB_WANRE_CreatedGridViewAdapter.ViewHolder) convertView.getTag();
        }

        final ROB_WANRE_CreatedGridviewItem item = mItems.get(position);

        // Sizes scale from a 1080x1920 reference screen with integer division. On 720x1280 the
        // date icon is 720*47/1080 = 31 px by 1280*43/1920 = 28 px.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels * 47 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 43 / 1920);
        holder.iv_date.setLayoutParams(params0);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels * 47 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 43 / 1920);
        holder.iv_time.setLayoutParams(params5);


        // Delete and share buttons are 125x70 on the reference screen. Delete gets an 8 px bottom
        // margin and share an 8 px top margin plus right gravity.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels * 125 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        params.bottomMargin = 8;
        params.gravity = Gravity.CENTER_VERTICAL;
        holder.ivBtnDelete.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels * 125 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        params1.topMargin = 8;
        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        holder.ivBtnshare.setLayoutParams(params1);


        // Built again on each bind. A null or empty video_uri shows the transparent colour. Images
        // are decoded downscaled by a power of two and start loading after a 100 ms delay.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans).cacheInMemory(true).cacheOnDisk(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).build();
        ROB_WANRE_VideoList.imgLoader.displayImage(item.video_uri, holder.ivImage, options);
        // Any exception while formatting the duration or date is caught and dropped, so later
        // steps in this block are skipped and those text views keep their earlier text.
        try {
            holder.tv_time.setText("" + formatTimeUnit(item.dura));
            // The pattern pads the day to two digits but not the month.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy");
            String convertedDate = formatter.format(item.date.getTime());
            holder.tv_date.setText("" + convertedDate);
        } catch (Exception e) {
        }
        // Every ".mp4" in the name is removed, not only a trailing one.
        holder.tvVideoTitle.setText(item.video_name.replace(".mp4", ""));
        holder.ivBtnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File oldFile = new File(item.video_original_path);

                // On API 23 and above the file is shared as a FileProvider content URI under the
                // given authority; getUriForFile throws IllegalArgumentException if that authority
                // is not set up to cover the file's path. Older versions share a plain file URI.
                if (Build.VERSION.SDK_INT >= 23) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The text starts with the app name from the library's string resources, followed
                // by a store link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, " " + mContext.getString(com.jgabrielfreitas.core.R.string.app_name) + " using this link and make beautiful video: " + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                Uri photoUri = FileProvider.getUriForFile(mContext, "com.example.slideshowmaker.provider", oldFile);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, photoUri);
                mContext.startActivity(Intent.createChooser(share, "Share video using"));
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, " " + mContext.getString(com.jgabrielfreitas.core.R.string.app_name) + " using this link and make beautiful video: " + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    Uri photoUri = Uri.fromFile(oldFile);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);
                    mContext.startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        });
        holder.ivBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException unless the context is the video list
                // activity. The position is the one captured when this row was bound.
                ROB_WANRE_VideoList videoList = (ROB_WANRE_VideoList) mContext;
                videoList.call_Edit(item.video_original_path.toString(), position);
            }
        });
        // This listener is replaced on every bind, so it always opens the item now shown in the
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("", "Card View");
                Intent intent = new Intent(mContext, ROB_WANRE_VideoViewActivity.class);
                intent.putExtra("videourl", item.video_original_path);
                intent.putExtra("fromList", true);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Formats as hh:mm:ss. For 3,725,000 ms: 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
     * seconds, giving "01:02:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

}
