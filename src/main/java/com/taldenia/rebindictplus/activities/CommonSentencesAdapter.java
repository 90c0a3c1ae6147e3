/*
 * Binds list rows to the WordDetail items in the static list
 * My_Activity_Common_Sentences_Result.sentences, which the adapter reads by position instead of
 * holding its own copy. Each getView call reuses or inflates a row, caches its views in a
 * PhraseCellHolder, then fills the texts and wires word lookup, favorite, translate, record,
 * speech and report buttons. A word tap writes its result back onto the shared list item, so that
 * item, not the recycled view, carries the tapped meaning and highlight across rebinds.
 */
package com.taldenia.rebindictplus.activities;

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
import app.dictionary.db.DictionaryDatabase;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;

class CommonSentencesAdapter extends BaseAdapter {
	/**
	 * context is used for inflation, the database and the dialogs, and is cast to Activity in the
	 * speech callbacks, so it must be an Activity.
	 */
	Context context;

	public CommonSentencesAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return My_Activity_Common_Sentences_Result.sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Every view and listener is set again on each call, because a recycled cellView still carries
	 * the text, colors and listeners of the row it last showed.
	 */
	public View getView(final int position, View cellView, ViewGroup parent) {
		PhraseCellHolder holder;

		// The assignment inside the condition reads the cached holder. Short-circuit evaluation
		// skips getTag when cellView is null, and a recycled view without a holder tag is replaced
		// by a fresh inflation instead of being reused.
		if (cellView == null
				|| ((holder = (PhraseCellHolder) cellView.getTag(R.id.my_Id_temp_two)) == null)) {
			cellView = LayoutInflater.from(context).inflate(
					R.layout.cell_common_sentences_result, null);
			holder = new PhraseCellHolder(cellView);
			cellView.setTag(R.id.my_Id_temp_two, holder);
		}

		final WordDetail wordDetail = My_Activity_Common_Sentences_Result.sentences
				.get(position);
		// prepare runs on every bind, before displayDefinition and displayExample are read below.
		wordDetail.prepare(context);

		// holder is assigned inside the if condition, so it is not effectively final; this final
		// copy lets the anonymous listeners capture it.
		final PhraseCellHolder cell = holder;

		// The sentence goes to the clickable view, whose span clicks pass the span text with its
		// start and end offsets to the listener below.
		holder.englishView.linkifyText(new SpannableString(wordDetail.displayDefinition));
		// Show the meaning of the tapped word under the sentence
		holder.englishView.setOnSpanClickListener(new SpanClickListener() {
			@Override
			public void onSpanClicked(String spanText, int start,
					int end) {

				// spanStart and spanEnd are stored on the item so the highlight can be redrawn
				// when the row is bound again.
				WordEntry2 word = DictionaryDatabase.getInstance(context)
						.getWord(spanText);
				// The listener reads the list again by position at tap time, so it updates
				// whichever item sits at that index then, which need not be the captured
				// wordDetail.
				My_Activity_Common_Sentences_Result.sentences.get(position).spanStart = start;
				My_Activity_Common_Sentences_Result.sentences.get(position).spanEnd = end;
				// A found word is localized before its meaning is shown and saved into sourceText,
				// so the later restore shows the same text.
				if (word != null) {
					word.localize(context);
					cell.kurdishClickedResult.setText(word.meaning);
					My_Activity_Common_Sentences_Result.sentences.get(position).sourceText = word.meaning;
				} else {
					// When nothing is found, a fixed message string is shown and also stored in
					// sourceText, so a rebind restores the message just as it would a found
					// meaning.
					cell.kurdishClickedResult
							.setText("\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.");
					My_Activity_Common_Sentences_Result.sentences.get(position).sourceText = "\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c\u06cc\u0647\u200c \u0646\u0647\u200c\u062f\u06c6\u0632\u0631\u0627\u06cc\u0647\u200c\u0648\u0647\u200c.";
				}
					
				cell.kurdishClickedResult.setVisibility(View.VISIBLE);
			}
		});
		
		// Restores an earlier tap: the shown meaning plus the highlight at spanStart and
		// spanEnd.
		if(wordDetail.sourceText != null){
			holder.kurdishClickedResult.setVisibility(View.VISIBLE);
			holder.kurdishClickedResult.setText(wordDetail.sourceText);
			holder.englishView.highlightRange(new SpannableString(
					wordDetail.displayDefinition), wordDetail.spanStart, wordDetail.spanEnd);
		}else{
			// Clearing and hiding are needed on recycled rows, which may still show the meaning
			// tapped on another sentence.
			holder.kurdishClickedResult.setText("");
			holder.kurdishClickedResult.setVisibility(View.GONE);
		}

		holder.kurdishText.setText(new SpannableString(wordDetail.displayExample));

		holder.favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
		
		holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
		
		// The favorite state is read for definition with the same third argument 4 that the toggle
		// below uses. The filled glyph with the span color means favorite, and the plain glyph
		// with the lower-bar color means not.
		if(WordEntry.isFavorite(context, wordDetail.definition, 4)){
			holder.favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
			holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
		}else{
			holder.favoriteButton.setText(AppUtils.getInstance()
					.getFavoriteGlyph());
			holder.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
		}
		
		holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After toggling, the state is read back instead of being flipped locally, so the
				// icon shows whatever isFavorite reports.
				WordEntry.toggleFavorite(context, wordDetail.definition, 4);

				if (WordEntry.isFavorite(context, wordDetail.definition, 4)) {
					cell.favoriteButton.setText(AppUtils.getInstance()
							.getFavoriteFilledGlyph());
					cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
				} else {
					cell.favoriteButton.setText(AppUtils.getInstance()
							.getFavoriteGlyph());
					cell.favoriteButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
				}
			}
		});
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
			public void onClick(View v) {
				new TranslateDialog(context, wordDetail.displayDefinition, wordDetail.displayExample).show();
			}
		});
		
		holder.recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new VoiceRecorderDialog(context, wordDetail.displayDefinition).show();
			}
		});
		
		// The record color is chosen only at bind time, so a recording made in the dialog shows up
		// the next time the row is bound.
		if(VoiceRecorderDialog.recordingExists(context, wordDetail.displayDefinition)){
			holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
		}else{
			holder.recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));
		}
		
		holder.soundUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped button is passed as the view, and this row's button shows the
				// speaking glyph until the callback puts the flag glyph back.
				TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition,
						AppUtils.getInstance().getUsLocale(), v, context);
				cell.soundUsButton.setText(AppUtils.getInstance().getSpeakingGlyph());
				
				// The callback is set on the shared TextToSpeechHelper instance after speakText is
				// called. It wraps its update in runOnUiThread so it can be called from any
				// thread, which needs context to be an Activity.
				TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
					@Override
					public void onSpeakStateChanged(final View view,
							String text, boolean playing) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((Button) view).setText(AppUtils.getInstance()
										.getUsGlyph());
								cell.soundUsButton.setText(AppUtils.getInstance()
										.getUsGlyph());
							}
						});
					}
				});
			}
		});
		
		holder.soundUkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextToSpeechHelper.getInstance().speakText(wordDetail.displayDefinition,
						AppUtils.getInstance().getUkLocale(), v, context);
				cell.soundUkButton.setText(AppUtils.getInstance().getSpeakingGlyph());
				
				TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
					@Override
					public void onSpeakStateChanged(final View view,
							String text, boolean playing) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((Button) view).setText(AppUtils.getInstance()
										.getUkGlyph());
								cell.soundUkButton.setText(AppUtils.getInstance()
										.getUkGlyph());
							}
						});
					}
				});
			}
		});
		
		// check reported words
		if (ErrorReporterDialog.isReportedWord(wordDetail.displayDefinition, context))
			holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span));
		else
			holder.reportButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Button_Lower_Bar));

 		// The report dialog receives the sentence, its example and the same 4 that the favorite
 		// calls use. The report color above is set only at bind time.
 		holder.reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ErrorReporterDialog(context, wordDetail.displayDefinition, wordDetail.displayExample, 4).show();
			}
		});

		return cellView;
	}
}
