/*
 * Renders each word result as a row showing the word, with searchQuery highlighted, a meaning line
 * that can be shown or hidden, and a button that speaks the word. Whether a row is open is stored
 * on its WordEntry2 item, and the first row is always shown open. Before binding, entries locked
 * by the activation state have their meaning replaced with a fixed message.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.WordEntry2;

/**
 * Binds rows straight from the shared EnglishKurdishSearchFragment.results list and keeps no copy, so the count and
 * items always match whatever that list holds right now.
 */
class WordSearchAdapter extends BaseAdapter {
    /**
     * Text highlighted in the word column; null is treated as an empty string at bind time. After
     * setSearchQuery, rows change only once they are bound again.
     */
    public String searchQuery;
    private Context context;

    public WordSearchAdapter(Context context) {
        this.context = context;
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
    }

    @Override
    public int getCount() {
        return EnglishKurdishSearchFragment.results.size();
    }

    @Override
    public Object getItem(int position) {
        return EnglishKurdishSearchFragment.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EnglishKurdishSearchCell cell;
        // The holder is read under its own tag key, and a view without that tag is inflated fresh
        // instead of being cast.
        if (convertView != null && convertView.getTag(R.id.my_Id_temp_one) != null) {
            cell = (EnglishKurdishSearchCell) convertView.getTag(R.id.my_Id_temp_one);
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_english_kurdish_word_search,null);
            cell = new EnglishKurdishSearchCell(convertView);
            convertView.setTag(R.id.my_Id_temp_one,cell);
        }
        final WordEntry2 entry = (WordEntry2) EnglishKurdishSearchFragment.results.get(position);
        if (!ActivationFragment.refreshActivationState(context).visible) {
            // Without visible activation, words not starting with "a" whose rowId is 500 or more
            // are locked. "apple" at 900 keeps its meaning; "bread" at 499 keeps it; "bread" at
            // 500 is replaced. startsWith is case-sensitive, so "Apple" at 900 is replaced.
            if (!entry.word.startsWith("a") && entry.rowId >= 500) {
                // The overwrite changes the shared item itself, so the replaced meaning stays in
                // that list object and is then passed through localize like any other meaning.
                entry.meaning = "\u062a\u0643\u0627\u06cc\u0647\u200c \u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c \u0686\u0627\u0644\u0627\u0643 \u0628\u0643\u0647\u200c \u0628\u06c6 \u0628\u06cc\u0646\u06cc\u0646\u06cc \u0645\u0627\u0646\u0627\u06cc \u0647\u0647\u200c\u0645\u0648\u0648 \u0648\u0634\u0647\u200c\u0643\u0627\u0646.";
            }
        }
        entry.localize(context);
        if (searchQuery == null)
            searchQuery = "";
        cell.englishView.setText(AppUtils.getInstance().updateSpan(entry.word, searchQuery,ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span),0,true,false,false));
        cell.kurdishView.setText(entry.meaning);
        cell.soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
        cell.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());
        // Row 0 is always opened, whatever its flag says; other rows follow their stored expanded
        // flag. The arrow is turned 180 degrees whenever the meaning is visible.
        if (position == 0 || entry.expanded) {
            cell.kurdishView.setVisibility(View.VISIBLE);
            cell.arrowButton.setRotation(180.0f);
        }
        else {
            cell.kurdishView.setVisibility(View.GONE);
            cell.arrowButton.setRotation(0.0f);
        }
        cell.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the current visibility rather than the stored flag, then
                // writes the new state back to the list item. A collapse of row 0 is undone on its
                // next bind.
                if(cell.kurdishView.isShown()) {
                    cell.arrowButton.setRotation(0.0f);
                    cell.kurdishView.setVisibility(View.GONE);
                    ((WordEntry2) EnglishKurdishSearchFragment.results.get(position)).expanded = false;
                }
                else {
                    cell.arrowButton.setRotation(180.0f);
                    cell.kurdishView.setVisibility(View.VISIBLE);
                    ((WordEntry2) EnglishKurdishSearchFragment.results.get(position)).expanded = true;
                }
            }
        });
        cell.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is spoken in the locale from getLocale. The shared helper's listener is
                // replaced on each tap, and the accent glyph is restored on the UI thread when the
                // speech state changes.
                TextToSpeechHelper.getInstance().speakText(entry.word, AppUtils.getInstance().getLocale(context), v, context);
                cell.soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback (new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getAccentGlyph(context));
                                cell.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                            }
                        });
                    }
                });
            }
        });
        return convertView;
    }
}
