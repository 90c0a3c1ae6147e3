/*
 * Binds the favorites screen's list: getCount, getItem and getView all read the static
 * FavoriteFragment.favorites list directly, so the adapter keeps no copy and the list view only
 * learns of changes through notifyDataSetChanged. getView first drops entries whose detail cannot
 * be loaded, then picks one of five layouts by entry.type. Each layout keeps its holder under its
 * own view tag key, so a recycled row is reused only when it was built for the same type. Per-row
 * UI state (expanded flags, the last tapped word span and its lookup result) is written back onto
 * the entry's model objects, so it survives recycling and scrolling. Buttons open dialogs, start
 * text-to-speech, and toggle favorite status in storage.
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
import com.taldenia.rebindictplus.clickable_text_view.SpanClickListener;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.DictionaryWord;
import app.common.model.Phrase;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

class FavoritesAdapter extends BaseAdapter
{
    /**
     * Used to inflate layouts, resolve theme colors, open the database and start dialogs. The
     * speech callbacks cast it to Activity, so it must be an Activity for them to work.
     */
    private Context context;
    /**
     * Text to mark inside the word of type 1 and type 2 rows. It is set from outside the adapter;
     * null is replaced by "" the first time such a row is bound, and the stored field keeps that
     * value afterwards.
     */
    public String searchText;

    public FavoritesAdapter(Context c)
    {
        context = c;
    }

    /**
     * The count follows the shared static list, so it changes as soon as that list changes, even
     * before the list view is notified.
     */
    @Override
    public int getCount()
    {
        return FavoriteFragment.favorites.size();
    }

    @Override
    public Object getItem(int position)
    {
        return FavoriteFragment.favorites.get(position);
    }

    /**
     * The id is just the position, so ids shift after a removal: once position 2 is removed, the
     * entry formerly at 3 reports id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Read before the type switch and kept final so the click listeners below can capture this
        // exact entry.
        final WordEntry entry = FavoriteFragment.favorites.get(position);

        // Entries whose detail can't be loaded are removed from storage and from the list as soon
        // as they are bound. The entry that moves into this position is bound in its place (an
        // empty view past the end), and the notify gives the list the smaller count.
        if (!entry.ensureDetailLoaded(context)) {
            entry.removeFavorite(context);
            FavoriteFragment.favorites.remove(position);
            notifyDataSetChanged();
            // Example: with 3 favorites and a failure at position 2, the list shrinks to 2, 2 < 2
            // is false, and a blank View is returned. A failure at position 0 instead binds the
            // former entry 1 at position 0. Several failing entries in a row are each removed by
            // one level of recursion.
            return position < FavoriteFragment.favorites.size() ? getView(position, convertView, parent) : new View(context);
        }

        // 1: English-Kurdish word, 2: Kurdish-English word, 4 and 5: sentences, 777: idiom
        if (entry.type == 1) {
            final SearchCellButtonsHolder holder;

            // A row recycled from another type has no holder under this key, so it falls through
            // to a fresh inflate rather than being cast to the wrong holder class.
            if (convertView != null && convertView.getTag(R.id.my_Id_temp_one) != null)
            {
                row = convertView;
                holder = (SearchCellButtonsHolder) row.getTag(R.id.my_Id_temp_one);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so the list view attaches the returned row itself.
                row = inflater.inflate(R.layout.cell_english_kurdish_word_favorite, null, false);
                holder = new SearchCellButtonsHolder(row);
                // Storing the holder under this type's key is what lets the reuse check above find
                // it on the next bind.
                row.setTag(R.id.my_Id_temp_one, holder);
            }

            final WordEntry2 termInfo = entry.termInfo;
            // localize runs on every bind, before word and meaning are read.
            termInfo.localize(context);

            // updateSpan always receives a non-null search string. Writing "" back into the field
            // means later binds skip this step.
            if (searchText == null)
                searchText = "";

            // The word is styled through updateSpan with the current search text and the span
            // color resolved from the active theme, so it follows theme changes on each bind.
            holder.englishText.setText(AppUtils.getInstance().updateSpan(termInfo.word, searchText, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, false));
            holder.kurdishText.setText(termInfo.meaning);
            // The button labels are glyph strings, and they render correctly only with the icon
            // typeface set here.
            holder.soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
            holder.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());

            // The visibility and arrow rotation are restored from termInfo.expanded, because a
            // recycled row still shows whatever state the previous entry left on it.
            if (termInfo.expanded) {
                holder.kurdishText.setVisibility(View.VISIBLE);
                holder.arrowButton.setRotation(180.0f);
            } else {
                holder.kurdishText.setVisibility(View.GONE);
                holder.arrowButton.setRotation(0.0f);
            }

            // Listeners are set again on every bind, so they capture this position's termInfo and
            // holder and not the entry the recycled row showed before.
            holder.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is true only while the view and its ancestors are visible. On an
                    // on-screen row it follows the visibility set by this listener, and the flag
                    // is flipped together with the view.
                    if (holder.kurdishText.isShown()) {
                        holder.kurdishText.setVisibility(View.GONE);
                        termInfo.expanded = false;
                        holder.arrowButton.setRotation(0.0f);
                    } else {
                        holder.kurdishText.setVisibility(View.VISIBLE);
                        termInfo.expanded = true;
                        holder.arrowButton.setRotation(180.0f);
                    }
                }
            });

            holder.soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View speakingCaller) {
                    // The word is spoken in the locale AppUtils returns for the context. The
                    // tapped button is handed to the helper as the caller.
                    TextToSpeechHelper.getInstance().speakText(termInfo.word, AppUtils.getInstance().getLocale(context), speakingCaller, context);
                    // The speaking glyph stays on the button until the state callback below resets
                    // it.
                    holder.soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                    // The callback is registered on each tap, after speakText has been called, and
                    // it captures this holder.
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                // runOnUiThread moves the label reset onto the UI thread.
                                @Override
                                public void run() {
                                    ((Button) view).setText(AppUtils.getInstance().getAccentGlyph(context));
                                    // Both the view passed back and this holder's button get the
                                    // accent glyph again. The playing flag is not checked, so any
                                    // reported state change resets the label.
                                    holder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                                }
                            });
                        }
                    });
                }
            });
        }
        else if (entry.type == 2) {
            // Same structure as type 1, but the model is DictionaryWord, the layout has no sound
            // button, and the word shown with the search mark goes in kurdishView.
            final EnglishKurdishRowCell cell;

            if (convertView != null && convertView.getTag(R.id.my_Id_temp_two) != null)
            {
                row = convertView;
                cell = (EnglishKurdishRowCell) row.getTag(R.id.my_Id_temp_two);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cell_kurdish_english_word_favorite, null, false);
                cell = new EnglishKurdishRowCell(row);
                row.setTag(R.id.my_Id_temp_two, cell);
            }

            // dictionaryWord is final so the arrow listener can write its expanded flag. The flag
            // then restores the open or closed state on later binds.
            final DictionaryWord dictionaryWord = entry.meaningInfo;
            dictionaryWord.localize(context);

            if (searchText == null)
                searchText = "";

            cell.kurdishView.setText(AppUtils.getInstance().updateSpan(dictionaryWord .word, searchText, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, false));
            cell.englishView.setText(dictionaryWord.meaning);

            cell.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            cell.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());

            // The restore is needed for the same reason as in type 1: a recycled row keeps the
            // previous entry's visibility and rotation.
            if (dictionaryWord.expanded) {
                cell.englishView.setVisibility(View.VISIBLE);
                cell.arrowButton.setRotation(180.0f);
            } else {
                cell.englishView.setVisibility(View.GONE);
                cell.arrowButton.setRotation(0.0f);
            }

            // The listener toggles both englishView and dictionaryWord.expanded together, so the
            // next bind shows the same state.
            cell.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.englishView.isShown()) {
                        cell.englishView.setVisibility(View.GONE);
                        dictionaryWord.expanded = false;
                        cell.arrowButton.setRotation(0.0f);
                    } else {
                        cell.englishView.setVisibility(View.VISIBLE);
                        dictionaryWord.expanded = true;
                        cell.arrowButton.setRotation(180.0f);
                    }
                }
            });
        }
        else if (entry.type == 4) {
            // Type 4 rows show the English sentence with tappable words, a hidden example, and a
            // button bar for favorite, recording, reporting, speech and translation.
            final StaffCellHolder cell;

            if (convertView != null && convertView.getTag(R.id.my_Id_temp_four) != null)
            {
                row = convertView;
                cell = (StaffCellHolder) row.getTag(R.id.my_Id_temp_four);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cell_english_kurdish_sentence_favorite, null, false);
                cell = new StaffCellHolder(row);
                row.setTag(R.id.my_Id_temp_four, cell);
            }

            // Rows of type 4 and type 5 both keep their view state on WordDetail. The fields
            // spanStart, spanEnd, sourceText and expanded hold the last tapped span, its lookup
            // result and whether the row was opened.
            final WordDetail wordDetail = entry.wordDetail;
            // prepare runs before any of displayDefinition, displayExample or definition are read
            // in this branch.
            wordDetail.prepare(context);

            // The definition is passed through updateSpan with an empty search string before it is
            // handed to linkifyText.
            SpannableString spannableString = new SpannableString(wordDetail.displayDefinition);
            spannableString = AppUtils.getInstance().updateSpan(spannableString, "", ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, true);

            cell.englishText.linkifyText(spannableString);
            // The listener receives the tapped word together with its start and end offsets within
            // the displayed text.
            cell.englishText.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(String word, int start, int end) {
                    // The tapped word is looked up in the dictionary database at tap time, once
                    // per tap.
                    WordEntry2 entryFromDb = DictionaryDatabase.getInstance(context).getWord(word);
                    // The offsets are saved before the lookup result, so a later bind can redraw
                    // the same selection with highlightRange.
                    entry.wordDetail.spanStart = start;
                    entry.wordDetail.spanEnd = end;

                    // Whether or not the word is found, sourceText ends up non-null after any tap.
                    // The restore step below then reopens the result panel on rebind.
                    if (entryFromDb != null) {
                        entryFromDb.localize(context);
                        cell.kurdishClickedResult.setText(entryFromDb.meaning);

                        entry.wordDetail.sourceText = entryFromDb.meaning;
                    } else {
                        // The same fixed message literal is written both to the view and to
                        // sourceText, so a rebind shows identical text.
                        cell.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        entry.wordDetail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }

                    cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });

            // A non-null sourceText means a word in this entry was tapped before. The result is
            // shown again and the saved span range is redrawn on the definition.
            if (wordDetail.sourceText != null) {
                cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                cell.kurdishClickedResult.setText(wordDetail.sourceText);
                cell.englishText.highlightRange(new SpannableString(wordDetail.displayDefinition), wordDetail.spanStart, wordDetail.spanEnd);
            } else {
                // The text is cleared as well as hidden, so a recycled row does not keep the
                // previous entry's lookup result.
                cell.kurdishClickedResult.setText("");
                cell.kurdishClickedResult.setVisibility(View.GONE);
            }

            cell.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            // The outline glyph set here is replaced at once by whichever branch below matches the
            // stored favorite state.
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // The favorite state is looked up by the definition text together with type code 4, so
            // the same text under another type code is a separate favorite.
            if (entry.isFavorite(context, wordDetail.definition, 4)) {
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            cell.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After toggling, the button is updated from a fresh isFavorite call rather
                    // than by flipping locally, so it always shows the stored state. The row stays
                    // in the list; only the button changes.
                    entry.toggleFavorite(context, wordDetail.definition, 4);

                    if (entry.isFavorite(context, wordDetail.definition, 4)) {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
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
                    // The translation dialog receives both the display definition and the display
                    // example.
                    TranslateDialog translateDialog = new TranslateDialog(context, wordDetail.displayDefinition, wordDetail.displayExample);
                    translateDialog.show();
                }
            });

            cell.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceRecorderDialog voiceRecorderDialog = new VoiceRecorderDialog(context, wordDetail.displayDefinition);
                    voiceRecorderDialog.show();
                }
            });
            // The record button's color reflects whether a recording exists for the definition
            // text. It is checked at bind time, and the record listener does not recolor it.
            if (VoiceRecorderDialog.recordingExists(context, wordDetail.displayDefinition))
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            else
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));

            cell.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View speakingCaller) {
                    // US-locale speech of the definition. The callback below restores the US glyph
                    // on both the passed view and this cell's button.
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUsLocale(), speakingCaller, context);
                    cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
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
                public void onClick(final View speakingCaller) {
                    // The same flow as the US button, but with the UK locale and the UK glyph.
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUkLocale(), speakingCaller, context);
                    cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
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

            // The report button is colored by whether the definition text is already marked as
            // reported.
            if (ErrorReporterDialog.isReportedWord(wordDetail.displayDefinition, context))
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            else
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));

            cell.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report dialog receives the definition, the example and type code 4.
                    ErrorReporterDialog errorReporterDialog = new ErrorReporterDialog(context, wordDetail.displayDefinition, wordDetail.displayExample, 4);
                    errorReporterDialog.show();
                }
            });

            // wordDetail.expanded is the opened state of the row. A closed row hides
            // the example, the button bar and the separators, and shows only clickButton. Once
            // opened, clickButton is made INVISIBLE rather than GONE, so the space it takes up
            // stays the same.
            if (wordDetail.expanded) {
                cell.kurdishText.setVisibility(View.VISIBLE);
                cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                cell.separator1.setVisibility(View.VISIBLE);
                cell.separator2.setVisibility(View.VISIBLE);
                cell.clickButton.setVisibility(View.INVISIBLE);

                // The example text is set only when the row is open; a closed row leaves
                // kurdishText hidden with whatever text it held before.
                cell.kurdishText.setText(new SpannableString(wordDetail.displayExample));
            } else {
                cell.kurdishText.setVisibility(View.GONE);
                cell.lowerButtonsBar.setVisibility(View.GONE);
                cell.separator1.setVisibility(View.GONE);
                cell.separator2.setVisibility(View.GONE);
                cell.clickButton.setVisibility(View.VISIBLE);
            }
            // This listener only opens the row. In this adapter nothing sets wordDetail.expanded
            // back to false.
            cell.clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordDetail.expanded = true;
                    cell.kurdishText.setVisibility(View.VISIBLE);
                    cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                    cell.separator1.setVisibility(View.VISIBLE);
                    cell.separator2.setVisibility(View.VISIBLE);

                    cell.clickButton.setVisibility(View.INVISIBLE);

                    // The example is set here as well, since the closed bind above did not fill
                    // it.
                    cell.kurdishText.setText(new SpannableString(wordDetail.displayExample));
                }
            });
        }
        else if (entry.type == 5) {
            // Type 5 uses the search-sentence layout under its own tag key. Its model state lives
            // on WordDetail, as in type 4, but here the example stays visible and the English
            // sentence is hidden until the row is opened.
            final SentenceViewHolder2 cell;
            if (convertView != null && convertView.getTag(R.id.my_Id_temp_three) != null)
            {
                row = convertView;
                cell = (SentenceViewHolder2) row.getTag(R.id.my_Id_temp_three);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cell_kurdish_english_sentence_search, null, false);
                cell = new SentenceViewHolder2(row);
                row.setTag(R.id.my_Id_temp_three, cell);
            }

            final WordDetail wordDetail = entry.wordDetail;

            // prepare runs before any display field is read, as in type 4.
            wordDetail.prepare(context);

            if (wordDetail.sourceText != null) {
                cell.kurdishClickedResult.setVisibility(View.VISIBLE);
                cell.kurdishClickedResult.setText(wordDetail.sourceText);

                // The saved span range is redrawn on a fresh SpannableString of the definition.
                cell.englishText.highlightRange(new SpannableString(wordDetail.displayDefinition), wordDetail.spanStart, wordDetail.spanEnd);
            } else {
                cell.kurdishClickedResult.setText("");
                cell.kurdishClickedResult.setVisibility(View.GONE);
            }

            cell.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());

            // Favorite status here is keyed by the definition with type code 5.
            if (entry.isFavorite(context, wordDetail.definition, 5)) {
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            cell.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is re-queried after the toggle, the same as in type 4. The row is
                    // not removed from the list.
                    entry.toggleFavorite(context, wordDetail.definition, 5);

                    if (entry.isFavorite(context, wordDetail.definition, 5)) {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        cell.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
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

            cell.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceRecorderDialog voiceRecorderDialog = new VoiceRecorderDialog(context, wordDetail.displayDefinition);
                    voiceRecorderDialog.show();
                }
            });
            // The color is evaluated once per bind from recordingExists, as in type 4.
            if (VoiceRecorderDialog.recordingExists(context, wordDetail.displayDefinition))
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            else
                cell.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));

            cell.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View speakingCaller) {
                    // The US and UK buttons follow the same speak-then-register-callback sequence
                    // as in type 4.
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUsLocale(), speakingCaller, context);
                    cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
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
                public void onClick(final View speakingCaller) {
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUkLocale(), speakingCaller, context);
                    cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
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

            // The report color comes from the stored reported state of the definition text.
            if (ErrorReporterDialog.isReportedWord(wordDetail.displayDefinition, context))
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            else
                cell.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));

            cell.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorReporterDialog errorReporterDialog = new ErrorReporterDialog(context, wordDetail.displayDefinition, wordDetail.displayExample, 4);
                    errorReporterDialog.show();
                }
            });

            // This SpannableString is used only by the linkifyText call just below.
            SpannableString spannableString = new SpannableString(wordDetail.displayDefinition);
            // A restored selection was drawn above, links included.
            if (wordDetail.sourceText == null)
                cell.englishText.linkifyText(spannableString);
            cell.englishText.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(String word, int start, int end) {
                    // This local shadows the outer favorite entry. The listener writes only to
                    // wordDetail, which is the same object as entry.wordDetail.
                    WordEntry2 entry = DictionaryDatabase.getInstance(context).getWord(word);
                    wordDetail.spanStart = start;
                    wordDetail.spanEnd = end;

                    // A missing word stores the same fixed message, so sourceText is non-null
                    // after any tap and the restore step shows it on rebind.
                    if (entry != null) {
                        entry.localize(context);
                        cell.kurdishClickedResult.setText(entry.meaning);

                        wordDetail.sourceText = entry.meaning;
                    } else {
                        cell.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        wordDetail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }

                    cell.kurdishClickedResult.setVisibility(View.VISIBLE);

                }
            });

            // The example is shown on every bind, passed through updateSpan with an empty search
            // string.
            SpannableString kurdishSpan = new SpannableString(wordDetail.displayExample);
            kurdishSpan = AppUtils.getInstance().updateSpan(kurdishSpan, "", ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, true);
            cell.kurdishText.setText(kurdishSpan);

            // englishText and the button bar are restored from wordDetail.expanded. Because the
            // example is always visible, only the English side opens and closes.
            if (wordDetail.expanded) {
                cell.englishText.setVisibility(View.VISIBLE);
                cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                cell.separator1.setVisibility(View.VISIBLE);
                cell.separator2.setVisibility(View.VISIBLE);
                cell.clickButton.setVisibility(View.INVISIBLE);
            } else {
                cell.englishText.setVisibility(View.GONE);
                cell.lowerButtonsBar.setVisibility(View.GONE);
                cell.separator1.setVisibility(View.GONE);
                cell.separator2.setVisibility(View.GONE);
                cell.clickButton.setVisibility(View.VISIBLE);
            }
            // As in type 4, the click only opens the row and records that on wordDetail.
            cell.clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordDetail.expanded = true;

                    cell.englishText.setVisibility(View.VISIBLE);
                    cell.lowerButtonsBar.setVisibility(View.VISIBLE);
                    cell.separator1.setVisibility(View.VISIBLE);
                    cell.separator2.setVisibility(View.VISIBLE);

                    cell.clickButton.setVisibility(View.INVISIBLE);
                }
            });
        }
        else if (entry.type == 777) {
            // Idiom rows use their own holder and tag key, and all binding is done inside
            // bindEntry.
            final EnglishResultCell cell;
            if (convertView != null && convertView.getTag(R.id.my_Id_temp_five) != null)
            {
                row = convertView;
                cell = (EnglishResultCell) row.getTag(R.id.my_Id_temp_five);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cell_idiom_search, null, false);
                cell = new EnglishResultCell(row);
                row.setTag(R.id.my_Id_temp_five, cell);
            }

            Phrase idiomInfo = entry.idiomInfo;
            idiomInfo.localize(context);
            // An empty string is passed as the search text, so searchText has no effect on idiom
            // rows.
            cell.bindEntry(idiomInfo, "", context);
        }

        // row is either the reused convertView or the layout inflated in the matching branch.
        return row;
    }
}
