/*
 * Displays a single idiom with its headword, English and Kurdish meanings, and English and Kurdish
 * examples, plus a favourite toggle and two speech buttons. The caller passes the phrase through
 * the static idiom field before launching. onCreate rewrites the stored line-break markers in
 * place, then fills the text views and sizes each by a fraction of the screen height. The
 * favourite button reads and flips the phrase's state through WordEntry, passing 777 with the
 * headword. Both speech buttons use the TextToSpeechHelper singleton, and each installs its own
 * state callback when tapped.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.Phrase;
import app.common.model.WordEntry;

/**
 * Shows one Phrase taken from the static idiom field. The caller must set it before starting this
 * screen; a screen restored without it closes.
 */
public class My_Activity_Idiom_Reslut extends AppCompatActivity {
    /**
     * Set by the caller before this screen starts. onCreate writes the converted text back into
     * this object's four text fields, so any other holder of the same object sees the changed
     * text.
     */
    public static Phrase idiom;
    TextView englishTextView, englishMeaningTextView, kurdishMeaningTextView, englishExampleTextView, kurdishExampleTextView;
    Button favoriteButton, backButton, soundDefaultButton, soundExampleButton;
    /**
     * Gives the back button its icon typeface and back glyph. No click listener is set here;
     * backPressed(View) has the signature that an XML onClick attribute needs.
     */
    void initBackButton() {
        backButton = (Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());
    }

    public void backPressed(View v){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both styles are set before super.onCreate, which is where a theme must be applied to
        // reach the inflated views. Each stored preference int is used directly as an array index,
        // so it must lie within the bounds of its array.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static idiom empty again.
        if (idiom == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_idiom_resut);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        // line breaks are stored as "-rbr-"
        idiom.meaningKurdish = idiom.meaningKurdish.replace("-rbr-", "\n");
        idiom.exampleKurdish = idiom.exampleKurdish.replace("-rbr-", "\n");
        idiom.meaningEnglish = idiom.meaningEnglish.replace("-rbr-", "\n");
        idiom.exampleEnglish = idiom.exampleEnglish.replace("-rbr-", "\n");
        // The screen height in pixels sets every text view's minimum height. With 1920 px, the
        // headword and Kurdish meaning get 240 px (height / 8), and the other three get 274 px
        // (height / 7, with integer division).
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        englishTextView = findViewById(R.id.my_id_textview_english);
        englishTextView.setMinHeight(height / 8);
        englishTextView.setText(idiom.headword);

        // Despite its id, this view holds the English meaning. updateSpan receives the meaning,
        // the headword and the colour resolved from the mColor_Text_Span theme attribute.
        englishMeaningTextView=findViewById(R.id.my_id_textview_kurdish);
        englishMeaningTextView.setMinHeight(height / 7);
        englishMeaningTextView.setText(AppUtils.getInstance().updateSpan(idiom.meaningEnglish,idiom.headword,ThemeHelper.getInstance().resolveThemeAttribute(this,R.attr.mColor_Text_Span),0,false,false,true));
        // The view's text is read back as a plain string and parsed as HTML. The
        // FROM_HTML_MODE_COMPACT overload only exists from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            englishMeaningTextView.setText(Html.fromHtml(englishMeaningTextView.getText().toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            englishMeaningTextView.setText(Html.fromHtml(englishMeaningTextView.getText().toString()));
        }
        // The view with the arabic id shows the Kurdish meaning as plain text.
        kurdishMeaningTextView = findViewById(R.id.my_id_textview_arabic);
        kurdishMeaningTextView.setMinHeight(height / 8);
        kurdishMeaningTextView.setText(idiom.meaningKurdish);

        englishExampleTextView = findViewById(R.id.my_id_textview_persian);
        englishExampleTextView.setMinHeight(height / 7);
        // The English example goes through updateSpan with true as the fifth argument, where the
        // meaning passes false. Unlike the meaning, it is not parsed as HTML.
        englishExampleTextView.setText(AppUtils.getInstance().updateSpan(idiom.exampleEnglish, idiom.headword,ThemeHelper.getInstance().resolveThemeAttribute(this,R.attr.mColor_Text_Span),0,true,false,true));

        kurdishExampleTextView = findViewById(R.id.my_id_textview_turkish);
        kurdishExampleTextView.setMinHeight(height / 7);
        kurdishExampleTextView.setText(idiom.exampleKurdish);


        // The glyph set first is overwritten by the check below, whichever way that check goes.
        favoriteButton = findViewById(R.id.my_id_button_favorite);
        favoriteButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
        if (WordEntry.isFavorite(this,idiom.headword,777)){
            favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
        }else{
            favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
        }
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After toggling, the code reads the stored state again instead of assuming the
                // toggle worked, so the glyph matches whatever WordEntry reports.
                WordEntry.toggleFavorite(My_Activity_Idiom_Reslut.this,idiom.headword,777);
                if (WordEntry.isFavorite(My_Activity_Idiom_Reslut.this,idiom.headword,777)){
                    favoriteButton.setText(AppUtils.getInstance().getFavoriteFilledGlyph());
                }else{
                    favoriteButton.setText(AppUtils.getInstance().getFavoriteGlyph());
                }

            }
        });

        soundDefaultButton = findViewById(R.id.my_Id_Button_Sound_Default);
        soundDefaultButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        soundDefaultButton.setText(AppUtils.getInstance().getAccentGlyph(this));
        soundDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speaking glyph is shown as soon as speech is requested. Any later state callback
                // restores the accent glyph, whatever playing says.
                TextToSpeechHelper.getInstance().speakText(idiom.headword,AppUtils.getInstance().getLocale(My_Activity_Idiom_Reslut.this),view,My_Activity_Idiom_Reslut.this);
                soundDefaultButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        // View changes must happen on the main thread, so the glyph reset is
                        // posted through runOnUiThread, whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundDefaultButton.setText(AppUtils.getInstance().getAccentGlyph(My_Activity_Idiom_Reslut.this));
                            }
                        });
                    }
                });
            }
        });

        soundExampleButton = findViewById(R.id.my_Id_Button_Sound_Example);
        soundExampleButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        soundExampleButton.setText(AppUtils.getInstance().getAccentGlyph(this));
        soundExampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the English example. The icon handling is the same as for the headword
                // button.
                TextToSpeechHelper.getInstance().speakText(idiom.exampleEnglish,AppUtils.getInstance().getLocale(My_Activity_Idiom_Reslut.this),view,My_Activity_Idiom_Reslut.this);
                soundExampleButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(View view, String text, boolean playing) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundExampleButton.setText(AppUtils.getInstance().getAccentGlyph(My_Activity_Idiom_Reslut.this));
                            }
                        });
                    }
                });
            }
        });

        initBackButton();

    }

    /**
     * Nothing is cleared here, so the static idiom stays set after this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
