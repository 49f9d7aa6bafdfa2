/*
 * Binds each path of the editor's photo list to a row showing a small preview and forwards taps to
 * the hosting ROB_WANRE_FilterActivity, which must be the context passed in. An image tap hands
 * the activity the row's index and a full decode from ROB_WANRE_ScalingUtilities.checkBitmap. A
 * delete tap hands it the index and the row's view.
 */
package com.renvidor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretia.slideshowmakerphototovideomaker.R;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_FilterActivity;
import com.belretia.slideshowmakerphototovideomaker.ROB_WANRE_ScalingUtilities;

import java.util.ArrayList;

/**
 * The editor's strip of selected photos, one image file path a row. A tap opens that photo in the
 * editor; the row's delete mark asks the editor to drop it.
 */
public class ROB_WANRE_HorizontalImageFilterAdapter extends RecyclerView.Adapter<ROB_WANRE_HorizontalImageFilterAdapter.Holder> {

    Context context;
    /**
     * The list of image file paths; row count and order follow it.
     */
    ArrayList<String> paths;

    public ROB_WANRE_HorizontalImageFilterAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image, delete;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.ivSelectedImg);
            delete = (ImageView) v.findViewById(R.id.ivDeleteImg);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rob_wanre_row_selected_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes at one eighth of each side for the preview, so a 4000 x 3000 photo becomes 500 x
        // 375.
        o.inSampleSize = 8;
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), o));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so after rows were removed
                // or moved it still names the row's current index.
                int pos = holder.getLayoutPosition();
                ((ROB_WANRE_FilterActivity) context).ivclick(pos, ROB_WANRE_ScalingUtilities.checkBitmap(paths.get(pos)));
            }
        });
        // The delete mark sends the current index and the row view; this adapter does not change
        // paths itself.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ROB_WANRE_FilterActivity) context).deleteclick(holder.getLayoutPosition(), holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
