/*
 * Binds rows of FiveLangSearchFragment.results, each a Contributor, showing one of its language
 * fields with the current query highlighted, plus a speak button only when the name field is
 * shown. The field is chosen from the static FiveLangSearchFragment.searchMode at bind time, so a
 * mode change takes effect when the list rebinds. Speaking goes through the shared
 * TextToSpeechHelper, whose callback restores the accent glyph on the UI thread.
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
import app.common.model.Contributor;

class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private String query;
    /**
     * The stored query is applied on the next bind; null is turned into "" there.
     */
    public void setQuery(String query){
        this.query=query;
    }
    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FiveLangSearchFragment.results.size();
    }

    @Override
    public Object getItem(int position) {
        return FiveLangSearchFragment.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a value taken from the Contributor.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final TitleViewHolder finalHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_5lang_search, null);
            finalHolder = new TitleViewHolder(convertView);
            // The holder is stored under R.id.my_Id_temp_one, and the recycle branch reads the
            // same key.
            convertView.setTag(R.id.my_Id_temp_one, finalHolder);
        } else {
            finalHolder = (TitleViewHolder) convertView.getTag(R.id.my_Id_temp_one);
        }
        final Contributor contributor = (Contributor) FiveLangSearchFragment.results.get(position);
        if(query==null)query="";
        int fontColor= ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span);
        // The search mode picks which field is shown and highlighted
        if(FiveLangSearchFragment.searchMode!=50) {
            // 51 shows kurdish, 52 arabic, 53 persian and 54 turkish. Mode 50 and any other value
            // show name with the sound button visible; for example, mode 55 falls to the inner
            // else and behaves like 50.
            if(FiveLangSearchFragment.searchMode==51){
                finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.kurdish, query, fontColor,
                        0, true, false, false));
                // The sound button is hidden whenever a non-name field is shown; the click handler
                // only ever speaks contributor.name.
                finalHolder.defaultSoundButton.setVisibility(View.GONE);
            }
            else if(FiveLangSearchFragment.searchMode==52){
                finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.arabic, query, fontColor,
                        0, true, false, false));
                finalHolder.defaultSoundButton.setVisibility(View.GONE);
            }
            else if(FiveLangSearchFragment.searchMode==53){
                finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.persian, query, fontColor,
                        0, true, false, false));
                finalHolder.defaultSoundButton.setVisibility(View.GONE);
            }
            else if(FiveLangSearchFragment.searchMode==54){
                finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.turkish, query, fontColor,
                        0, true, false, false));
                finalHolder.defaultSoundButton.setVisibility(View.GONE);
            }
            else{
                finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.name, query, fontColor,
                        0, true, false, false));
                finalHolder.defaultSoundButton.setVisibility(View.VISIBLE);
            }
        } else {
            finalHolder.titleText.setText(AppUtils.getInstance().updateSpan(contributor.name, query, fontColor,
                    0, true, false, false));
            finalHolder.defaultSoundButton.setVisibility(View.VISIBLE);
        }
        // Typeface and glyph are set on every bind, so a recycled row still showing the speaking
        // glyph starts again from the accent glyph.
        finalHolder.defaultSoundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        finalHolder.defaultSoundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
        finalHolder.defaultSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tapped view is passed to speakText, and the callback set next resets the
                // view it is given plus this row's button. Each tap replaces the callback left on
                // the shared helper.
                TextToSpeechHelper.getInstance().speakText(contributor.name, AppUtils.getInstance().getLocale(context), v, context);
                finalHolder.defaultSoundButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View view, String text, boolean playing) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getAccentGlyph(context));
                                finalHolder.defaultSoundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                            }
                        });
                    }
                });
            }
        });
        return convertView;
    }
}
