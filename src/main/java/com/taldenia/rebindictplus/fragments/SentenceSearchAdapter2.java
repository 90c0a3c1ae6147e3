/*
 * Builds expandable rows for the sentence search results held in the static
 * EnglishKurdishSearchFragment2.results list. Each row reuses a WordResultHolder kept on the view
 * under the my_Id_temp_two tag. On every call, getView rebinds the row from its WordDetail: the
 * example text with highlightText marked, the definition text with tappable words, and a bar with
 * favorite, record, report, translate and two speech buttons. Click handlers write expanded,
 * sourceText, spanStart and spanEnd back into the WordDetail, so a later getView for the same
 * position redraws the same state. Expanding a row can be refused by the activation check in the
 * click button handler.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.dictionary.db.DictionaryDatabase;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.clickable_text_view.SpanClickListener;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

/**
 * Reads the static EnglishKurdishSearchFragment2.results list. Per-row state (sourceText,
 * spanStart, spanEnd, expanded) lives on each WordDetail, so it survives view recycling.
 */
class SentenceSearchAdapter2 extends BaseAdapter {

    /**
     * Search term highlighted in the example text.
     */
    public String highlightText = " ";

    /**
     * Cast to Activity in the speech callbacks and to MainActivity for the lock animation, so it
     * must be that activity.
     */
    private Context context;


    public SentenceSearchAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return EnglishKurdishSearchFragment2.results.size();
    }

    @Override
    public Object getItem(int pos) {
        return EnglishKurdishSearchFragment2.results.get(pos);
    }

    @Override
    public long getItemId(int pos) {

        // The position doubles as the id, so ids shift when the results list changes.
        return pos;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final WordResultHolder holder;

        // A recycled view is reused only if it carries a WordResultHolder under my_Id_temp_two;
        // otherwise a new row is inflated and tagged with a fresh holder.
        if (convertView != null && convertView.getTag(R.id.my_Id_temp_two) != null) {
            v = convertView;
            holder = (WordResultHolder) convertView.getTag(R.id.my_Id_temp_two);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_sentence_search, null);
            holder = new WordResultHolder(v);
            v.setTag(R.id.my_Id_temp_two, holder);

        }

        // Every listener below captures this detail, so a tap acts on the entry bound here even
        // after the view shows another row; the span listener instead looks the entry up again by
        // position.
        final WordDetail detail = (WordDetail) EnglishKurdishSearchFragment2.results.get(position);

        // prepare(context) runs before any display field below is read.
        detail.prepare(context);

        // sourceText is set by a span tap. When it is present, both the looked-up meaning and the
        // highlight at spanStart and spanEnd are restored. When it is null, the text is cleared
        // so a recycled cell does not show another row's meaning.
        if (detail.sourceText != null) {
            holder.kurdishClickedText.setVisibility(View.VISIBLE);
            holder.kurdishClickedText.setText(detail.sourceText);
            holder.englishText.highlightRange(new SpannableString(detail.displayDefinition), detail.spanStart, detail.spanEnd);
        } else {
            holder.kurdishClickedText.setText("");
            holder.kurdishClickedText.setVisibility(View.GONE);
        }


        // Glyph and color are set on every bind because a recycled cell may still show another
        // row's favorite state.
        holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

        // The same value 5 is passed on every isFavorite and toggleFavorite call here, so the
        // check and the toggle use matching arguments.
        if (WordEntry.isFavorite(context, detail.definition, 5)) {
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
            holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
        } else {
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
            holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
        }

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After toggling, the state is read back with isFavorite rather than flipped
                // locally, so the button always shows what is stored.
                WordEntry.toggleFavorite(context, detail.definition, 5);

                if (WordEntry.isFavorite(context, detail.definition, 5)) {
                    holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                    holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                } else {

                    holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                    holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
                }
            }
        });


        // Each bar button gets the icon typeface and its glyph on every bind, and its listener is
        // replaced, so no handler from a previous row stays attached.
        holder.recordButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.recordButton.setText(AppUtils.getInstance().getRecordGlyph());

        holder.reportButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.reportButton.setText(AppUtils.getInstance().getReportGlyph());

        holder.soundUkButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());

        holder.soundUsButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());

        holder.translateButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        holder.translateButton.setText(AppUtils.getInstance().getTranslateGlyph());

        holder.translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TranslateDialog dialog = new TranslateDialog(context, detail.displayDefinition, detail.displayExample);
                dialog.show();
            }
        });

        holder.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VoiceRecorderDialog dialog = new VoiceRecorderDialog(context, detail.displayDefinition);
                dialog.show();
            }
        });

        // The record button's color shows whether a recording already exists for this definition,
        // and it is rechecked on each bind.
        if (VoiceRecorderDialog.recordingExists(context, detail.displayDefinition)) {

            holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
        } else {
            holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
        }

        holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The tapped view goes to speakText with the US locale, and the button switches to
                // the speaking glyph until the callback below restores the US glyph.
                TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUsLocale(), view, context);

                holder.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());


                // setCallback holds one listener on the shared TextToSpeechHelper, so a later tap
                // on any speech button replaces this one. The reset is posted with runOnUiThread,
                // which lets the callback arrive on any thread, and it casts the reported view to
                // Button.
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View v, String text, boolean playing) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) v).setText(AppUtils.getInstance().getUsGlyph());
                                holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                            }
                        });
                    }
                });
            }
        });


        // Same flow as the US button, using the UK locale and restoring the UK glyph.
        holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUkLocale(), view, context);

                holder.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());


                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View v, String text, boolean playing) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) v).setText(AppUtils.getInstance().getUkGlyph());
                                holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                            }
                        });
                    }
                });
            }
        });


        // The report button's color marks a definition that was already reported, and it is
        // rechecked on every bind.
        if (ErrorReporterDialog.isReportedWord(detail.displayDefinition, context)) {
            holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
        } else {
            holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
        }


        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ErrorReporterDialog dialog = new ErrorReporterDialog(context, detail.displayDefinition, detail.displayExample, 4);
                dialog.show();
            }
        });

        SpannableString definitionSpan = new SpannableString(detail.displayDefinition);
        // A restored selection was drawn above, links included.
        if (detail.sourceText == null)
            holder.englishText.linkifyText(definitionSpan);
        // The listener writes the tapped range and meaning into the results entry at position, so
        // the next getView for this row takes the restore branch above.
        holder.englishText.setOnSpanClickListener(new SpanClickListener() {
            @Override
            public void onSpanClicked(String clickedWord, int start, int end) {

                // The word is looked up first, but spanStart and spanEnd are stored whatever the
                // lookup returns, so the highlight is restored even for an unknown word.
                WordEntry2 word = DictionaryDatabase.getInstance(context).getWord(clickedWord);

               ((WordDetail) EnglishKurdishSearchFragment2.results.get(position)).spanStart = start;
               ((WordDetail) EnglishKurdishSearchFragment2.results.get(position)).spanEnd = end;

                // A found word is localized before its meaning is shown and saved as sourceText.
                if (word != null) {
                    word.localize(context);
                    holder.kurdishClickedText.setText(word.meaning);
                    ((WordDetail) EnglishKurdishSearchFragment2.results.get(position)).sourceText = word.meaning;
                } else {
                    // On a null lookup a fixed message is shown and saved as sourceText, so this
                    // row still counts as tapped on later binds.
                    holder.kurdishClickedText.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                    ((WordDetail) EnglishKurdishSearchFragment2.results.get(position)).sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                }

                // Needed because the row may have been bound with this view GONE while sourceText
                // was null.
                holder.kurdishClickedText.setVisibility(View.VISIBLE);
            }
        });


        // The example is rebuilt from displayExample on every bind, with highlightText marked in
        // the span color, so a recycled cell never keeps another row's highlight.
        holder.kurdishText.setText(AppUtils.getInstance().updateSpan(new SpannableString(detail.displayExample), highlightText, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, true));

        // Expanded rows show the full text and buttons;
        // INVISIBLE keeps the click button's space so the layout does not shift.
        if (detail.expanded) {
            holder.englishText.setVisibility(View.VISIBLE);
            holder.lowerButtonsBar.setVisibility(View.VISIBLE);
            holder.separator1.setVisibility(View.VISIBLE);
            holder.separator2.setVisibility(View.VISIBLE);

            holder.clickButton.setVisibility(View.INVISIBLE);
        } else {
            holder.englishText.setVisibility(View.GONE);
            holder.lowerButtonsBar.setVisibility(View.GONE);
            holder.separator1.setVisibility(View.GONE);
            holder.separator2.setVisibility(View.GONE);

            holder.clickButton.setVisibility(View.VISIBLE);
        }

        // The handler sets detail.expanded before showing the views so the state survives
        // recycling; no code in this adapter sets it back to false.
        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entries not marked "f" from 2000 on stay locked until activation
                if (!detail.category.equalsIgnoreCase("f")) {

                    // The empty branch lets the row open. For a category other than "f", charCount
                    // 1500 opens at once, while charCount 2500 opens only when
                    // refreshActivationState reports visible. Otherwise the lock animation plays
                    // and the return leaves the row collapsed.
                    if (detail.charCount < 2000 || ActivationFragment.refreshActivationState(context).visible) {

                    } else {
                        ((MainActivity) context).showLockAnimation();
                        return;
                    }
                }

                detail.expanded = true;
                holder.englishText.setVisibility(View.VISIBLE);
                holder.lowerButtonsBar.setVisibility(View.VISIBLE);
                holder.separator1.setVisibility(View.VISIBLE);
                holder.separator2.setVisibility(View.VISIBLE);
                holder.clickButton.setVisibility(View.INVISIBLE);
            }
        });
        return v;
    }
}
