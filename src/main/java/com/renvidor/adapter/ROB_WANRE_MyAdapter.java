/*
 * Shows an icon array as a row of square cells and keeps the index of the one marked cell in
 * selected. A tap stores the tapped position, redraws all cells so only that cell carries
 * selectedColor, then reports the index to the listener. Cell size follows the screen width.
 */
package com.renvidor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvidor.util.ROB_WANRE_Utils;

/**
 * A row of icons of which one is marked. A tap marks that cell and reports its index. The marked
 * cell's background takes selectedColor, the others normalColor; with tintIcon the icons take the
 * colour instead. With markFirst, cell 0 starts marked.
 */
public class ROB_WANRE_MyAdapter extends RecyclerView.Adapter<ROB_WANRE_MyAdapter.Holder> {

    /**
     * Told the new index after each tap, once the redraw of the marks has been requested.
     */
    public interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int newIndex);
    }

    int[] icons;
    CurrentCollageIndexChangedListener listener;
    int normalColor, selectedColor;
    boolean tintIcon;
    /**
     * Index of the marked cell; -1 marks none, since no position equals it.
     */
    int selected;

    public ROB_WANRE_MyAdapter(int[] icons, CurrentCollageIndexChangedListener listener, int normalColor,
                               int selectedColor, boolean tintIcon, boolean markFirst) {
        this.icons = icons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.tintIcon = tintIcon;
        this.selected = markFirst ? 0 : -1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        // 180 of every 1080 pixels of screen width: a 720-pixel-wide screen gives 120-pixel cells
        // with 10-pixel margins and padding.
        int size = ROB_WANRE_Utils.getScreenWidth() * 180 / 1080;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        // No right margin, so neighbouring cells are spaced by their left margins only.
        lp.setMargins(size / 12, size / 12, 0, size / 12);
        iv.setLayoutParams(lp);
        iv.setPadding(size / 12, size / 12, size / 12, size / 12);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(iv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        iv.setImageResource(icons[position]);
        // The colour is chosen again on every bind, so a recycled cell does not keep an old mark.
        int color = position == selected ? selectedColor : normalColor;
        // Only one of the two is set, chosen by tintIcon: the icon's pixels are tinted, or the
        // cell's background is filled.
        if (tintIcon) {
            iv.setColorFilter(color);
        } else {
            iv.setBackgroundColor(color);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cell that is already marked still redraws the row and reports the
                // same index again.
                selected = holder.getLayoutPosition();
                notifyDataSetChanged();
                listener.onIndexChanged(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
