/*
 * Translates the shown word from English into a language picked from a spinner, using the Google
 * Cloud Translation v2 endpoint through RemoteSettings.postRequest. The language list is loaded
 * once from DictionaryDatabase into the static languages field, and the selected index is kept in
 * preferences. Each translation received is cached in preferences under its language code and
 * word, so a repeated request needs no network call. Choosing a spinner item saves the index and
 * translates; the submit button translates with the saved index.
 */
package app.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.dictionary.db.DictionaryDatabase;
import app.common.model.Translation;

import com.android.volley.VolleyError;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.ApiCallback;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateDialog extends Dialog 
{
    Context context;
    String word, meaning;
    Button hideButton;
    TextView meaningView, wordView, resultView;
    ProgressBar progressBar;
    Button submitButton;
    Spinner languageSpinner;
    /**
     * Loaded only while null, so every later dialog reuses the first list read from the database.
     */
    public static ArrayList <Translation> languages;

    public TranslateDialog(Context context, String word, String meaning) 
    {
        super(context);
        // Curly apostrophes are turned into ASCII ones before the word is shown, sent and used in
        // the cache key; for example, "don’t" becomes "don't".
        word = word.replace("\u2019", "'");

        this.context = context;
        this.meaning = meaning;
        this.word = word;

        if (TranslateDialog.languages == null)
        {
            DictionaryDatabase db = DictionaryDatabase.getInstance(context);
            TranslateDialog.languages = db.getTranslationMenu();
        }
    }

    private String currentLanguageCode()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The saved index defaults to 0. An index past the end of languages makes get() throw.
        int index = prefs.getInt("translat_currentlang:", 0);
        return TranslateDialog.languages.get(index).languageCode;
    }

    private int currentLanguageIndex()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("translat_currentlang:", 0);
    }

    private void translate()
    {
        String currentLanguageCode = currentLanguageCode();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key joins code and word with no separator; for example, code "fr" and word "book"
        // give "translated:frbook".
        String translatedText = prefs.getString("translated:"+currentLanguageCode+this.word, "");

        // Cached translations are shown without a request
        if (translatedText.length() > 0)
        {
            progressBar.setVisibility(View.INVISIBLE);
            resultView.setText(translatedText);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // The source language is always "en". The API key comes from RemoteSettings.getMapsApiKey.
        Map <String, String> postData = new HashMap<String, String>();
        postData.put("source", "en");
        postData.put("q", word);
        postData.put("target", currentLanguageCode);
        postData.put("key", RemoteSettings.getInstance().getMapsApiKey(context));

        String url = "https://translation.googleapis.com/language/translate/v2";
        RemoteSettings. getInstance().postRequest(url, postData, new ApiCallback() {
            @Override public void onResponse(String jsonString)
            {
                String translatedText = "";

                try {
                    // The "data" member is read as a string and parsed again, and only the first
                    // translation is used. On a JSON error, translatedText keeps its initial
                    // value, and that value is still shown and cached.
                    JSONObject result = new JSONObject(jsonString);
                    JSONObject data = new JSONObject(result.getString("data"));
                    JSONArray translations = data.getJSONArray("translations");
                    if (translations.length() > 0)
                        translatedText = translations.getJSONObject(0).getString("translatedText");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // A final copy is needed so the UI-thread Runnable can capture the result.
                final String translatedString = translatedText;
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override public void run()
                    {
                        if (progressBar == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        resultView.setText(translatedString);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        // This uses the same key format that translate() reads. The language code
                        // was captured when the request started, so changing the spinner
                        // mid-request still caches the result under the original language.
                        editor.putString("translated:"+currentLanguageCode+TranslateDialog.this.word, translatedString);
                        editor.apply();
                    }
                });
            }
            @Override public void onError(VolleyError error)
            {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override public void run()
                    {
                        if (progressBar == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        resultView.setText("\u062a\u0643\u0627\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0628\u0643\u0647\u200c \u0628\u0647\u200c \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u0647\u200c\u062a.");
                        // After an error, the submit button is enabled and opaque so the user can
                        // try again.
                        submitButton.setEnabled(true);
                        submitButton.setClickable(true);
                        submitButton.setAlpha(1.0f);
                    }
                });
            }
        }, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_translate);
        languageSpinner = findViewById(R.id.my_Id_Spinner);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        meaningView = findViewById(R.id.my_id_textview_meaning);
        meaningView.setText(meaning);
        wordView = findViewById(R.id.my_id_textview_word);
        wordView.setText(word);
        resultView = findViewById(R.id.my_id_textview_beguman);
        resultView.setMovementMethod(new ScrollingMovementMethod());

        submitButton = findViewById(R.id.my_Id_Button_Submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                translate();
            }
        });
        hideButton = findViewById(R.id.dialog_hide_button);
        hideButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        hideButton.setText(AppUtils.getInstance().getCloseGlyph());
        hideButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
               dismiss();
            }
        });

        // This listener is attached before setAdapter and setSelection. Spinner reports the
        // initial selection through it after layout, so opening the dialog usually starts a
        // translation, served from the cache when one exists.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("translat_currentlang:", position);
                editor.apply();
                translate();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        TranslateMenuAdapter menuAdapter = new TranslateMenuAdapter(context);
        languageSpinner.setAdapter(menuAdapter);
        // Restores the saved language. The index must be a valid position in the adapter.
        languageSpinner.setSelection(currentLanguageIndex());
    }
}
