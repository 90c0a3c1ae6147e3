/*
 * List adapter for Kurdish-English results. Each row shows the word, with the query highlighted,
 * above a collapsible meaning.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.common.model.DictionaryWord;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

/**
 * Rows come straight from the static KurdishEnglishSearchFragment.results, so count and
 * items follow whatever list that field holds at call time.
 */
class WordListAdapter extends BaseAdapter {
    /**
     * A null value is replaced by an empty string in getView before highlighting.
     */
    public String query;
    private Context context;

    public WordListAdapter(Context context) {
        this.context = context;
    }

    public void setQuery(String searchedWord) {
        this.query = searchedWord;
    }

    @Override
    public int getCount() {
        return KurdishEnglishSearchFragment.results.size();
    }

    @Override
    public Object getItem(int position) {
        return KurdishEnglishSearchFragment.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        EnglishKurdishRowViewHolder holder;
        if (itemView == null) {
            // Inflated without a parent; the holder is stored under a tag key so recycled rows
            // reuse it.
            itemView = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_word_search, null);
            holder = new EnglishKurdishRowViewHolder(itemView);
            itemView.setTag(R.id.my_Id_temp_one, holder);
        } else {
            holder = (EnglishKurdishRowViewHolder) itemView.getTag(R.id.my_Id_temp_one);
        }
        DictionaryWord entry = (DictionaryWord) KurdishEnglishSearchFragment.results.get(position);

        // Without visible activation, words not starting with "ئ" at rowId 1000 or higher have
        // their meaning overwritten in the shared list item with a fixed string.
        if (!ActivationFragment.refreshActivationState(context).visible && !entry.word.startsWith("ئ") && entry.rowId >= 1000) {
            entry.meaning = "\u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c \u0686\u0627\u0644\u0627\u0643 \u0628\u0643\u0647\u200c \u0628\u06c6 \u0628\u06cc\u0646\u06cc\u0646\u06cc \u0645\u0627\u0646\u0627\u06cc \u0647\u0647\u200c\u0645\u0648\u0648 \u0648\u0634\u0647\u200c\u0643\u0627\u0646";
        }


        entry.localize(context);

        if (query == null) {
            query = "";
        }
        holder.kurdishView.setText(AppUtils.getInstance().updateSpan(entry.word, query,
                ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span),
                0, true, false, false));
        holder.englishView.setText(entry.meaning);

        holder.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());

        // expand first item by default
        if (position == 0 || entry.expanded) {
            holder.englishView.setVisibility(View.VISIBLE);
            holder.arrowButton.setRotation(180);
        } else {
            holder.englishView.setVisibility(View.GONE);
            holder.arrowButton.setRotation(0);
        }

        holder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures this row's holder and position, and stores the new
                // state on the entry at that position.
                if (holder.englishView.isShown()) {
                    holder.englishView.setVisibility(View.GONE);
                    ((DictionaryWord) KurdishEnglishSearchFragment.results.get(position)).expanded = false;
                    holder.arrowButton.setRotation(0);
                } else {
                    holder.englishView.setVisibility(View.VISIBLE);
                    ((DictionaryWord) KurdishEnglishSearchFragment.results.get(position)).expanded = true;
                    holder.arrowButton.setRotation(180);
                }
            }
        });

        return itemView;
    }
}
