/*
 * Binds a phrase's headword to a result row and wires the row's sound button to text-to-speech.
 * bindEntry styles the headword against the search text through AppUtils.updateSpan and sets the
 * icon typeface on the button. On each tap it speaks the headword, shows the speaking glyph, and
 * registers a listener that puts back the accent glyph when the speech state changes.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.Phrase;

class EnglishResultCell {
    TextView englishView;
    Button soundButton;

    public EnglishResultCell(View base) {
        englishView = base.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English);

        soundButton = base.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);
    }
    public void bindEntry(Phrase phrase, String text, Context context) {

        // A null search text becomes empty, so updateSpan always receives a string.
        if(text == null)
            text = "";

        SpannableString headwordSpan = AppUtils.getInstance().updateSpan(phrase.headword, text, ThemeHelper.getInstance().resolveThemeAttribute(context, R.attr.mColor_Text_Span), 0, true, false, false);
        englishView.setText(headwordSpan);

        soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));

        soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));

        // A new listener is set on every bind, so a reused row speaks the phrase it was bound to
        // last.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextToSpeechHelper.getInstance().speakText(phrase.headword, AppUtils.getInstance().getLocale(context), view, context);
                // The speaking icon stays until a speech state change arrives, which puts both
                // buttons back to the accent glyph.
                soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                // The callback is registered on the shared TextToSpeechHelper singleton after each
                // tap, from whichever row was tapped.
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
               @Override
               public void onSpeakStateChanged(View button, String text, boolean playing) {
                   ((Activity)context).runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           ((Button) button).setText(AppUtils.getInstance().getAccentGlyph(context));
                           // Both the button handed over by the helper and this row's own button
                           // are reset, in case they are different views.
                           soundButton.setText(AppUtils.getInstance().getAccentGlyph(context));
                       }
                   });
               }
        });
            }
        });

    }
}
