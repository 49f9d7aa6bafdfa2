/*
 * Supplies one centred, white-text TextView per theme for a theme strip, each a fixed share of the
 * screen width. The marked cell is the theme held as ROB_WANRE_PreferenceManager's selectedTheme,
 * compared by identity; it gets the darker primary colour and the selected state, and every other
 * cell gets the plain primary colour.
 */
package com.renvidor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretia.slideshowmakerphototovideomaker.R;
import com.renvidor.util.ROB_WANRE_PreferenceManager;
import com.renvidor.webservice.ROB_WANRE_THEMES;

import java.util.ArrayList;

/**
 * The theme strip: one named cell per theme. The selected theme's cell is marked in the pressed
 * colour.
 */
public class ROB_WANRE_CustomGrid extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ROB_WANRE_THEMES> themes;

    public ROB_WANRE_CustomGrid(Context context, ArrayList<ROB_WANRE_THEMES> themes) {
        this.mContext = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call; convertView is not reused.
        TextView cell = new TextView(mContext);
        // 216 x 293 of a 1080 x 1920 screen, as the bottom buttons.
        cell.setLayoutParams(new AbsListView.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels * 216 / 1080,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(mContext.getResources().getColor(R.color.white));
        // The label is the theme's toString.
        cell.setText(themes.get(position).toString());
        // Reference comparison: only the very instance held as selectedTheme is marked, so an
        // equal but separate object would not be.
        boolean selected = themes.get(position) == ROB_WANRE_PreferenceManager.getInstance().selectedTheme;
        cell.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.colorPrimaryDark : R.color.colorPrimary));
        cell.setSelected(selected);
        return cell;
    }
}
