/*
 * Fills a list of dictionary results. Row 0 shows the looked-up headword with its pronunciations,
 * type, meanings and action buttons. Every other row shows one example sentence pair. All rows
 * read the shared static results list of My_Activity_English_Kurdish_Result, and the sentence rows
 * also read the headword at index 0 to highlight it, its other forms and its meanings inside each
 * sentence. Each row kind keeps its own view holder under a separate view tag, so a recycled view
 * is reused only by a row of the same kind. When a word in a sentence is tapped, it is looked up
 * in DictionaryDatabase and the answer is stored on that row's WordDetail, so it reappears when
 * the row is bound again.
 */
package com.taldenia.rebindictplus.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.SpanClickListener;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.dictionary.db.DictionaryDatabase;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.OtherFormsDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.WordEntry2;
import app.common.model.Hint;
import app.common.model.WordDetail;
import app.common.model.WordEntry;

import java.util.regex.Pattern;

/**
 * Adapter over the static My_Activity_English_Kurdish_Result.results list. Index 0 must hold a
 * WordEntry2 and every later index a WordDetail, because getView casts by position.
 */
class WordResultAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve theme colors, open the database and dialogs, and drive speech.
     * The speech callbacks cast it to Activity, so it must be one.
     */
    private Context context;

    public WordResultAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so the adapter only redraws after a
        // change when notifyDataSetChanged is called. With an empty list no row is built, so the
        // cast of index 0 in getView never runs.
        return My_Activity_English_Kurdish_Result.results.size();
    }

    @Override
    public Object getItem(int position) {
        return My_Activity_English_Kurdish_Result.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to the same item only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first row shows the looked-up word itself; the other rows show example sentences.
        WordEntry2 word = (WordEntry2) My_Activity_English_Kurdish_Result.results.get(0);
        // localize runs on the headword for every row, sentence rows included, before any of its
        // fields are read, since sentence rows also use its meaning and other forms below.
        word.localize(this.context);
        if (position == 0) {
            DetailCellHolder holder;
            // The word row keeps its holder under tag my_Id_temp_one. A recycled sentence view
            // carries only my_Id_temp_two, so this check fails and a fresh word cell is inflated
            // instead of the wrong holder being cast.
            if (convertView != null && convertView.getTag(R.id.my_Id_temp_one) != null) {
                holder = (DetailCellHolder) convertView.getTag(R.id.my_Id_temp_one);
            } else {
                // Inflated without a parent, so root layout attributes that depend on a parent are
                // not applied. The holder is built once here and reused whenever this view is
                // recycled.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.cell_english_kurdish_word_result, null);
                holder = new DetailCellHolder(convertView);

                convertView.setTag(R.id.my_Id_temp_one, holder);
            }

            // The anonymous listeners below need an effectively final reference to the holder,
            // hence this copy.
            DetailCellHolder finalHolder = holder;
            holder.wordText.setText(word.word);
            holder.ipaUkText.setText(AppUtils.getInstance().updateSpan(word.getIpaUk(), "IpaUK:",
                            ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColorIpa),
                    0, false,
                            false,
                            false)
            );
            holder.ipaUsText.setText(AppUtils.getInstance().updateSpan(word.getIpaUs(), "IpaUS:",
                            ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColorIpa),
                    0, false,
                            false,
                            false)
            );
            holder.typeText.setText(AppUtils.getInstance().updateSpan(word.getType(), "Type:",
                            ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColorIpa),
                    0, false,
                            false,
                            false)
            );
            // The meanings in word.meaning are separated by "|", which is passed here as the
            // separator for highlighting.
            holder.kurdishCellText.setText(AppUtils.getInstance().updateSpan(word.meaning, "|",
                            ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColor_Text_Meaning),
                    0,
                            false,
                            true,
                            false)
            );

            // The favorite glyph is drawn in the icon typeface. The glyph and color are set on
            // every bind, because a recycled view may still show another word's state.
            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            // Favorites for the headword use category 1, keyed by word.word. The sentence rows
            // use category 4, keyed by detail.definition.
            if (WordEntry.isFavorite(this.context, word.word, 1)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }
            // The listener toggles first and then reads the stored state back, so the glyph and
            // color follow what was actually saved. Two taps bring the button back to the look it
            // started with.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordEntry.toggleFavorite(WordResultAdapter.this.context, word.word, 1);

                    if (WordEntry.isFavorite(WordResultAdapter.this.context, word.word, 1)) {
                        finalHolder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        finalHolder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                                        .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_Text_Span));
                    } else {
                        finalHolder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        finalHolder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                                        .resolveThemeAttribute(WordResultAdapter.this.context,
                                                        R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });
            // Each action button shows an icon glyph, so the icon typeface must be set before the
            // glyph text or the glyph would not render as an icon.
            holder.recordButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.recordButton.setText(AppUtils.getInstance().getRecordGlyph());
            holder.reportButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.reportButton.setText(AppUtils.getInstance().getReportGlyph());
            holder.soundUkButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
            holder.soundUsButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
            holder.translateButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.translateButton.setText(AppUtils.getInstance().getTranslateGlyph());

            holder.translateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the headword and its whole meaning string, separators
                    // included.
                    TranslateDialog dialog = new TranslateDialog(WordResultAdapter.this.context, word.word, word.meaning);
                    dialog.show();
                }
            });

            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recording is keyed by the headword. recordingExists below uses the same
                    // key to color this button.
                    VoiceRecorderDialog dialog = new VoiceRecorderDialog(WordResultAdapter.this.context,
                                    word.word);
                    dialog.show();
                }
            });
			
			// With no other forms the button is made INVISIBLE rather than GONE, so it keeps its
			// space in the row and the layout does not shift.
			if (word.getOtherForms().size() < 1) {
				holder.otherFormsButton.setVisibility(View.INVISIBLE);
			} else {
				holder.otherFormsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OtherFormsDialog dialog = new OtherFormsDialog(WordResultAdapter.this.context,
										word.getOtherForms());
						dialog.show();
					}
				});
			}

            // The record color is only read while the row is bound. A recording made in the dialog
            // changes the color only after the row is bound again.
            if (VoiceRecorderDialog.recordingExists(this.context, word.word)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }

            // This cast assumes the button background is a GradientDrawable. The color, corner
            // radius and stroke are applied again on every bind, and they take their colors from
            // the current theme.
            GradientDrawable shape = (GradientDrawable) holder.otherFormsButton.getBackground();
            // Set custom color
            shape.setColor(ThemeHelper.getInstance()
                            .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_Button_otherForm_background));
            // Set custom corner radius (in pixels)
            shape.setCornerRadius(30);
            // Border
            shape.setStroke(1, ThemeHelper.getInstance()
                            .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_OtherForm_stroke));

            // Text color (not background)
            holder.otherFormsButton.setTextColor(ThemeHelper.getInstance()
                            .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.nColor_Button_otherForm_text));

            // Speaks the headword with the US locale and shows the speaking glyph until the helper
            // reports a state change through the callback set below.
            holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextToSpeechHelper.getInstance().speakText(word.word,
                            AppUtils.getInstance().getUsLocale(), v, WordResultAdapter.this.context);
                    finalHolder.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    // The speech helper keeps one callback, and each click replaces it, so only
                    // the most recently pressed button gets its icon restored. The callback
                    // ignores playing and resets the icon on any state change.
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(View view, String text, boolean playing) {
                            ((Activity) WordResultAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Update the icon/text here
                                    ((Button) view).setText(AppUtils.getInstance().getUsGlyph());
                                    // Both the view handed back by the helper and this row's own
                                    // US button get the US glyph back.
                                    finalHolder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });
            // Works like the US button above, but with the UK locale and the UK glyph, and it
            // replaces the same single speech callback.
            holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextToSpeechHelper.getInstance().speakText(word.word,
                            AppUtils.getInstance().getUkLocale(), v, WordResultAdapter.this.context);
                    finalHolder.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(View view, String text, boolean playing) {
                            ((Activity) WordResultAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Update the icon/text here
                                    ((Button) view).setText(AppUtils.getInstance().getUkGlyph());
                                    finalHolder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // Words already reported show the report button in the span color, and all others show
            // it in the lower bar color. This is checked with the headword as the key.
            if (ErrorReporterDialog.isReportedWord(word.word, this.context)) {
                holder.reportButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report carries the headword, its meaning and category 1, the same
                    // category the headword favorite uses.
                    ErrorReporterDialog dialog = new ErrorReporterDialog(WordResultAdapter.this.context,
                            word.word, word.meaning, 1);
                    dialog.show();
                }
            });
        }
        else {
            SentenceCellHolder holder;
            // Sentence rows keep their holder under my_Id_temp_two, so a recycled word cell fails
            // this check and a sentence cell is inflated instead.
            if (convertView != null && convertView.getTag(R.id.my_Id_temp_two) != null) {
                holder = (SentenceCellHolder) convertView.getTag(R.id.my_Id_temp_two);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.cell_english_kurdish_sentence_result,
                        null);
                holder = new SentenceCellHolder(convertView);

                convertView.setTag(R.id.my_Id_temp_two, holder);
            }
            // Positions above 0 are cast to WordDetail. prepare must run before displayDefinition
            // and displayExample are read below.
            final WordDetail detail = (WordDetail) My_Activity_English_Kurdish_Result.results.get(position);
            detail.prepare(this.context);

            SentenceCellHolder finalHolder = holder;
            SpannableString formattedEnglishText = new SpannableString(detail.displayDefinition);
            for (Hint hint : word.getOtherForms()) {
                // Other forms whose translation begins with xx are skipped. Each remaining form is
                // highlighted wherever it appears in the English sentence.
                if (!hint.translation.startsWith("xx")) {
                    formattedEnglishText = AppUtils.getInstance().updateSpan(formattedEnglishText, hint.translation,
                            ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColor_Text_Span),
                            0,
                            true,
                            false,
                            true);
                }
            }
            // The headword itself is highlighted last, after all of its other forms.
            formattedEnglishText = AppUtils.getInstance().updateSpan(formattedEnglishText, word.word,
                    ThemeHelper.getInstance().resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_Text_Span),
                    0,
                    true,
                    false,
                    true);
            // linkifyText turns the formatted sentence into tappable text. The listener below
            // receives the tapped span's text and its start and end offsets.
            finalHolder.englishView.linkifyText(formattedEnglishText);
            finalHolder.englishView.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(String text, int start, int end) {
                    // The tapped text is looked up as a headword. Its offsets are written onto the
                    // list element at this position, so the selection can be restored after the
                    // view is recycled.
                    WordEntry2 wordEntry = DictionaryDatabase.getInstance(WordResultAdapter.this.context).
                            getWord(text);
                    ((WordDetail) My_Activity_English_Kurdish_Result.results.get(position)).spanStart = start;
                    ((WordDetail) My_Activity_English_Kurdish_Result.results.get(position)).spanEnd = end;

                    // A found entry is localized before its meaning is shown and stored as
                    // sourceText for later binds.
                    if (wordEntry != null) {
                        wordEntry.localize(WordResultAdapter.this.context);
                        finalHolder.kurdishClickedResult.setText(wordEntry.meaning);
                        ((WordDetail) My_Activity_English_Kurdish_Result.results.get(position)).sourceText = wordEntry.meaning;
                    } else {
                        // A fixed message shown when the tapped word has no entry. It is stored as
                        // sourceText just like a found meaning, so the row shows it again when it
                        // is bound.
                        String notFoundMessage = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                        finalHolder.kurdishClickedResult.setText(notFoundMessage);
                        ((WordDetail) My_Activity_English_Kurdish_Result.results.get(position)).sourceText = notFoundMessage;
                    }
                    // The result view starts out GONE for rows that have no stored answer, so it
                    // is made visible on the first tap.
                    finalHolder.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });

            // A non-null sourceText means a word in this sentence was tapped before. The stored
            // answer is shown again, so it survives scrolling and view reuse.
            if (detail.sourceText != null) {
                holder.kurdishClickedResult.setVisibility(View.VISIBLE);
                holder.kurdishClickedResult.setText(detail.sourceText);
                // The selection is restored from spanStart and spanEnd, which the span click
                // listener above set to the span's start and end.
                holder.englishView.highlightRange(new SpannableString(detail.displayDefinition), detail.spanStart, detail.spanEnd);
            } else {
                // The text is cleared and the view hidden, so a recycled view does not keep the
                // answer from the sentence it showed before.
                holder.kurdishClickedResult.setText("");
                holder.kurdishClickedResult.setVisibility(View.GONE);
            }

            SpannableString formattedKurdishText = new SpannableString(detail.displayExample);
            String delim = " | ";
            // Pattern.quote makes the delimiter literal, since a bare | means alternation in a
            // regex. The spaces are part of the delimiter, so "a | b | c" gives the cells a, b and
            // c, while "a|b" stays one cell.
            String[] cells = word.meaning.split(Pattern.quote(delim));

            // Each meaning of the headword is highlighted where it appears in the Kurdish example.
            // The English side passes 0 as the fourth argument, and this side passes 1.
            for (String cell : cells) {
                formattedKurdishText = AppUtils.getInstance().updateSpan(formattedKurdishText, cell,
                        ThemeHelper.getInstance().resolveThemeAttribute(this.context, R.attr.mColor_Text_Span),
                        1,
                        true,
                        false,
                        true);
            }
            holder.kurdishText.setText(formattedKurdishText);

            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
            // Unlike this favorite key, the translate, record, speech and report actions below all
            // use displayDefinition.
            if (WordEntry.isFavorite(this.context, detail.definition, 4)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the word row, the listener toggles first and then reads the stored
                    // state back to choose the glyph and color.
                    WordEntry.toggleFavorite(WordResultAdapter.this.context, detail.definition, 4);

                    if (WordEntry.isFavorite(WordResultAdapter.this.context, detail.definition, 4)) {
                        finalHolder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        finalHolder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_Text_Span));
                    } else {
                        finalHolder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        finalHolder.favoriteButton.setTextColor(ThemeHelper.getInstance()
                                .resolveThemeAttribute(WordResultAdapter.this.context, R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });
            holder.recordButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.recordButton.setText(AppUtils.getInstance().getRecordGlyph());
            holder.reportButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.reportButton.setText(AppUtils.getInstance().getReportGlyph());
            holder.soundUkButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
            holder.soundUsButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
            holder.translateButton.setTypeface(AppUtils.getInstance().getIconTypeface(this.context));
            holder.translateButton.setText(AppUtils.getInstance().getTranslateGlyph());

            holder.translateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The translate dialog gets the displayed sentence pair, not the raw
                    // definition.
                    TranslateDialog dialog = new TranslateDialog(WordResultAdapter.this.context, detail.displayDefinition,
                            detail.displayExample);
                    dialog.show();
                }
            });

            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recording is keyed by displayDefinition. recordingExists below checks
                    // the same key.
                    VoiceRecorderDialog dialog = new VoiceRecorderDialog(WordResultAdapter.this.context,
                            detail.displayDefinition);
                    dialog.show();
                }
            });

            // The record color is read only while the row is bound, so a new recording shows in
            // the color after the row is bound again.
            if (VoiceRecorderDialog.recordingExists(this.context, detail.displayDefinition)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }

            holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the English sentence with the US locale. The single shared callback
                    // set next replaces any earlier one, so only this button's icon is reset.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUsLocale(), v, WordResultAdapter.this.context);
                    finalHolder.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(View view, String text, boolean playing) {
                            ((Activity) WordResultAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Update the icon/text here
                                    ((Button) view).setText(AppUtils.getInstance().getUsGlyph());
                                    finalHolder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });
            holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the English sentence with the UK locale, with the same callback
                    // handling as the US button above.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUkLocale(), v, WordResultAdapter.this.context);
                    finalHolder.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(View view, String text, boolean playing) {
                            ((Activity) WordResultAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Update the icon/text here
                                    ((Button) view).setText(AppUtils.getInstance().getUkGlyph());
                                    finalHolder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // The reported check uses displayDefinition, the same text the report dialog receives
            // below.
            if (ErrorReporterDialog.isReportedWord(detail.displayDefinition, this.context)) {
                holder.reportButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance()
                        .resolveThemeAttribute(this.context, R.attr.mColor_Button_Lower_Bar));
            }
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report carries the sentence pair and category 4, the same category the
                    // sentence favorite uses.
                    ErrorReporterDialog dialog = new ErrorReporterDialog(WordResultAdapter.this.context,
                            detail.displayDefinition, detail.displayExample, 4);
                    dialog.show();
                }
            });
        }
		// Returns the recycled or freshly inflated view, which now carries the holder for its row
		// kind under that kind's tag.
		return convertView;
    }
}
