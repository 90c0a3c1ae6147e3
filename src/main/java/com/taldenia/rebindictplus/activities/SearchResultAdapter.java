/*
 * Shows the dictionary lookup held in the result activity's static results list as two kinds of
 * list rows. Row 0 shows the looked-up word, and every later row shows one usage entry, with its
 * definition coloured by that word and its meanings. Each getView call reads item 0 as the
 * headword first, so all rows depend on that one object. Tapping a linked word looks the text up
 * in the dictionary database and stores the span, and either the chosen word or the found text,
 * back on the list item. This lets a recycled row restore its highlight and secondary meaning when
 * it is bound again. Both kinds of row have buttons that toggle favourites, open translate, record
 * and report dialogs, and speak text through the shared speech helper.
 */
package com.taldenia.rebindictplus.activities;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.SpanClickListener;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.DictionaryWord;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

import java.util.regex.Pattern;

/**
 * Holds no list of its own, because count, items and ids all come from the activity's static
 * results list. Before the list view asks for rows, that list must be filled with a DictionaryWord
 * at index 0 and WordDetail objects at every later index, or the casts in getView fail.
 */
class SearchResultAdapter extends BaseAdapter {

    /**
     * Used for inflating, database lookups, theme colours and dialogs. The speech callbacks cast
     * it to Activity, so it must be an Activity for those buttons to work.
     */
    private Context context;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the size of the static list at call time, so the row count always matches whatever
        // the list holds at that moment.
        return My_Activity_Kurdish_English_Result.results.size();
    }

    @Override
    public Object getItem(int position) {
        return My_Activity_Kurdish_English_Result.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids only say where a row sits and do not follow an
        // item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Starts as the recycled view and is replaced only when that view lacks the holder tag for
        // the row type being bound.
        View view = convertView;
        // The headword is always read from index 0, whatever the position, because the sentence
        // rows also need word.word and word.meaning for highlighting. localize runs on every bind,
        // before any of its fields are read.
        final DictionaryWord word = (DictionaryWord) My_Activity_Kurdish_English_Result.results.get(0);
        word.localize(context);

        if (position == 0) {
            final SecondaryResultCellHolder holder;
            // The two layouts share one recycling pool, and each stores its holder under its own
            // tag key. A recycled sentence row has no my_Id_temp_one tag, so it is inflated fresh
            // here rather than cast to the wrong holder type.
            if (convertView == null || convertView.getTag(R.id.my_Id_temp_one) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_word_result, null);
                holder = new SecondaryResultCellHolder(view);
                view.setTag(R.id.my_Id_temp_one, holder);
            } else {
                holder = (SecondaryResultCellHolder) convertView.getTag(R.id.my_Id_temp_one);
            }

            holder.kurdishText.setText(word.word);
            // Linkifying turns the meaning into tappable spans, and the span click listener below
            // receives each tap.
            holder.englishView.linkifyText(new SpannableString(word.meaning));

            // selectedWord is set only by the span click listener below, so before the first tap
            // this block is skipped and no highlight is restored.
            if (word.selectedWord != null) {
                WordEntry2 wordEntry = DictionaryDatabase.getInstance(context).getWord(word.selectedWord);
                if (wordEntry != null) {
                    wordEntry.localize(context);
                    holder.secondaryResultText.setText(wordEntry.meaning);

                    // The highlight is applied after linkifying, using the span bounds from the
                    // last tap. This redraws the selection when the row is rebound after
                    // scrolling.
                    holder.englishView.highlightRange(new SpannableString(word.meaning), word.spanStart, word.spanEnd);
                }
            }

            // The listeners below close over this alias. Each bind sets fresh listeners on the
            // holder's views, so a recycled row never keeps callbacks bound to an older row.
            final SecondaryResultCellHolder holderRef = holder;
            holder.englishView.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(String text, int spanStart, int spanEnd) {
                    // The tap is stored on the shared headword object, not on the view, so it
                    // survives recycling. The translate, record and speech buttons of this row
                    // also read word.selectedWord at click time.
                    word.spanStart = spanStart;
                    word.spanEnd = spanEnd;
                    word.selectedWord = text;

                    // When no entry is found, the secondary text keeps its earlier value, although
                    // selectedWord and the span bounds have already moved to the tapped text.
                    WordEntry2 wordEntry = DictionaryDatabase.getInstance(context).getWord(text);
                    if (wordEntry != null) {
                        wordEntry.localize(context);
                        holderRef.secondaryResultText.setText(wordEntry.meaning);
                    }
                }
            });

            // The typeface is set before any glyph, because the glyph strings only render as icons
            // in that font.
            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // Favourite state for the header is keyed on the headword with category 2, the same
            // key and category the toggle below uses.
            if (WordEntry.isFavorite(context, word.word, 2)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After toggling, the state is queried again instead of being flipped locally,
                    // so the button shows whatever the store now reports.
                    WordEntry.toggleFavorite(context, word.word, 2);

                    if (WordEntry.isFavorite(context, word.word, 2)) {
                        holderRef.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        holderRef.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        holderRef.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        holderRef.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // All icon buttons get their typeface and glyph again on every bind, which resets any
            // speaking glyph a recycled view still shows.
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

            holder.translateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped word and the secondary text currently on screen. Before
                    // any tap, selectedWord is still null.
                    new TranslateDialog(context, word.selectedWord, (String) holderRef.secondaryResultText.getText()).show();
                }
            });

            holder.recordButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recording is keyed on the tapped word, the same key used for the colour
                    // check just below.
                    new VoiceRecorderDialog(context, word.selectedWord).show();
                }
            });

            // The highlight is keyed on the tapped word, as the recording is.
            if (VoiceRecorderDialog.recordingExists(context, word.selectedWord)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.soundUsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked button view is handed to the speech helper, and the helper
                    // passes a view back to the callback registered next. The speaking glyph is
                    // shown right after speech starts.
                    TextToSpeechHelper.getInstance().speakText(word.selectedWord, AppUtils.getInstance().getUsLocale(), view, context);
                    holderRef.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    // Registers this row's callback on the shared helper after each click. The
                    // callback runs on a thread that is not guaranteed to be the UI thread, so it
                    // posts to the Activity's UI thread. It restores the US glyph whatever the
                    // playing flag says, both on the view passed back and on this row's button.
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) view).setText(AppUtils.getInstance().getUsGlyph());
                                    holderRef.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });

            holder.soundUkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same way as the US button, but with the UK locale and the UK glyph
                    // restored by its callback.
                    TextToSpeechHelper.getInstance().speakText(word.selectedWord, AppUtils.getInstance().getUkLocale(), view, context);
                    holderRef.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) view).setText(AppUtils.getInstance().getUkGlyph());
                                    holderRef.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // Report state for the header is keyed on the headword. The dialog below receives the
            // headword, its meaning and category 2.
            if (ErrorReporterDialog.isReportedWord(word.word, context)) {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ErrorReporterDialog(context, word.word, word.meaning, 2).show();
                }
            });

        } else {
            final WordCellHolder holder;
            // Same recycling scheme as the header, using the second tag key, so a recycled header
            // view is never cast to WordCellHolder.
            if (convertView == null || convertView.getTag(R.id.my_Id_temp_two) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_sentence_result, null);
                holder = new WordCellHolder(view);
                view.setTag(R.id.my_Id_temp_two, holder);
            } else {
                holder = (WordCellHolder) convertView.getTag(R.id.my_Id_temp_two);
            }

            // The item at this row's own position is a usage entry. prepare is called on every
            // bind, before its display fields are read below.
            final WordDetail detail = (WordDetail) My_Activity_Kurdish_English_Result.results.get(position);
            detail.prepare(context);

            SpannableString spannableString = new SpannableString(detail.displayDefinition);

            // Pattern.quote makes the separator literal. Unquoted, " | " is the regex for a space,
            // so "house | home" would split on every space. Quoted, it gives "house" and "home",
            // and each is coloured in the definition.
            final String[] splitDictionaryMeaning = word.meaning.split(Pattern.quote(" | "));
            for (String keyword : splitDictionaryMeaning) {
                // The result is assigned back each time, so every meaning's colouring is layered
                // onto the same text.
                spannableString = AppUtils.getInstance().updateSpan(spannableString, keyword, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, true);
            }

            // The headword is coloured last, on top of the meaning highlights, using the same
            // arguments as the keywords.
            spannableString = AppUtils.getInstance().updateSpan(spannableString, word.word, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, true);

            // Colouring happens before linkifying, so the tappable spans are added on top of the
            // highlights.
            holder.englishView.linkifyText(spannableString);
            final WordCellHolder holderRef = holder;
            // Like the header, the tap result is written onto the list item rather than the view,
            // so the restore step can rebuild the row after recycling.
            holder.englishView.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(String text, int spanStart, int spanEnd) {

                    // The tapped span's start and end are kept in spanStart and spanEnd, which
                    // are read back at the restore step below. The row's entry is fetched again
                    // from the list at tap time, using the position captured when the listener was
                    // set.
                    WordEntry2 wordEntry = DictionaryDatabase.getInstance(context).getWord(text);
                    ((WordDetail) My_Activity_Kurdish_English_Result.results.get(position)).spanStart = spanStart;
                    ((WordDetail) My_Activity_Kurdish_English_Result.results.get(position)).spanEnd = spanEnd;

                    if (wordEntry != null) {
                        wordEntry.localize(context);
                        holderRef.kurdishClickedResult.setText(wordEntry.meaning);
                        ((WordDetail) My_Activity_Kurdish_English_Result.results.get(position)).sourceText = wordEntry.meaning;
                    } else {
                        // When the tapped text has no dictionary entry, a fixed message is shown
                        // instead. It is also saved as sourceText, so the restore step below shows
                        // it again and keeps the row expanded.
                        holderRef.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        ((WordDetail) My_Activity_Kurdish_English_Result.results.get(position)).sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }
                    // The result line becomes visible in both branches, since it starts hidden
                    // until the row's first tap.
                    holderRef.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });

            // A non-null sourceText means this row was tapped earlier, so its result line and
            // highlight are restored. Otherwise the text is cleared and the line hidden, because a
            // recycled view may still show another row's result.
            if (detail.sourceText != null) {
                holder.kurdishClickedResult.setText(detail.sourceText);
                // The highlight uses a fresh SpannableString of the definition and the stored span
                // bounds, so it lines up with the linkified text set above.
                holder.englishView.highlightRange(new SpannableString(detail.displayDefinition), detail.spanStart, detail.spanEnd);
                holder.kurdishClickedResult.setVisibility(View.VISIBLE);
            } else {
                holder.kurdishClickedResult.setText("");
                holder.kurdishClickedResult.setVisibility(View.GONE);
            }

            // The variable is reused for the example text, so the definition's spans do not carry
            // over.
            spannableString = new SpannableString(detail.displayExample);

            // The headword is coloured in the example as well, passing 1 where the definition
            // calls pass 0.
            spannableString = AppUtils.getInstance().updateSpan(spannableString, word.word, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 1, true, false, true);

            // The coloured example is shown in the kurdishText view of the sentence layout.
            holder.kurdishText.setText(spannableString);

            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // Favourite state here is keyed on detail.definition with category 5, while the
            // record, speech and report buttons of this row use displayDefinition.
            if (WordEntry.isFavorite(context, detail.definition, 5)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }
            holder.favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the header, the state is toggled and then read back from the store to
                    // choose the glyph and colour.
                    WordEntry.toggleFavorite(context, detail.definition, 5);

                    if (WordEntry.isFavorite(context, detail.definition, 5)) {
                        holderRef.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        holderRef.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        holderRef.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        holderRef.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // The icon buttons are reset on each bind, clearing a speaking glyph left on a
            // recycled view.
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

            holder.translateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives this entry's displayed definition and example, not the
                    // headword.
                    new TranslateDialog(context, detail.displayDefinition, detail.displayExample).show();
                }
            });

            holder.recordButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recording is keyed on the displayed definition, the same key used for
                    // the colour check just below.
                    new VoiceRecorderDialog(context, detail.displayDefinition).show();
                }
            });

            if (VoiceRecorderDialog.recordingExists(context, detail.displayDefinition)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.soundUsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Speaks the displayed definition. The callback then restores the US glyph on
                    // the UI thread, as in the header row.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUsLocale(), view, context);
                    holderRef.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) view).setText(AppUtils.getInstance().getUsGlyph());
                                    holderRef.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });

                }
            });

            holder.soundUkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same way as the US button, but with the UK locale and the UK
                    // glyph.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUkLocale(), view, context);
                    holderRef.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) view).setText(AppUtils.getInstance().getUkGlyph());
                                    holderRef.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // Report state is keyed on the displayed definition. The dialog receives the
            // definition, the example and category 4.
            if (ErrorReporterDialog.isReportedWord(detail.displayDefinition, context)) {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ErrorReporterDialog(context, detail.displayDefinition, detail.displayExample, 4).show();
                }
            });
        }
        // Returns either the recycled view or the newly inflated one, now bound to this position.
        return view;
    }
}
