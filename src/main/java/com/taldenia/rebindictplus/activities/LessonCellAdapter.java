/*
 * Binds each WordDetail in the static My_Activity_Lesson_Result.lessonList to a list row and lays
 * rows out as a two-speaker conversation, using either cell_lesson_persion1 or
 * cell_lesson_persion2. For each row, getView prepares the detail, gives it a speaker if it has
 * none, then reuses or inflates a view for that speaker's layout by checking a per-layout tag. It
 * then wires the favorite, record, report, translate, US and UK speech, word-lookup and expand
 * controls. Per-row state (speaker, expanded, sourceText, spanStart, spanEnd) is kept on the
 * WordDetail itself, so a recycled row shows what the user did earlier. The adapter's own
 * alternate flag picks the next speaker to assign.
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
import app.common.model.WordEntry2;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

/**
 * this class is to show words for lesson result in a list view
 */
class LessonCellAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve theme colors, open the database and build dialogs. The speech
     * callbacks cast it to Activity to reach runOnUiThread, so the adapter must be built with an
     * Activity.
     */
    private Context context;
    /**
     * Holds the speaker for the next row that has none: true gives "persion1" and false gives
     * "persion2". It flips after each assignment, so rows bound for the first time get persion1,
     * persion2, persion1 and so on. The order follows the order of binding, not position.
     */
    boolean alternate = true;

    /**
     * Only the context is stored. The rows come from the static lessonList on every call, so no
     * data is passed in here.
     */
    public LessonCellAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {

        // Read live from the static list on every call, so the row count is whatever lessonList
        // holds when the list view asks.
        return My_Activity_Lesson_Result.lessonList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position. getView reads its WordDetail straight from lessonList
        // by position instead of going through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids follow list order and are not tied to a
        // particular WordDetail.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The entry is taken by position from the same static list that getCount sizes, so
        // position stays within 0 to size minus 1 while the list is unchanged. prepare(context)
        // runs on every bind, before any display field of detail is read.
        final WordDetail detail = My_Activity_Lesson_Result.lessonList.get(position);
        // load lesson related details
        detail.prepare(context);

        // set the channel to persons in conversation, alternating
        if(detail.speaker == null && alternate) {
            // A speaker is assigned only while it is still null, so once a row gets one it
            // keeps it on later rebinds.
            detail.speaker = "persion1";
            // Flip so the next row still without a speaker gets "persion2".
            alternate = false;
        }else if(detail.speaker == null && !alternate) {
            // Second speaker; flipping back to true hands "persion1" to the next unassigned row.
            detail.speaker = "persion2";
            // Example: three new rows bound in turn go true→false→true→false, so they get
            // persion1, persion2, persion1.
            alternate = true;
        }


        // A speaker containing "1" uses the first layout. Every other non-null speaker, including
        // "persion2", uses the second.
        if(detail.speaker.contains("1")) {
            // Holder for the first speaker's layout. It is final so the click listeners below can
            // use it.
            final LowerBarCellHolder cell;
            // A recycled view may come from the other layout. That view carries only the
            // my_Id_temp_two tag, so this lookup returns null and a new persion1 view is inflated
            // instead of a wrong holder being cast.
            if(view == null || view.getTag(R.id.my_Id_temp_one) == null) {
                // inflate custom view
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cell_lesson_persion1, null);
                // create a new cell holder
                cell = new LowerBarCellHolder(view);
                // store tag to view
                view.setTag(R.id.my_Id_temp_one, cell);

            } else {
                // retrieve existing view
                cell = (LowerBarCellHolder) view.getTag(R.id.my_Id_temp_one);
            }

            // handle Kurdish translation result show/hide
            if(detail.sourceText != null) {
                // A translation stored by an earlier span click is shown again. The clicked word's
                // highlight is rebuilt from the spanStart and spanEnd saved with it.
                cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                // Reuses the saved translation without querying the database again.
                cell.kurdishClickedResult.setText(detail.sourceText);
                // Rebuilds the highlight of the clicked word from the span offsets that
                // onSpanClicked stored on detail.
                cell.englishView.highlightRange(new SpannableString(
                        detail.displayDefinition), detail.spanStart, detail.spanEnd);
            } else {
                // Cleared because a recycled view may still show another row's translation.
                cell.kurdishClickedResult.setText("");
                cell.kurdishClickedResult.setVisibility(View.GONE);
            }

            // add glyph icons to buttons
            cell.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            // The default outline glyph. The favorite check below chooses the glyph and color for
            // this row.
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // favorite states
            if(WordEntry.isFavorite(context, detail.definition, 5)) {
                // Favorite: filled glyph in the span color. The key is detail.definition together
                // with 5, and toggleFavorite below uses the same pair.
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            }else {
                // Not a favorite: outline glyph in the lower-bar button color.
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            // set button functional toggle
            cell.favoriteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Toggles the stored state, then reads it back, so the button shows what
                    // storage now holds rather than a flag kept in the view.
                    WordEntry.toggleFavorite(context, detail.definition, 5);
                    if(WordEntry.isFavorite(context, detail.definition, 5)) {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                                R.attr.mColor_Text_Span));
                    }else {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                                R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // The typeface and glyph of each icon button are set on every bind, so a recycled view
            // always carries the right icons.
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

            cell.translateButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Opens the translate dialog with the definition and the example text of this
                    // row.
                    new TranslateDialog(context, detail.displayDefinition, detail.displayExample).show();
                }
            });

            cell.recordButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Records against displayDefinition, the same key that recordingExists checks
                    // below. The button color is only refreshed on the next bind.
                    new VoiceRecorderDialog(context, detail.displayDefinition).show();
                }
            });

            // set color if recorded before
            if(VoiceRecorderDialog.recordingExists(context, detail.displayDefinition)) {
                // A recording already exists for this definition, so the record button takes the
                // span color.
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            } else {
                // No recording, so the plain lower-bar color is used.
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            cell.soundUsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Speaks the definition with the US locale and passes the clicked button
                    // along. The callback below receives that view back.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUsLocale(), button, context);
                    // Shows the speaking glyph until the state callback restores the US glyph.
                    cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    // Registered right after speakText. The listener ignores the playing flag, so
                    // any state change resets the glyph.
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {

                        @Override
                        public void onSpeakStateChanged(final View v, final String text,
                                                        final boolean playing) {

                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ((Button) v).setText(AppUtils.getInstance().getUsGlyph());
                                    // Restores both the view handed back by the helper and this
                                    // row's US button. runOnUiThread is used because views may
                                    // only be changed on the UI thread.
                                    cell.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // Same flow as the US button, but with the UK locale and UK glyph.
            cell.soundUkButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUkLocale(), button, context);
                    // Speaking glyph shown until the callback restores the UK glyph.
                    cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {

                        @Override
                        public void onSpeakStateChanged(final View v, final String text,
                                                        final boolean playing) {

                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ((Button) v).setText(AppUtils.getInstance().getUkGlyph());
                                    // Resets this row's UK button on the UI thread, whatever the
                                    // playing value is.
                                    cell.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // report button
            if(ErrorReporterDialog.isReportedWord(detail.displayDefinition, context)) {
                // A word already reported through ErrorReporterDialog keeps the span color on its
                // report button.
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            }else {
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            cell.reportButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // The report dialog gets the definition, the example and 4.
                    new ErrorReporterDialog(context, detail.displayDefinition, detail.displayExample,
                            4).show();
                }
            });

            // set the spannable text
            cell.englishView.linkifyText(new SpannableString(detail.displayDefinition));
            // Tapping a word in the definition looks it up in the dictionary database and shows
            // the result under the row.
            cell.englishView.setOnSpanClickListener(new SpanClickListener() {

                @Override
                public void onSpanClicked(String clickedWord, int start, int end) {

                    // Looks up exactly the clicked word. A null result means no entry was found.
                    WordEntry2 word = DictionaryDatabase.getInstance(context).getWord(clickedWord);
                    // The offsets are saved before the lookup result is checked, so the highlight
                    // can be restored on rebind whether or not the word was found.
                    detail.spanStart = start;
                    detail.spanEnd = end;
                    if(word != null) {
                        // localize(context) runs before meaning is read, so the meaning shown is
                        // the one the entry holds after localizing.
                        word.localize(context);
                        // Shows the meaning and keeps it in sourceText, which is what the rebind
                        // path checks to show it again.
                        cell.kurdishClickedResult.setText(word.meaning);
                        detail.sourceText = word.meaning;
                    }else {
                        // No entry: a fixed message is shown in place of a meaning.
                        cell.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        // The same message is stored so that a rebind shows it again as well.
                        detail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }

                    // Visible in both cases, because a clicked word always yields either a meaning
                    // or the fixed message.
                    cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });


            // set the kurdish text
            final SpannableString kurdishString = new SpannableString(detail.displayExample);

            // highlight the example text
            SpannableString updatedKurdish = AppUtils.getInstance().updateSpan(
                    kurdishString, "", ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true,
                    false, true);

            // The example text, with spans from updateSpan, goes into kurdishText. The definition
            // goes into englishView.
            cell.kurdishText.setText(updatedKurdish);

            // hide or show lower buttons bar
            if(detail.expanded) {
                // Expanded: the button bar and
                // separators are shown and the expand button is hidden.
                cell.englishView.setVisibility(View.VISIBLE);
                cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                cell.separatorOne.setVisibility(View.VISIBLE);
                cell.separatorTwo.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the expand button keeps its space while the bar
                // is open.
                cell.clickButton.setVisibility(View.INVISIBLE);
            }else {
                // Collapsed: the definition, button bar and separators take no space, and the
                // expand button is shown.
                cell.englishView.setVisibility(View.GONE);
                cell.lowerButtonsBar.setVisibility(View.GONE);
                cell.separatorOne.setVisibility(View.GONE);
                cell.separatorTwo.setVisibility(View.GONE);
                cell.clickButton.setVisibility(View.VISIBLE);
            }

            // Expanding only works one way. This adapter sets expanded to true and never back to
            // false, and the flag lives on detail so the row stays open after recycling.
            cell.clickButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // The flag is set before the views change, so a later rebind of this entry
                    // shows the same open state.
                    detail.expanded = true;
                    cell.englishView.setVisibility(View.VISIBLE);
                    cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                    cell.separatorOne.setVisibility(View.VISIBLE);
                    cell.separatorTwo.setVisibility(View.VISIBLE);
                    cell.clickButton.setVisibility(View.INVISIBLE);
                }
            });
        }else {
            // The second speaker branch repeats the first-speaker flow with the persion2 layout
            // and its own holder type.
            final LowerBarCellHolderAlt cell;
            // It has its own tag id, so a persion1 view, which lacks this tag, is never cast to
            // LowerBarCellHolderAlt and is replaced by a new inflation.
            if(view == null || view.getTag(R.id.my_Id_temp_two) == null) {
                // inflate custom view
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cell_lesson_persion2, null);
                // create a new cell holder
                cell = new LowerBarCellHolderAlt(view);
                // store tag to view
                view.setTag(R.id.my_Id_temp_two, cell);

            } else {
                // retrieve existing view
                cell = (LowerBarCellHolderAlt) view.getTag(R.id.my_Id_temp_two);
            }

            // handle Kurdish translation result show/hide
            if(detail.sourceText != null) {
                // A translation stored by an earlier span click is shown again, with its highlight
                // rebuilt from the saved spanStart and spanEnd.
                cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                // A stored translation from an earlier click is shown again.
                cell.kurdishClickedResult.setText(detail.sourceText);
                // The highlight is rebuilt from the offsets saved by onSpanClicked.
                cell.englishView.highlightRange(new SpannableString(
                        detail.displayDefinition), detail.spanStart, detail.spanEnd);
            } else {
                // Clears text left over from whatever row last used this recycled view.
                cell.kurdishClickedResult.setText("");
                cell.kurdishClickedResult.setVisibility(View.GONE);
            }

            // add glyph icons to buttons
            cell.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            // The default outline glyph. It is replaced below when the definition is a favorite.
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // favorite states
            if(WordEntry.isFavorite(context, detail.definition, 5)) {
                // Same favorite key as the first branch, detail.definition with 5, so both layouts
                // show the same state for a word.
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            }else {
                // Outline glyph and lower-bar color when the word is not a favorite.
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            // set button functional toggle
            cell.favoriteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Toggle, then read back, so the glyph follows the stored state.
                    WordEntry.toggleFavorite(context, detail.definition, 5);
                    if(WordEntry.isFavorite(context, detail.definition, 5)) {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                                R.attr.mColor_Text_Span));
                    }else {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                                R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // Icon glyphs and typeface are applied again on every bind of this layout.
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


            cell.translateButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Translate dialog for the definition and example of this row.
                    new TranslateDialog(context, detail.displayDefinition, detail.displayExample).show();
                }
            });

            cell.recordButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Records under displayDefinition, the key recordingExists checks.
                    new VoiceRecorderDialog(context, detail.displayDefinition).show();
                }
            });

            // set color if recorded before
            if(VoiceRecorderDialog.recordingExists(context, detail.displayDefinition)) {
                // A recording exists for this definition: span color.
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            } else {
                // No recording: lower-bar color.
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            cell.soundUsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // US speech of the definition. The clicked button is passed so the callback
                    // can reset it.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUsLocale(), button, context);
                    // Speaking glyph until the state listener fires.
                    cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {

                        @Override
                        public void onSpeakStateChanged(final View v, final String text,
                                                        final boolean playing) {

                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ((Button) v).setText(AppUtils.getInstance().getUsGlyph());
                                    // Restores the US glyph on the UI thread on any state change.
                                    cell.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });

            cell.soundUkButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // UK speech, mirroring the US button.
                    TextToSpeechHelper.getInstance().speakText(detail.displayDefinition,
                            AppUtils.getInstance().getUkLocale(), button, context);
                    // Speaking glyph until the state listener fires.
                    cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {

                        @Override
                        public void onSpeakStateChanged(final View v, final String text,
                                                        final boolean playing) {

                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ((Button) v).setText(AppUtils.getInstance().getUkGlyph());
                                    // Restores the UK glyph on the UI thread.
                                    cell.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });
                }
            });

            // report button
            if(ErrorReporterDialog.isReportedWord(detail.displayDefinition, context)) {
                // A reported definition keeps its report button in the span color.
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Text_Span));
            }else {
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context,
                        R.attr.mColor_Button_Lower_Bar));
            }

            // Opens the report dialog with the same arguments as the first layout.
            cell.reportButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    new ErrorReporterDialog(context, detail.displayDefinition, detail.displayExample,
                            4).show();
                }
            });

            // set the spannable text
            cell.englishView.linkifyText(new SpannableString(detail.displayDefinition));
            // The word lookup works as in the first branch and writes the same fields on detail,
            // so both layouts restore it alike.
            cell.englishView.setOnSpanClickListener(new SpanClickListener() {

                @Override
                public void onSpanClicked(String clickedWord, int start, int end) {

                    WordEntry2 word = DictionaryDatabase.getInstance(context).getWord(clickedWord);
                    // The offsets are stored before the result is checked, so the highlight is
                    // kept even when no entry is found.
                    detail.spanStart = start;
                    detail.spanEnd = end;
                    // Found: the entry is localized, and its meaning is shown and stored.
                    if(word != null) {
                        word.localize(context);
                        cell.kurdishClickedResult.setText(word.meaning);
                        detail.sourceText = word.meaning;
                    }else {
                        // Not found: the same fixed message is shown and stored, as in the first
                        // branch.
                        cell.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        detail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }
                    // The result line is shown after either outcome.
                    cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });


            // set the kurdish text
            final SpannableString kurdishString = new SpannableString(detail.displayExample);

            // highlight the example text
            SpannableString updatedKurdish = AppUtils.getInstance().updateSpan(
                    kurdishString, "", ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true,
                    false, true);
            // The example text with the spans from updateSpan.
            cell.kurdishText.setText(updatedKurdish);

            // hide or show lower buttons bar
            if(detail.expanded) {
                // Expanded state restored from detail: the definition, bar and separators are
                // visible.
                cell.englishView.setVisibility(View.VISIBLE);
                cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                cell.separatorOne.setVisibility(View.VISIBLE);
                cell.separatorTwo.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the expand button's space in the layout.
                cell.clickButton.setVisibility(View.INVISIBLE);
            }else {
                // Collapsed: the bar and separators are removed from the layout and the expand
                // button is shown.
                cell.englishView.setVisibility(View.GONE);
                cell.lowerButtonsBar.setVisibility(View.GONE);
                cell.separatorOne.setVisibility(View.GONE);
                cell.separatorTwo.setVisibility(View.GONE);
                cell.clickButton.setVisibility(View.VISIBLE);
            }

            cell.clickButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Stored on detail so that recycling keeps this row open. This adapter has no
                    // collapse path.
                    detail.expanded = true;
                    cell.englishView.setVisibility(View.VISIBLE);
                    cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                    cell.separatorOne.setVisibility(View.VISIBLE);
                    cell.separatorTwo.setVisibility(View.VISIBLE);
                    cell.clickButton.setVisibility(View.INVISIBLE);
                }
            });
        }

        // This is either the recycled view with the matching tag or a newly inflated view of the
        // layout chosen by the speaker.
        return view;

    }
}
