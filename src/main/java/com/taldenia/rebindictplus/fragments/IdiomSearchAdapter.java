/*
 * Shows the phrases in the static IdiomSearchFragment.idioms list, so the count, the items and the
 * rows all follow that shared list. Each row keeps an EnglishResultCell under the my_Id_temp_one
 * tag. Each bind localizes the phrase and hands it to the cell with the current query, which
 * setQuery sets for later binds.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.common.model.Phrase;

import com.taldenia.rebindictplus.R;

class IdiomSearchAdapter extends BaseAdapter {

    public String query;

    private Context context;

    public IdiomSearchAdapter(Context context) {
        this.context = context;
    }

    public void setQuery(String query ){
        this.query=query;
    }
    @Override
    public int getCount() {
        return IdiomSearchFragment.idioms.size();
    }

    @Override
    public Object getItem(int pos) {
        return IdiomSearchFragment.idioms.get(pos);
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        EnglishResultCell holder;

        // A recycled view is reused only if it carries the holder tag; otherwise a fresh row is
        // inflated and tagged so that later recycling finds the holder.
        if (convertView != null && convertView.getTag(R.id.my_Id_temp_one) != null) {
            v = convertView;
            holder = (EnglishResultCell) convertView.getTag(R.id.my_Id_temp_one);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.cell_idiom_search, null);
            holder = new EnglishResultCell(v);
            v.setTag(R.id.my_Id_temp_one, holder);

        }

        Phrase word = (Phrase) IdiomSearchFragment.idioms.get(position);

        word.localize(context);

        holder.bindEntry(word, query, context);

        return v;
    }
}
