/*
 * Feeds the font picker spinner one row per ThemeHelper.fontNames entry, each a newly inflated
 * cell_settings_spinner whose text view shows that name, so a row's position is the font's index
 * in that array.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.ThemeHelper;

class FontSpinnerAdapter extends BaseAdapter {

    Context context;

    public FontSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ThemeHelper.fontNames.length;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {

        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and position indexes fontNames directly, so it must
        // stay below getCount.
        View v = LayoutInflater.from(context).inflate(R.layout.cell_settings_spinner, null);

        TextView text = v.findViewById(R.id.my_Id_TextView);
        text.setText(ThemeHelper.fontNames[position]);
        return v;
    }
}
