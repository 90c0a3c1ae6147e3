/*
 * Applies the stored theme and font before inflation, then fills one scrolling view per field. A
 * sound button reads currentWord.name aloud through the shared TextToSpeechHelper in the app's
 * locale. It shows a speaking glyph until the helper reports a state change. The back button
 * finishes the screen.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.common.model.Contributor;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

/**
 * Shows the five fields of the static currentWord in separate scrolling views. The caller must
 * set currentWord before starting this activity; a screen restored without it closes.
 */
public class My_Activity_5Lang_Result extends AppCompatActivity {

    Button backButton;
    Button soundButton;
    TextView englishText;
    TextView kurdishText;
    TextView arabicText;
    TextView persianText;
    TextView turkishText;

    /**
     * The icon typeface makes the glyph string returned by AppUtils render as a back icon.
     */
    void initBackButton() {
        backButton = (Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());
    }

    /**
     * Public, with a View parameter: the signature an XML onClick handler needs.
     */
    public void backPressed(View v) {
        finish();
    }

    /**
     * Static, so the launching screen can set it before startActivity. Both onCreate and every
     * sound click read it, so it must stay set while the screen is open.
     */
    public static Contributor currentWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Each stored int preference indexes a ThemeHelper array and must stay within its bounds.
        // Both styles are set before super.onCreate so they apply when the layout is inflated.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);

        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static currentWord empty again.
        if (currentWord == null) {
            finish();
            return;
        }


        // The layout is inflated only after the null check, so every view setup below can rely on
        // currentWord.
        setContentView(R.layout.activity_5lang_result);

        // hide app-bar
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        englishText = (TextView) findViewById(R.id.my_id_textview_english);
        // Each field gets its own ScrollingMovementMethod, so long text in one view scrolls on its
        // own.
        englishText.setMovementMethod(new ScrollingMovementMethod());
        englishText.setText(currentWord.name);

        kurdishText = (TextView) findViewById(R.id.my_id_textview_kurdish);
        kurdishText.setMovementMethod(new ScrollingMovementMethod());
        kurdishText.setText(currentWord.kurdish);

        arabicText = (TextView) findViewById(R.id.my_id_textview_arabic);
        arabicText.setMovementMethod(new ScrollingMovementMethod());
        arabicText.setText(currentWord.arabic);

        persianText = (TextView) findViewById(R.id.my_id_textview_persian);
        persianText.setMovementMethod(new ScrollingMovementMethod());
        persianText.setText(currentWord.persian);

        turkishText = (TextView) findViewById(R.id.my_id_textview_turkish);
        turkishText.setMovementMethod(new ScrollingMovementMethod());
        turkishText.setText(currentWord.turkish);


        soundButton = (Button) findViewById(R.id.my_Id_Button_Sound_Default);
        soundButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        soundButton.setText(AppUtils.getInstance().getAccentGlyph(this));

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked view is passed along and comes back in onSpeakStateChanged. The
                // locale comes from AppUtils for this activity.
                TextToSpeechHelper.getInstance().speakText(currentWord.name, AppUtils.getInstance().getLocale(My_Activity_5Lang_Result.this), view, My_Activity_5Lang_Result.this);

                // The speaking glyph is set right after speakText starts and stays until the
                // listener below swaps it back.
                soundButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                // A new listener is handed to the singleton helper on each click, after speakText
                // has been called.
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        // The icon is restored on every state change, whatever the value of playing.
                        // runOnUiThread keeps the view update on the UI thread, whichever thread
                        // reports the change.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundButton.setText(AppUtils.getInstance().getAccentGlyph(My_Activity_5Lang_Result.this));
                            }
                        });


                    }
                });
            }
        });
        // The back button is set up last, after the sound button.
        initBackButton();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
