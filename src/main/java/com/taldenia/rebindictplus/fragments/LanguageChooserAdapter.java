package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

import java.util.ArrayList;

import app.common.model.Definition;

/**
 * Spinner adapter over Definition objects that shows each Kurdish title. The list is held by reference,
 * so the count follows its current size. getItem returns null, so callers map positions back to
 * the list.
 */
class LanguageChooserAdapter extends BaseAdapter
{

    Context context;

    ArrayList languages;

    public LanguageChooserAdapter(Context context,ArrayList languages) {
        this.context = context;
        this.languages=languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Every element must be a Definition, or this cast throws.
        Definition language = (Definition) languages.get(position);
        View view = inflater.inflate(R.layout.cell_language_chooser_translate, null);


        ((TextView) view.findViewById(R.id.my_Id_TextView)).setText(language.titleKurdish);
        return view;
    }
}
