/*
 * Supplies grid cells for the shared static list SearchFragment.commonSentences, reading that list
 * on every call, so its current size and contents drive the grid and no copy is held here. Each
 * cell reuses a WordCardHolder kept under a view tag and shows the sentence's english and kurdish
 * text, its variant color and its image.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldenia.rebindictplus.R;
import app.common.model.CommonSentence;

class CommonSentenceAdapter extends BaseAdapter {
    Context context;

    public CommonSentenceAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return SearchFragment.commonSentences.size();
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
        WordCardHolder holder;
        CommonSentence sentence = (CommonSentence) SearchFragment.commonSentences.get(position);
        // loadImage is called on every bind, recycled cells included, before sentence.image is
        // read further down.
        sentence.loadImage(context);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_grid_common_sentence, null);
            holder = new WordCardHolder(convertView);
            // The holder is stored under the R.id.my_Id_temp_one key rather than the plain tag,
            // and the recycle branch must read the same key.
            convertView.setTag(R.id.my_Id_temp_one, holder);
        } else {
            holder = (WordCardHolder) convertView.getTag(R.id.my_Id_temp_one);
        }
        holder.wordText.setText(sentence.english);
        holder.meaningText.setText(sentence.kurdish);
        // sentence.variant is used as a color resource id and resolved through the context's
        // resources.
        holder.circleCard.setCardBackgroundColor(context.getResources().getColor(sentence.variant));
        holder.menuIcon.setImageDrawable(sentence.image);
        return convertView;
    }
}
