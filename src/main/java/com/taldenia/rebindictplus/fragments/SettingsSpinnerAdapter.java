/*
 * Feeds a spinner from the static SettingsFragment.languageNames array, one cell_settings_spinner
 * row per entry. The array is read on every count and bind rather than copied.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

/**
 * Spinner rows come from SettingsFragment.languageNames. getItem returns null, so callers work
 * with positions. Each row is inflated anew and convertView is not used.
 */
class SettingsSpinnerAdapter extends BaseAdapter {
    Context context;
    public SettingsSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return SettingsFragment.languageNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports ID 0, so rows have no distinct IDs.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Position indexes languageNames directly, so a position at or past its length throws
     * ArrayIndexOutOfBoundsException. Inflating with a null root drops the layout root's own
     * layout_ attributes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cell_settings_spinner, null);

        TextView textView =  ((TextView) view.findViewById(R.id.my_Id_TextView));

        textView.setText(SettingsFragment.languageNames[position]);

        return view;
    }
}
