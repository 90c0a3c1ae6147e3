/*
 * Renders each sentence row of the shared EnglishKurdishSentenceFragment.sentences list. A row
 * shows the English text with highlightText marked, words that can be tapped to show their meaning
 * underneath, a second text that can be expanded, and buttons for favorite, recording, reporting,
 * translating and US/UK speech. Per-row state is stored on the WordDetail items (expanded,
 * sourceText, spanStart, spanEnd), so getView can rebuild a recycled row from its item. Button
 * colors reflect stored state: the span color when the item is favorited, recorded or reported,
 * and the lower-bar color otherwise. Expanding a locked row shows MainActivity's lock animation
 * instead.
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

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.clickable_text_view.SpanClickListener;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.dictionary.db.DictionaryDatabase;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds rows from the shared EnglishKurdishSentenceFragment.sentences list; every item is cast to WordDetail.
 */
class SentenceSearchAdapter extends BaseAdapter {
    /**
     * Text marked in each English line by updateSpan. It starts as a single space, and rows pick
     * up a change only when getView runs for them again.
     */
    public String highlightText = " ";
    Map<String, String> wordMap = new HashMap<>();
    private Context context;

    public SentenceSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count and the items read the static list directly, so whoever replaces or edits that
        // list must call notifyDataSetChanged to keep the rows in step.
        return EnglishKurdishSentenceFragment.sentences.size();
    }

    @Override
    public Object getItem(int position) {
        return EnglishKurdishSentenceFragment.sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WordDetail detail = (WordDetail) EnglishKurdishSentenceFragment.sentences.get(position);
        // prepare runs on every bind, including each time the same item scrolls back into view.
        detail.prepare(context);
        wordMap.put(detail.displayDefinition, detail.displayDefinition);
        final SentenceViewHolder2 cell;
        // The holder is stored under its own tag key and checked for null, so a convertView that
        // lacks this holder is replaced by a fresh inflation instead of being cast.
        if (convertView != null && convertView.getTag(R.id.my_Id_temp_two) != null) {
            cell = (SentenceViewHolder2) convertView.getTag(R.id.my_Id_temp_two);
        }
        else {
            // Inflating without a parent means the cell root's layout_* attributes are not applied
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_english_kurdish_sentence_search,null);
            cell = new SentenceViewHolder2(convertView);
            convertView.setTag(R.id.my_Id_temp_two,cell);
        }
        SpannableString highlightedString = AppUtils.getInstance().updateSpan(new SpannableString(detail.displayDefinition), highlightText,ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span),0,true,false,true);
        cell.englishText.linkifyText(highlightedString);
        // The listener is set again on every bind, so it always refers to the position and cell of
        // the current row, even when the view is recycled.
        cell.englishText.setOnSpanClickListener(new SpanClickListener() {
            @Override
            public void onSpanClicked(String clickedWord, int start, int end) {
                // The tapped word is looked up in the dictionary, and its character offsets are
                // saved on the list item so that a later bind can re-highlight the same range.
                WordEntry2 entry = DictionaryDatabase.getInstance(context).getWord(clickedWord);
                ((WordDetail) EnglishKurdishSentenceFragment.sentences.get(position)).spanStart = start;
                ((WordDetail) EnglishKurdishSentenceFragment.sentences.get(position)).spanEnd = end;
                // On a match, the localized meaning is shown and stored as sourceText; on a miss,
                // a fixed message is shown and stored. In both cases the result is restored when
                // the row is bound again.
                if (entry != null) {
                    entry.localize(context);
                    cell.kurdishClickedResult.setText(entry.meaning);
                    ((WordDetail) EnglishKurdishSentenceFragment.sentences.get(position)).sourceText = entry.meaning;
                }
                else {
                    cell.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                    ((WordDetail) EnglishKurdishSentenceFragment.sentences.get(position)).sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                }
                cell.kurdishClickedResult.setVisibility(View.VISIBLE);
            }
        });
        // A stored lookup restores the meaning line and the highlighted range. Without one, the
        // line is emptied and removed, which also clears any text left from the row that
        // previously used this cell.
        if (detail.sourceText != null) {
            cell.kurdishClickedResult.setVisibility(View.VISIBLE);
            cell.kurdishClickedResult.setText(detail.sourceText);
            cell.englishText.highlightRange(new SpannableString(detail.displayDefinition), detail.spanStart, detail.spanEnd);
        }
        else {
            cell.kurdishClickedResult.setText("");
            cell.kurdishClickedResult.setVisibility(View.GONE);
        }

        // Set typeface icons
        cell.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
        // The favorite check and the toggle both use detail.definition with the number 4, so those
        // two arguments must stay in step for the icon to match what is stored.
        if (WordEntry.isFavorite(context, detail.definition, 4)) {
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
            cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span));
        }
        else {
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
            cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Button_Lower_Bar));
        }
        cell.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After toggling, the state is read back, so the icon shows what was actually
                // stored rather than an assumed flip.
                WordEntry.toggleFavorite(context, detail.definition, 4);
                if (WordEntry.isFavorite(context, detail.definition, 4)) {
                    cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                    cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span));
                }
                else {
                    cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                    cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Button_Lower_Bar));
                }
            }
        });
        cell.recordButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.recordButton.setText(AppUtils.getInstance().getRecordGlyph());
        cell.reportButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.reportButton.setText(AppUtils.getInstance().getReportGlyph());
        cell.soundUkButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
        cell.soundUsButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
        cell.translateButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        cell.translateButton.setText(AppUtils.getInstance().getTranslateGlyph());
        cell.translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translate dialog receives both the English text and the expanded second text
                // of this row.
                TranslateDialog dialog = new TranslateDialog(context,detail.displayDefinition,detail.displayExample);
                dialog.show();
            }
        });
        cell.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceRecorderDialog dialog = new VoiceRecorderDialog(context,detail.displayDefinition);
                dialog.show();
            }
        });
        // Whether a recording exists is checked only at bind time, so the button color changes
        // after recording only when the row is bound again.
        if (VoiceRecorderDialog.recordingExists(context, detail.displayDefinition)) {
            cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span));
        } else {
            cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Button_Lower_Bar));
        }
        cell.soundUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUsLocale(), v, context);
                cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                // setCallback replaces the shared helper's single listener, so only the most
                // recently tapped speech button is reset. The reset is posted with runOnUiThread
                // so the callback may arrive on any thread, which requires context to be an
                // Activity.
                TextToSpeechHelper.getInstance().setCallback (new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getUsGlyph());
                                cell.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                            }
                        });
                    }
                });
            }
        });
        cell.soundUkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same pattern as the US button, with the UK locale and glyph.
                TextToSpeechHelper.getInstance().speakText(detail.displayDefinition, AppUtils.getInstance().getUkLocale(), v, context);
                cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback (new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getUkGlyph());
                                cell.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                            }
                        });
                    }
                });
            }
        });

        if (ErrorReporterDialog.isReportedWord(detail.displayDefinition,context)) {
            cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Text_Span));
        }
        else {
            cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,R.attr.mColor_Button_Lower_Bar));
        }
        cell.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog gets the row's texts plus the same number 4 used for
                // favorites.
                ErrorReporterDialog dialog = new ErrorReporterDialog(context,detail.displayDefinition,detail.displayExample, 4);
                dialog.show();
            }
        });

        // detail.expanded is the expanded-details flag, set by the expand button
        // below. It is separate from the stored favorite toggled above.
        if (detail.expanded) {
            cell.kurdishText.setVisibility(View.VISIBLE);
            cell.lowerButtonsBar.setVisibility(View.VISIBLE);
            cell.separator1.setVisibility(View.VISIBLE);
            cell.separator2.setVisibility(View.VISIBLE);
            // The expand button becomes INVISIBLE rather than GONE, so it keeps its space and the
            // row does not shift.
            cell.clickButton.setVisibility(View.INVISIBLE);
            cell.kurdishText.setText(new SpannableString(detail.displayExample));
        }
        else {
            cell.kurdishText.setVisibility(View.GONE);
            cell.lowerButtonsBar.setVisibility(View.GONE);
            cell.separator1.setVisibility(View.GONE);
            cell.separator2.setVisibility(View.GONE);
            cell.clickButton.setVisibility(View.VISIBLE);
        }
        cell.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose category is not "f" (in any case) and whose charCount is 2000
                // or more can be locked. Category "F" with 2500 expands; "x" with 1999 expands;
                // "x" with 2000 without visible activation shows the lock animation.
                if (!detail.category.equalsIgnoreCase("f") && detail.charCount >= 2000) {
                    if (!ActivationFragment.refreshActivationState(context).visible) {
                        ((MainActivity) context).showLockAnimation();
                        return;
                    }
                }
                // The flag is stored before the views are shown so that rebinding keeps the row
                // open. Nothing in this adapter sets it back to false, so expansion only goes one
                // way.
                detail.expanded = true;
                cell.kurdishText.setVisibility(View.VISIBLE);
                cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                cell.separator1.setVisibility(View.VISIBLE);
                cell.separator2.setVisibility(View.VISIBLE);
                cell.clickButton.setVisibility(View.INVISIBLE);
                cell.kurdishText.setText(new SpannableString(detail.displayExample));
            }
        });
        return convertView;
    }
}
