/*
 * Binds each row of a shared history list to one of five layouts, chosen by the entry's numeric
 * type, and reuses a recycled row only when it already carries the holder tag for that same
 * layout. getView first makes sure the entry's detail is loaded and drops any entry that fails. It
 * then fills text, icon glyphs, expansion state and button colours from the entry's model objects.
 * Click listeners write per-row state (expansion, the tapped word's span and its looked-up
 * meaning) back onto those model objects, so a row rebound after scrolling shows the same state.
 * Speech buttons hand text to the shared TextToSpeechHelper and register a callback that restores
 * the button glyph on the UI thread, which needs context to be an Activity.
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
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.DictionaryWord;
import app.common.model.Phrase;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

/**
 * Adapter over the shared list HistoryFragment.history. Each row is bound by its entry's type: 1, 2,
 * 4, 5 or 777. Count, items and removals all go straight to that list, so any other code that
 * changes it must also cause notifyDataSetChanged.
 */
class ResultListAdapter2 extends BaseAdapter {

    /**
     * Used for inflating rows, theme lookups, the dictionary database, favourites, recordings and
     * reports. The speech callbacks cast it to Activity to reach runOnUiThread, so speech buttons
     * only work when the adapter was built with an Activity.
     */
    private Context context;
    /**
     * Highlight term for word rows of types 1 and 2 only; idiom and sentence rows pass an empty
     * string instead. Other code assigns it directly and calls notifyDataSetChanged to apply it; a
     * null value becomes empty on the next word-row bind.
     */
    public String searchText;

    /**
     * Keeps the context exactly as passed in; no other setup happens here.
     */
    public ResultListAdapter2(Context ctx) {
        context = ctx;
    }

    @Override
    public int getCount() {
        // The size is read from the shared list on every call rather than from a copy, so a
        // position is only meaningful until that list changes.
        return HistoryFragment.history.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the WordEntry itself from the shared list; callers can cast it back to
        // WordEntry.
        return HistoryFragment.history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are removed: after removing entry
        // 2, the entry that was at 3 reports id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Declared final because the span-click listeners of types 4 and 5 capture it and write
        // the tapped span back onto its wordDetail.
        final WordEntry entry = HistoryFragment.history.get(position);

        // An entry whose detail cannot be loaded is dropped from history and from the shared list.
        // notifyDataSetChanged makes the list re-query getCount and rebind, so the row that moved
        // into this position is drawn in its place.
        if(!entry.ensureDetailLoaded(context)){
            // Entry could not be loaded: remove it and refresh the list
            entry.removeHistory(context);
            // position is an int, so this removes by index. Removal from the stored history
            // happens first, so the entry is not reloaded on a later visit.
            HistoryFragment.history.remove(position);
            // If the entry that moves into this slot also fails to load, the recursive call below
            // drops it too. For example, entries at 3 and 4 both fail: 3 is removed, the old 4
            // becomes 3 and is removed, and the old 5 is bound at position 3.
            notifyDataSetChanged();
            // The entry that moved into this position is bound in its place; past the end an empty
            // view is handed back.
            return position < HistoryFragment.history.size() ? getView(position, convertView, parent) : new View(context);
        }

        // The branches are tested in the order 1, 777, 2, 4, 5. For any other type no branch runs,
        // and convertView is returned as it was.
        if(entry.type == 1) { // English-Kurdish word
            final SearchCellButtonsHolder holder;
            // Each layout is tagged under its own key: type 1 uses my_Id_temp_one, 2 uses two, 4
            // uses four, 5 uses three and 777 uses five. A view recycled from a row of another
            // type has null under this key, so a fresh layout is inflated instead of the wrong
            // holder being cast.
            if (view == null || view.getTag(R.id.my_Id_temp_one) == null) {
                // Inflating with a null root means the layout's own root layout parameters are not
                // resolved against the list; the ListView applies its defaults when it adds the
                // row.
                view = LayoutInflater.from(context).inflate(R.layout.cell_english_kurdish_word_favorite, null);
                holder = new SearchCellButtonsHolder(view);
                view.setTag(R.id.my_Id_temp_one, holder);
            } else {
                holder = (SearchCellButtonsHolder)view.getTag(R.id.my_Id_temp_one);
            }

            // Expansion state lives on the model, not on the view. Recycled rows are restored from
            // termInfo.expanded instead of showing the state of whichever row last used the view.
            final WordEntry2 termInfo = entry.termInfo;
            // localize runs on each bind, before word and meaning are read below.
            termInfo.localize(context);
            // updateSpan is always given a non-null search string. A null search text is
            // normalised once here and stays empty for later rows.
            if(searchText == null) searchText = "";
            // The word is run through updateSpan with the current search text and the theme's span
            // colour, and the result replaces the text each bind. A recycled row therefore never
            // keeps the previous row's highlight.
            holder.englishText.setText(AppUtils.getInstance().updateSpan(termInfo.word,
                    searchText,
                    ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span),
                    0,
                    true,
                    false,
                    false));
            holder.kurdishText.setText(termInfo.meaning);

            // Typeface and glyphs are set on every bind, not only when inflating, so fresh and
            // recycled views take the same path.
            holder.soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));

            holder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
            holder.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());

            // Rotation 180 marks the expanded state and 0 the collapsed one. The click listener
            // below keeps the same pairing when it flips the state.
            if(termInfo.expanded) {
                holder.kurdishText.setVisibility(View.VISIBLE);
                holder.arrowButton.setRotation(180);
            }else{
                holder.kurdishText.setVisibility(View.GONE);
                holder.arrowButton.setRotation(0);
            }

            // A new listener is set on every bind so it captures this row's holder and termInfo,
            // replacing the one left by whichever row used this view before.
            holder.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // isShown is true only when kurdishText and all its ancestors are visible, so the
                // toggle reads what is on screen rather than termInfo.expanded.
                if (holder.kurdishText.isShown()) {
                    holder.kurdishText.setVisibility(View.GONE);
                    termInfo.expanded = false;
                    holder.arrowButton.setRotation(0);
                } else {
                    holder.kurdishText.setVisibility(View.VISIBLE);
                    termInfo.expanded = true;
                    holder.arrowButton.setRotation(180);
                }
                }
            });

            // The word is spoken in the locale AppUtils returns for this context. The button
            // changes to the speaking glyph until the callback below restores it.
            holder.soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TextToSpeechHelper.getInstance().speakText(termInfo.word, AppUtils.getInstance().getLocale(context), view, context);
                    // While speech runs, the button shows the speaking glyph. The callback below
                    // puts the accent glyph back.
                    holder.soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    // The callback is registered after speakText has been called and captures this
                    // row's holder, so it resets this row's button even if the view is later
                    // rebound.
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                // The callback may arrive off the main thread, so the view updates
                                // are posted to the UI thread. Both the view handed to the
                                // callback, cast to Button, and this row's sound button go back to
                                // the accent glyph, whatever the playing flag says.
                                public void run() {
                                    ((Button)view).setText(AppUtils.getInstance().getAccentGlyph(context));
                                    holder.soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                                }
                            });
                        }
                    });
                }
            });

        }
        else if (entry.type == 777){ // idiom
            // Idiom rows use their own holder type, and all of their binding is left to
            // EnglishResultCell.bindEntry.
            final EnglishResultCell holder;
            if (view == null || view.getTag(R.id.my_Id_temp_five) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_idiom_search, null);
                holder = new EnglishResultCell(view);
                view.setTag(R.id.my_Id_temp_five, holder);
            } else {
                holder = (EnglishResultCell)view.getTag(R.id.my_Id_temp_five);
            }
            final Phrase idiomInfo = entry.idiomInfo;
            idiomInfo.localize(context);
            // An empty search string is passed, so idiom rows never highlight searchText.
            holder.bindEntry(idiomInfo,"",context);
        }

        else if (entry.type == 2) { // Kurdish-English word
            // Same pattern as type 1, except that the Kurdish word is highlighted and the English
            // meaning collapses. There is no sound button.
            final EnglishKurdishRowCell holder;
            if (view == null || view.getTag(R.id.my_Id_temp_two) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_word_favorite, null);
                holder = new EnglishKurdishRowCell(view);
                view.setTag(R.id.my_Id_temp_two, holder);
            } else {
                holder = (EnglishKurdishRowCell)view.getTag(R.id.my_Id_temp_two);
            }

            final DictionaryWord dictionaryWord = entry.meaningInfo;
            dictionaryWord.localize(context);
            // Same normalisation as in the type 1 branch; whichever word row binds first clears a
            // null.
            if(searchText == null) searchText = "";
            holder.kurdishView.setText(AppUtils.getInstance().updateSpan(dictionaryWord.word,
                    searchText,
                    ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span),
                    0,
                    true,
                    false,
                    false));
            holder.englishView.setText(dictionaryWord.meaning);

            holder.arrowButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.arrowButton.setText(AppUtils.getInstance().getArrowGlyph());

            // Expansion is read from dictionaryWord.expanded, so each Kurdish-English entry keeps
            // its own open or closed state across recycling.
            if(dictionaryWord.expanded) {
                holder.englishView.setVisibility(View.VISIBLE);
                holder.arrowButton.setRotation(180);
            }else{
                holder.englishView.setVisibility(View.GONE);
                holder.arrowButton.setRotation(0);
            }

            // The click toggles both the view and dictionaryWord.expanded, so the next bind of
            // this entry reproduces what the user left.
            holder.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.englishView.isShown()) {
                        holder.englishView.setVisibility(View.GONE);
                        dictionaryWord.expanded = false;
                        holder.arrowButton.setRotation(0);
                    } else {
                        holder.englishView.setVisibility(View.VISIBLE);
                        dictionaryWord.expanded = true;
                        holder.arrowButton.setRotation(180);
                    }
                }
            });

        }else if (entry.type == 4) { // English-Kurdish sentence
            // English-Kurdish sentence rows show the English sentence with tappable words. A tap
            // looks the word up and shows its meaning under the sentence; a reveal button opens
            // the example text and the button bar.
            final SentenceViewHolder2 holder;

            if (view == null || view.getTag(R.id.my_Id_temp_four) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_english_kurdish_sentence_favorite, null);
                holder = new SentenceViewHolder2(view);
                view.setTag(R.id.my_Id_temp_four, holder);
            } else {
                holder = (SentenceViewHolder2)view.getTag(R.id.my_Id_temp_four);
            }

            final WordDetail wordDetail = entry.wordDetail;
            // prepare runs before displayDefinition, displayExample and definition are read below.
            wordDetail.prepare(context);

            // The sentence is styled through updateSpan with no search term and the last flag set,
            // then linkified so each word can raise onSpanClicked.
            final SpannableString spannableString = new SpannableString(wordDetail.displayDefinition);
            final SpannableString styledSentence = AppUtils.getInstance().updateSpan(spannableString,
                    "",
                    ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span),
                    0,
                    true,
                    false,
                    true);
            holder.englishText.linkifyText(styledSentence);
            holder.englishText.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(final String clickedWord, final int startIndex, final int endIndex) {
                    // The tapped word's dictionary lookup decides what is shown below the
                    // sentence.
                    final WordEntry2 translatedWord = DictionaryDatabase.getInstance(context).getWord(clickedWord);
                    // The tapped span's start and end are kept in spanStart and spanEnd so the
                    // highlight can be redrawn when this row is rebound after scrolling.
                    entry.wordDetail.spanStart = startIndex;
                    entry.wordDetail.spanEnd = endIndex;

                    // A null lookup result shows a fixed message string and stores that same
                    // string in sourceText. The row then reopens with the message rather than
                    // collapsing the result line.
                    if(translatedWord != null) {
                        translatedWord.localize(context);
                        holder.kurdishClickedResult.setText(translatedWord.meaning);
                        entry.wordDetail.sourceText = translatedWord.meaning;
                    } else {
                        holder.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        entry.wordDetail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }
                    holder.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });

            // A non-null sourceText means a word was tapped earlier. spanStart and spanEnd from
            // that tap are reapplied, so a tap covering characters 4 to 9 is highlighted over 4 to
            // 9 again.
            if (wordDetail.sourceText != null) {
                holder.kurdishClickedResult.setVisibility(View.VISIBLE);
                holder.kurdishClickedResult.setText(wordDetail.sourceText);
                // re-style the previously selected word on reloading
                holder.englishText.highlightRange(new SpannableString(wordDetail.displayDefinition), wordDetail.spanStart, wordDetail.spanEnd);
            } else {
                // The result line is cleared as well as hidden, so a recycled view does not keep
                // text from another sentence.
                holder.kurdishClickedResult.setText("");
                holder.kurdishClickedResult.setVisibility(View.GONE);
            }

            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
            // Favourite state is keyed by the sentence's definition together with type 4, so the
            // same text is tracked separately as a type 5 favourite.
            if (WordEntry.isFavorite(context, wordDetail.definition, 4)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }
            // After toggling, the state is read back with isFavorite rather than flipped locally,
            // so the button always reflects what was stored.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WordEntry.toggleFavorite(context, wordDetail.definition, 4);
                    if (WordEntry.isFavorite(context, wordDetail.definition, 4)) {
                        holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // Every icon button gets the icon typeface before its glyph, since the glyphs are
            // characters drawn in that font.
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

            // The recording dialog and the recordingExists check below both use displayDefinition
            // as the key, so a recording saved from the dialog colours this button on the next
            // bind.
            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VoiceRecorderDialog customDialog = new VoiceRecorderDialog(context, wordDetail.displayDefinition);
                    customDialog.show();
                }
            });
            // The span colour marks a sentence that already has a recording; otherwise the
            // lower-bar colour is used. The same two colours mark favourites and reports.
            if(VoiceRecorderDialog.recordingExists(context, wordDetail.displayDefinition)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            // The US and UK buttons differ only in the locale passed to speakText and the glyph
            // their callbacks restore; each shows the speaking glyph while it is pending.
            holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUsLocale(), view, context);
                    holder.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((Button)view).setText(AppUtils.getInstance().getUsGlyph());
                                    holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });
            holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUkLocale(), view, context);
                    holder.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((Button)view).setText(AppUtils.getInstance().getUkGlyph());
                                    holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });

                }
            });

            // Reported state is looked up by displayDefinition, the same text the report dialog
            // below receives first.
            if(ErrorReporterDialog.isReportedWord(wordDetail.displayDefinition, context)){
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the sentence, its example and the type code 4.
                    ErrorReporterDialog customDialog =
                            new ErrorReporterDialog(context, wordDetail.displayDefinition, wordDetail.displayExample, 4);
                    customDialog.show();
                }
            });

            // wordDetail.expanded here governs whether the Kurdish text and button bar are
            // revealed. The reveal button is made INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if (wordDetail.expanded) {
                holder.kurdishText.setVisibility(View.VISIBLE);
                holder.lowerButtonsBar.setVisibility(View.VISIBLE);
                holder.separator1.setVisibility(View.VISIBLE);
                holder.separator2.setVisibility(View.VISIBLE);
                holder.clickButton.setVisibility(View.INVISIBLE);
                // The example text is set only when the row is expanded; a collapsed row leaves
                // whatever text the view had, hidden.
                holder.kurdishText.setText(new SpannableString(wordDetail.displayExample));
            } else {
                holder.kurdishText.setVisibility(View.GONE);
                holder.lowerButtonsBar.setVisibility(View.GONE);
                holder.separator1.setVisibility(View.GONE);
                holder.separator2.setVisibility(View.GONE);
                holder.clickButton.setVisibility(View.VISIBLE);
            }

            // The reveal button only opens the row and sets wordDetail.expanded to true. Nothing
            // in this adapter closes it again, so an expanded sentence stays open on every later
            // bind.
            holder.clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordDetail.expanded = true;
                    holder.kurdishText.setVisibility(View.VISIBLE);
                    holder.lowerButtonsBar.setVisibility(View.VISIBLE);
                    holder.separator1.setVisibility(View.VISIBLE);
                    holder.separator2.setVisibility(View.VISIBLE);
                    holder.clickButton.setVisibility(View.INVISIBLE);

                    holder.kurdishText.setText(new SpannableString(wordDetail.displayExample));
                }
            });

        }
        else if(entry.type == 5) { // Kurdish-English sentence
            // Kurdish-English sentence rows reuse SentenceViewHolder2 with a different layout and
            // tag. Here englishText holds the tappable sentence and is what expansion hides, while
            // kurdishText shows the styled example at all times.
            final SentenceViewHolder2 holder;
            if (view == null || view.getTag(R.id.my_Id_temp_three) == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_kurdish_english_sentence_search, null);
                holder = new SentenceViewHolder2(view);
                view.setTag(R.id.my_Id_temp_three, holder);
            } else {
                holder  = (SentenceViewHolder2)view.getTag(R.id.my_Id_temp_three);
            }

            final WordDetail wordDetail = entry.wordDetail;
            // prepare must run before the restore step below reads sourceText and the display
            // strings.
            wordDetail.prepare(context);

            // The previous word selection is restored before the span click listener is set. Both
            // read and write the same sourceText, spanStart and spanEnd fields as in type 4.
            if (wordDetail.sourceText != null) {

                holder.kurdishClickedResult.setVisibility(View.VISIBLE);
                holder.kurdishClickedResult.setText(wordDetail.sourceText);
                // re-style the previously selected word on reloading
                holder.englishText.highlightRange(new SpannableString(wordDetail.displayDefinition), wordDetail.spanStart, wordDetail.spanEnd);
            } else {
                holder.kurdishClickedResult.setText("");
                holder.kurdishClickedResult.setVisibility(View.GONE);
            }

            holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
            holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
            // Favourites here are keyed with type 5, separate from the type 4 sentences even for
            // the same definition.
            if (WordEntry.isFavorite(context, wordDetail.definition, 5)) {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }
            // The toggle-then-reread pattern matches the type 4 branch, using type 5 as the key.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WordEntry.toggleFavorite(context, wordDetail.definition, 5);
                    if (WordEntry.isFavorite(context, wordDetail.definition, 5)) {
                        holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                        holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
                    } else {
                        holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                        holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
                    }
                }
            });

            // Icon setup matches the type 4 branch; each button gets the icon typeface before its
            // glyph character.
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

            // As in type 4, the recording dialog and the recordingExists colour check share
            // displayDefinition as their key.
            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceRecorderDialog customDialog = new VoiceRecorderDialog(context, wordDetail.displayDefinition);
                    customDialog.show();
                }
            });
            if(VoiceRecorderDialog.recordingExists(context, wordDetail.displayDefinition)) {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }

            // The US and UK speech handlers mirror type 4: speak the definition, show the speaking
            // glyph, then restore the flag glyph on the UI thread.
            holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUsLocale(), view, context);
                    holder.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((Button)view).setText(AppUtils.getInstance().getUsGlyph());
                                    holder.soundUsButton.setText(AppUtils.getInstance().getUsGlyph());
                                }
                            });
                        }
                    });
                }
            });
            holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition, AppUtils.getInstance().getUkLocale(), view, context);
                    holder.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                    TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                        @Override
                        public void onSpeakStateChanged(final View view, String text, boolean playing) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((Button)view).setText(AppUtils.getInstance().getUkGlyph());
                                    holder.soundUkButton.setText(AppUtils.getInstance().getUkGlyph());
                                }
                            });
                        }
                    });

                }
            });

            // Reported state decides the report button's colour, as in the type 4 branch.
            if(ErrorReporterDialog.isReportedWord(wordDetail.displayDefinition, context)){
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
            } else {
                holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
            }
            // The dialog receives the definition, the example and the type code 4.
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorReporterDialog customDialog =
                            new ErrorReporterDialog(context, wordDetail.displayDefinition, wordDetail.displayExample, 4);
                    customDialog.show();
                }
            });

            // The restore step above already redrew the sentence when a selection exists, so the
            // plain sentence is linkified only when there is none.
            SpannableString spannableString = new SpannableString(wordDetail.displayDefinition);
            // A restored selection was drawn above, links included.
            if (wordDetail.sourceText == null)
                holder.englishText.linkifyText(spannableString);
            // This listener replaces any earlier one on the view and records the tap on
            // entry.wordDetail, so the selection follows the entry rather than the recycled view.
            holder.englishText.setOnSpanClickListener(new SpanClickListener() {
                @Override
                public void onSpanClicked(final String clickedWord, final int startIndex, final int endIndex) {
                    final WordEntry2 translatedWord = DictionaryDatabase.getInstance(context).getWord(clickedWord);
                    entry.wordDetail.spanStart = startIndex;
                    entry.wordDetail.spanEnd = endIndex;

                    if(translatedWord != null) {
                        translatedWord.localize(context);
                        holder.kurdishClickedResult.setText(translatedWord.meaning);
                        entry.wordDetail.sourceText = translatedWord.meaning;
                    } else {
                        // As in type 4, a word with no lookup result shows a fixed message string,
                        // which is also stored so the row restores it.
                        holder.kurdishClickedResult.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
                        entry.wordDetail.sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
                    }
                    holder.kurdishClickedResult.setVisibility(View.VISIBLE);
                }
            });

            // The always-visible example text goes through updateSpan with an empty search
            // string. Only the last flag differs from the word-row calls.
            SpannableString spannable = new SpannableString(wordDetail.displayExample);
            final SpannableString styledExample = AppUtils.getInstance().updateSpan(spannable,
                    "",
                    ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span),
                    0,
                    true,
                    false,
                    true);
            // kurdishText is set on every bind, whatever the expansion state, since it stays
            // visible in this layout.
            holder.kurdishText.setText(styledExample);

            // Unlike type 4, expansion here hides or shows englishText, the tappable sentence,
            // together with the button bar and separators.
            if (wordDetail.expanded) {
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

            // This opens the row only one way, like type 4. kurdishText already holds the example,
            // so no text is set here.
            holder.clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordDetail.expanded = true;
                    holder.englishText.setVisibility(View.VISIBLE);
                    holder.lowerButtonsBar.setVisibility(View.VISIBLE);
                    holder.separator1.setVisibility(View.VISIBLE);
                    holder.separator2.setVisibility(View.VISIBLE);
                    holder.clickButton.setVisibility(View.INVISIBLE);
                }
            });

        }

        // view is either the recycled convertView or a layout freshly inflated and tagged in the
        // branch that ran.
        return view;
    }
}
