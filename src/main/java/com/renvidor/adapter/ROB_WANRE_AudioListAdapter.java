/*
 * Shows audio tracks from a media-store cursor as RecyclerView rows and reports a tapped row to
 * the audio selection activity that hosts the list. The cursor comes in through the constructor or
 * changeCursor, and every row is read by moving that one cursor to the row's position. Binding
 * stores the row's position as a string tag on its clickable cell. onClick parses that tag back,
 * moves the same cursor to the row and reads the file path there. The context must be a
 * ROB_WANRE_AudioSelectActivity, since onClick casts it to that type.
 */
package com.renvidor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretia.slideshowmakerphototovideomaker.R;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_AudioSelectActivity;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class ROB_WANRE_AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Duration in milliseconds of the row bound last. Being static, it is shared by all adapters
     * and overwritten on each bind.
     */
    public static int mills;
    /**
     * getItemViewType returns VIEW_TYPE_DEFAULT for every position, so rows are created and bound
     * as default rows; the loader type binds nothing.
     */
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    private Cursor cursor;
    private Context aContext;

    public ROB_WANRE_AudioListAdapter(Context context, Cursor cursor) {
        this.aContext = context;
        this.cursor = cursor;
    }

    /**
     * The old cursor is not closed here; notifyDataSetChanged makes every visible row rebind
     * against the new cursor.
     */
    public void changeCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        TextView tvDisplayName, row_Duration, row_Size;
        RelativeLayout rowLayout;
        LinearLayout llGridParentCell;
        RelativeLayout rlGridCell;
        ImageView iv_music;

        public CellFeedViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the cursor, so a null cursor throws here.
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindDefaultFeedItem(position, cellFeedViewHolder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(cellFeedViewHolder);
        }
    }

    private void bindDefaultFeedItem(int position, CellFeedViewHolder holder) {

        // The move is needed on every bind because onClick also moves this same cursor; all reads
        // below use the current row.
        cursor.moveToPosition(position);
        final int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        final int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        final int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
        // Fails early when the cursor lacks these columns
        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        // The size column is parsed as an int of bytes, so a null or non-numeric value throws
        // NumberFormatException. Example: 3,500,000 bytes / 1024 / 1024 = 3.3378, which round
        // turns into 3.34 MB.
        int displaySize = Integer.parseInt(cursor.getString(sizeIndex));
        float tempSize = ROB_WANRE_AudioListAdapter.round(displaySize / 1024.0F / 1024.0F, 2);
        // A null duration falls back to 0, which formats as "00:00".
        if (cursor.getString(durationIndex) != null) {
            mills = Integer.parseInt(cursor.getString(durationIndex));
        } else {
            mills = 0;
        }
        String duration = formatTimeUnit(mills);
        holder.row_Duration.setText("Duration - " + duration);
        holder.tvDisplayName.setText("" + cursor.getString(titleIndex));
        holder.row_Size.setText("Size - " + tempSize + " MB");
        Log.e("", "=====****" + cursor.getString(titleIndex));
        // onClick parses this string back into the position to find the row again.
        holder.rlGridCell.setTag("" + position);
    }

    private void bindLoadingFeedItem(CellFeedViewHolder holder) {
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_DEFAULT gets a holder, with its views looked up once here; any other type
        // returns null.
        if (viewType == VIEW_TYPE_DEFAULT) {
            View view;
            view = LayoutInflater.from(aContext).inflate(R.layout.rob_wanre_row_audio_list, parent, false);
            CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(view);

            cellFeedViewHolder.llGridParentCell = (LinearLayout) view.findViewById(R.id.llGridParentCell);
            cellFeedViewHolder.rlGridCell = (RelativeLayout) view.findViewById(R.id.rlGridCell);
            cellFeedViewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.rowLayout);
            cellFeedViewHolder.row_Size = (TextView) view.findViewById(R.id.row_Size);
            cellFeedViewHolder.row_Duration = (TextView) view.findViewById(R.id.row_Duration);
            cellFeedViewHolder.rlGridCell.setOnClickListener(this);

            cellFeedViewHolder.iv_music = (ImageView) view.findViewById(R.id.iv_music);

            // The icon size scales from a 1080x1920 reference screen with integer division. On
            // 720x1280 it is 720*110/1080 = 73 px wide and 1280*109/1920 = 72 px tall.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    aContext.getResources().getDisplayMetrics().widthPixels * 110 / 1080, aContext.getResources().getDisplayMetrics().heightPixels * 109 / 1920);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.leftMargin = 20;
            cellFeedViewHolder.iv_music.setLayoutParams(params1);
            cellFeedViewHolder.tvDisplayName = (TextView) view.findViewById(R.id.tvDisplayName);
            return cellFeedViewHolder;
        }

        return null;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rlGridCell) {
            // Reads back the position string set as the tag in bindDefaultFeedItem.
            int pos = Integer.parseInt("" + v.getTag());
            cursor.moveToPosition(pos);
            final int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            String file_Path = cursor.getString(pathIndex);
            ROB_WANRE_AudioSelectActivity audioSelectActivity = (ROB_WANRE_AudioSelectActivity) this.aContext;
            // Columns 2 and 3 are read by raw index, so their meaning depends on the column order
            // of the query that built the cursor.
            audioSelectActivity.setbottomview(pos, file_Path, cursor.getString(2), cursor.getString(3));
        }
    }

    /**
     * Float.toString gives BigDecimal the short decimal form rather than the exact binary value
     * before rounding half-up. For example, 2.345f rounds to 2.35.
     */
    public static float round(float d, int decimal) {
        return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }
}
