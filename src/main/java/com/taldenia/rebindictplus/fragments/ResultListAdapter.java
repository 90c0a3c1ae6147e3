/*
 * Binds rows of the word list held in Words3000Fragment.entries. Each row shows the word with the
 * current query highlighted, its meaning, its 1-based rank, an expand arrow and a speak button.
 * Expansion state lives on each WordEntry2's expanded flag, so it is kept when views are recycled.
 * The speak button hands the word to the shared TextToSpeechHelper and swaps the button glyph
 * until the speech callback restores it.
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

class ResultListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set from outside; a null value is turned into "" at bind time, so the highlight call always
     * receives a string.
     */
    public String query;

    public ResultListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Words3000Fragment.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return Words3000Fragment.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final SearchResultViewHolder finalHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_3000, null);
            finalHolder = new SearchResultViewHolder(convertView);
            // The holder is stored under R.id.my_Id_temp_one, and the recycle branch reads the
            // same key.
            convertView.setTag(R.id.my_Id_temp_one, finalHolder);
        } else {
            finalHolder = (SearchResultViewHolder) convertView.getTag(R.id.my_Id_temp_one);
        }

        final WordEntry2 entry = (WordEntry2) Words3000Fragment.entries.get(position);
        // Past the first 500 entries the meaning is replaced unless the app is purchased
        if (position >= 500 && !ActivationFragment.refreshActivationState(context).visible) {
            entry.meaning = "\u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c \u0686\u0627\u0644\u0627\u0643 \u0628\u0643\u0647\u200c \u0628\u06c6 \u0628\u06cc\u0646\u06cc\u0646\u06cc \u0645\u0627\u0646\u0627\u06cc \u0647\u0647\u200c\u0645\u0648\u0648 \u0648\u0634\u0647\u200c\u0643\u0627\u0646.";
        }
        // localize runs after any replacement, on every bind.
        entry.localize(context);
        if (query == null) query = "";
        int fontColor = ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span);
        finalHolder.englishText.setText(AppUtils.getInstance().updateSpan(entry.word, query, fontColor,
                0, true, false, false));
        finalHolder.kurdishText.setText(entry.meaning);
        // The rank is position plus one, so position 0 shows "1".
        finalHolder.rankText.setText(String.valueOf(position + 1));
        finalHolder.soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        finalHolder.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        finalHolder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
        finalHolder.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());
        // The first row is shown expanded whatever its flag says; expanded rows turn the arrow 180
        // degrees and collapsed rows 0.
        if (position == 0 || entry.expanded) {
            finalHolder.kurdishText.setVisibility(View.VISIBLE);
            finalHolder.arrowButton.setRotation(180);
        } else {
            finalHolder.kurdishText.setVisibility(View.GONE);
            finalHolder.arrowButton.setRotation(0);
        }
        finalHolder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the current visibility and writes the new state back through
                // entries.get(position), so a later rebind of that row restores it.
                if (finalHolder.kurdishText.isShown()) {
                    finalHolder.kurdishText.setVisibility(View.GONE);
                    ((WordEntry2) Words3000Fragment.entries.get(position)).expanded = false;
                    finalHolder.arrowButton.setRotation(0);
                } else {
                    finalHolder.kurdishText.setVisibility(View.VISIBLE);
                    ((WordEntry2) Words3000Fragment.entries.get(position)).expanded = true;
                    finalHolder.arrowButton.setRotation(180);
                }
            }
        });

        finalHolder.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The icon switches to speaking now; the callback set next restores the accent
                // glyph. The callback sits on a shared singleton, so each tap replaces the one set
                // by an earlier tap.
                TextToSpeechHelper.getInstance().speakText(entry.word, AppUtils.getInstance().getLocale(context), v, context);
                finalHolder.soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View view, String text, boolean playing) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the view reported by the callback and this row's button are
                                // reset to the accent glyph.
                                ((Button) view).setText(AppUtils.getInstance().getAccentGlyph(context));
                                finalHolder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                            }
                        });
                    }
                });
            }
        });

        return convertView;
    }
}
