/*
 * Feeds a list of font names to a list view, one text row per string. Each call to getView
 * inflates a fresh row and holder and reads the static ROB_WANRE_Utils.textFont at that moment. A
 * changed selection therefore appears only when rows are drawn again, for example after the
 * adapter is notified.
 */
package com.renvidor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretia.slideshowmakerphototovideomaker.R;
import com.renvidor.util.ROB_WANRE_Utils;

import java.util.ArrayList;

/**
 * Lists the strings in items. The row whose index equals ROB_WANRE_Utils.textFont is marked
 * as selected.
 */
public class ROB_WANRE_FontListAdapter extends BaseAdapter {
    Typeface typeface;
    ArrayList<String> items;
    int colorSize, id;
    Context mContext = null;
    private LayoutInflater inflater;

    public ROB_WANRE_FontListAdapter(Context mContext, ArrayList<String> items) {
        this.mContext = mContext;
        this.items = items;
        // The inflater is looked up once and reused for every row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView text;
        RelativeLayout fontitem;
        ImageView selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The recycled convertView is ignored, so each call builds a new row. Inflating with a
        // null parent drops the layout parameters set on the row's root in XML.
        convertView = inflater.inflate(R.layout.rob_wanre_font_list_item, null);

        holder = new ViewHolder();
        holder.text = (TextView) convertView.findViewById(R.id.Text);
        holder.selected = (ImageView) convertView.findViewById(R.id.selected);
        holder.fontitem = (RelativeLayout) convertView.findViewById(R.id.font_item_view);

        convertView.setTag(holder);

        holder.text.setText(items.get(position));
        // Compares the static index of the chosen font with this row's position; if several rows
        // share a name, only the row at that index is marked.
        if (ROB_WANRE_Utils.textFont == position)
            holder.selected.setImageResource(R.drawable.presed);
        else
            holder.selected.setImageResource(R.drawable.unpresed);

        return convertView;
    }

}
