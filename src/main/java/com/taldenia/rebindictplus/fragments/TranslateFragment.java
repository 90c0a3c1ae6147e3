/*
 * A translation tab: the user picks source and target languages from two spinners, types or pastes
 * text, and the text is posted with both languages' codes to a remote endpoint, whose reply field
 * "to_text" fills a result card. The language lists are parsed lazily from asset JSON and cached
 * in fields that the spinner adapters share. Each spinner's position is saved as an int preference
 * and read back whenever a language is needed, so the saved index, not the spinner, decides which
 * language is used. Speaker buttons read the input or output aloud in the chosen language's voice.
 * Network replies are posted to the main looper before showResult updates the views.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.ApiCallback;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.RemoteSettings;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;

import app.common.model.Definition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateFragment extends BaseFragment {

    Spinner fromSpinner;
    Spinner toSpinner;
    Button translateCenterButton;
    /**
     * Filled on the first getFromLanguages call and kept afterwards; the from spinner's adapter
     * holds this same list.
     */
    ArrayList fromLanguages;
    /**
     * Filled on the first getToLanguages call from the asset chosen at that moment and kept
     * afterwards; the to spinner's adapter holds this same list.
     */
    ArrayList toLanguages;
    Button translateButton;
    EditText inputText;
    TextView outputText;

    Button clearButton;
    /**
     * Hidden when a request starts or the input is emptied, and shown again only by showResult.
     */
    CardView resultCard;
    ProgressBar progressBar;

    Button soundTopButton;
    Button soundLowerButton;

    Button copyButton;

    TextView topLabel;
    TextView lowerLabel;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    /**
     * Hides the host's camera button while this tab is shown. The cast requires the host to be a
     * MainActivity, and runOnUiThread runs the change at once when already on the UI thread.
     */
    @Override
    public void onTabShown() {
        super.onTabShown();
        final MainActivity activity = (MainActivity) getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onTabPaused() {
        super.onTabPaused();
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
    }

    /**
     * Applies the same camera button hiding as onTabShown when the tab is selected.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        final MainActivity activity = (MainActivity) getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the first clip item's text. If the clipboard service, the clip, the item or its text
     * is absent, it returns an empty string instead, so the clear button's paste path never
     * receives null.
     */
    public String getClipboardText() {
        Activity activity = getActivity();
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return "";
        }

        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return "";
        }

        ClipData.Item item = clip.getItemAt(0);
        if (item == null) {
            return "";
        }

        CharSequence pasteData = item.getText();
        if (pasteData == null) {
            return "";
        }

        return pasteData.toString();
    }

    /**
     * Resolves the saved preference index against the cached list, not the spinner's current
     * position. An index past the list's end throws IndexOutOfBoundsException.
     */
    public Definition getSelectedFromLanguage() {
        return (Definition) getFromLanguages().get(getSavedFromIndex());
    }

    /**
     * Like getSelectedFromLanguage but with the to list and the "xto_index" preference.
     */
    public Definition getSelectedToLanguage() {
        return (Definition) getToLanguages().get(getSavedToIndex());
    }

    /**
     * The key is written by the to spinner's selection listener in onCreateView.
     */
    public int getSavedToIndex() {
        return AppUtils.getIntPref(getActivity(), "xto_index");
    }

    /**
     * The key is written by the from spinner's selection listener in onCreateView.
     */
    public int getSavedFromIndex() {
        return AppUtils.getIntPref(getActivity(), "xfrom_index");
    }

    /**
     * The list is parsed from the "from.json" asset on the first call and returned from the field
     * after that.
     */
    public ArrayList getFromLanguages() {
        if (fromLanguages != null) {
            return fromLanguages;
        }
        // The field is assigned before the asset read. If the read then fails, this call returns
        // null, but later calls return this empty list from the early-return check above.
        fromLanguages = new ArrayList();
        String json = null;
        try {
            // Reads the asset into one buffer sized by available() and decodes the bytes as UTF-8.
            InputStream inputStream = getActivity().getAssets().open("from.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            JSONArray m_jArry = new JSONArray(json);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                // Maps each asset key to the field named for it. A JSON error stops the loop
                // and keeps the entries parsed so far.
                Definition definition = new Definition();
                definition.titleEnglish = jo_inside.getString("lang_title_en");
                definition.titleKurdish = jo_inside.getString("lang_title_ku");
                definition.langCode = jo_inside.getString("lang_code");
                definition.voiceCode = jo_inside.getString("voice_code");
                definition.camCode=jo_inside.getString("cam_code");
                fromLanguages.add(definition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fromLanguages;
    }

    /**
     * Parses the same five keys per entry as getFromLanguages. On a JSON error it likewise keeps
     * the entries read so far, and after an asset read failure later calls return the empty list.
     */
    public ArrayList getToLanguages() {
        if (toLanguages != null) {
            return toLanguages;
        }
        toLanguages = new ArrayList();
        String json = null;

        // The remote Kurdish setting is checked only on the first call. If it changes later, the
        // cached list stays, and the saved to index keeps pointing into whichever list was loaded.
        String fileName = RemoteSettings.getInstance().isKurdishEnabled(getActivity()) ? "to_kurdish.json" : "to.json";

        try {
            InputStream inputStream = getActivity().getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            JSONArray m_jArry = new JSONArray(json);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Definition definition = new Definition();
                definition.titleEnglish = jo_inside.getString("lang_title_en");
                definition.titleKurdish = jo_inside.getString("lang_title_ku");
                definition.langCode = jo_inside.getString("lang_code");
                definition.voiceCode = jo_inside.getString("voice_code");
                definition.camCode=jo_inside.getString("cam_code");
                toLanguages.add(definition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return toLanguages;
    }

    /**
     * Focus is cleared first, then the input method manager is asked to hide the keyboard for the
     * view's window.
     */
    public void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound, icons and listeners are set, and then the spinners get their adapters
        // and saved positions.
        View view = inflater.inflate(R.layout.fragment_translate, container, false);

        fromSpinner = view.findViewById(R.id.my_Id_Spinner_From);
        toSpinner = view.findViewById(R.id.my_Id_Spinner_To);

        translateCenterButton = view.findViewById(R.id.my_id_button_center_translate);
        translateButton = view.findViewById(R.id.my_Id_Button_Translate);
        inputText = view.findViewById(R.id.myId_Edit_Text_From);
        outputText = view.findViewById(R.id.myId_TextView_Lower_to);
        clearButton = view.findViewById(R.id.my_id_button_clear);
        resultCard = view.findViewById(R.id.myid_card_view_lower);
        copyButton = view.findViewById(R.id.my_id_button_copy);


        // The card stays hidden until the first showResult.
        resultCard.setVisibility(View.INVISIBLE);

        progressBar = view.findViewById(R.id.myid_progressive_bar);
        progressBar.setVisibility(View.INVISIBLE);
        // The input starts empty, so updateClearButton at the end of this method shows the paste
        // state.
        inputText.setText("");


        // The icon buttons use the icon typeface, so the text on each is a glyph code in that font
        // rather than a readable label.
        translateCenterButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));
        translateCenterButton.setText("\ue83c");

        translateButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));
        translateButton.setText("\uf1ab");

        copyButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));
        copyButton.setText("\uf0c5");

        // Shows a toast, then puts the output view's current text on the clipboard as plain text
        // labelled "translated".
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"\u0646\u0648\u0633\u06cc\u06d5\u0646\u06d5\u06a9\u06d5 \u06a9\u06c6\u067e\u06cc \u06a9\u0631\u0627",Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("translated", outputText.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        topLabel = view.findViewById(R.id.myid_textview_label_top);
        lowerLabel = view.findViewById(R.id.myid_textview_label_lower);

        soundTopButton = view.findViewById(R.id.my_id_button_sound_top);
        soundLowerButton = view.findViewById(R.id.my_id_button_sound_lower);

        soundTopButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));
        soundTopButton.setText(AppUtils.getInstance().getSoundGlyph());

        soundLowerButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));
        soundLowerButton.setText(AppUtils.getInstance().getSoundGlyph());

        // Empty input returns at once. Otherwise the button switches to the speaking glyph, the
        // input is spoken, and a listener is registered to restore the sound glyph.
        soundTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputText.getText().toString().length() < 1) {
                    return;
                }

                soundTopButton.setText(AppUtils.getInstance().getSpeakingGlyph());

                // The whole voice code becomes the Locale's language part; for example, a code
                // "en" gives Locale "en".
                final Locale locale = new Locale(getSelectedFromLanguage().voiceCode);

                TextToSpeechHelper.getInstance().speakText(inputText.getText().toString(), locale, v, getActivity());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View view, String text, boolean playing) {
                        // The glyph reset is posted through runOnUiThread, so it runs on the UI
                        // thread whichever thread calls the listener. Both the passed view and
                        // soundTopButton get the sound glyph back.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getSoundGlyph());
                                soundTopButton.setText(AppUtils.getInstance().getSoundGlyph());
                            }
                

                        });
                    }
});
            }
        });

        // This handler has no empty-text check, so it speaks whatever the output view holds, in
        // the target language's voice.
        soundLowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundLowerButton.setText(AppUtils.getInstance().getSpeakingGlyph());
                
                final Locale locale = new Locale(getSelectedToLanguage().voiceCode);

                TextToSpeechHelper.getInstance().speakText(outputText.getText().toString(), locale, v, getActivity());
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override
                    public void onSpeakStateChanged(final View view, String text, boolean playing) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) view).setText(AppUtils.getInstance().getSoundGlyph());
                                soundLowerButton.setText(AppUtils.getInstance().getSoundGlyph());
                            }
                

                        });
                    }
});
            }
        });

        // Both adapters hold the cached lists themselves, so they and getSelected*Language index
        // the same entries.
        final LanguageChooserAdapter fromAdapter = new LanguageChooserAdapter(getActivity(), getFromLanguages());
        final LanguageChooserAdapter toAdapter = new LanguageChooserAdapter(getActivity(), getToLanguages());

        fromSpinner.setAdapter(fromAdapter);
        toSpinner.setAdapter(toAdapter);

        // Spinners report their selection to the listener during layout, so the listeners set
        // below can still fire once for these positions and call translate. With the empty input,
        // translate then only refreshes the labels and the hint.
        fromSpinner.setSelection(getSavedFromIndex());
        toSpinner.setSelection(getSavedToIndex());

        // The first call clears only the underline flag. The next two replace each view's whole
        // paint flag set with DITHER_FLAG alone, which also leaves underline off.
        inputText.setPaintFlags(inputText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        outputText.setPaintFlags(Paint.DITHER_FLAG);
        inputText.setPaintFlags(Paint.DITHER_FLAG);

        resultCard.setVisibility(View.INVISIBLE);

        // Computed but never applied
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            mMode = PorterDuff.Mode.MULTIPLY;
        }
        // After each edit, updateClearButton refreshes the clear button's icon and hides the
        // result card if the input became empty.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            @Override
            public void afterTextChanged(Editable s) {
                
                updateClearButton();
            }
        });

        // Clears the input when it has text, otherwise pastes from the clipboard
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputText.getText().toString().length()>0){
                    inputText.setText("");
                }else{
                    inputText.setText(getClipboardText());
                }

                // setText above already runs the watcher's updateClearButton, and this call runs
                // it once more.
                updateClearButton();
            }
        });

        // Both translate buttons start the same request.
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
            }
        });

        translateCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
            }
        });

        // The position is saved before translate() because translate reads the language back from
        // the preference rather than from the spinner.
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.saveInt(getActivity(), position, "xfrom_index");
                translate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.saveInt(getActivity(), position, "xto_index");
                translate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sets the clear button's initial icon for the empty input.
        updateClearButton();
        return view;
    }

    /**
     * Runs on the main thread via the Handler posts in translate. It re-enables both translate
     * buttons, refreshes the labels, shows the card, then fills it with the translation or a fixed
     * error text.
     */
    void showResult(String msg) {
        // The answer to a request from a page the user has left has nowhere to go.
        if (getActivity() == null)
            return;
        // This sets the output sound button's visibility from the voice code first, so the failure
        // branches below can hide it again afterwards.
        updateLanguageLabels();
        progressBar.setVisibility(View.INVISIBLE);
        translateButton.setEnabled(true);
        translateCenterButton.setEnabled(true);

        resultCard.setVisibility(View.VISIBLE);

        // A substring test sends any reply without "to_text" straight to the error text; for
        // example, the "" passed on a network error. A reply that contains it but does not parse
        // as an object with a string "to_text" falls into the catch.
        if (msg.contains("to_text")) {
            try {
                JSONObject reader = new JSONObject(msg);
                String translatedText = reader.getString("to_text");
                outputText.setText(translatedText);
            } catch (JSONException e) {
                e.printStackTrace();
                // Both failure paths show the same fixed message and hide the output sound button.
                outputText.setText("\u0628\u0628\u0648\u0631\u06d5 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0695\u0648\u06cc\u062f\u0627\u060c \u062a\u06a9\u0627\u06cc\u06d5 \u062f\u06b5\u0646\u06cc\u0627\u0628\u06d5\u0631\u06d5\u0648 \u06a9\u06d5 \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a\u062a \u0647\u06d5\u06cc\u06d5");
                soundLowerButton.setVisibility(View.INVISIBLE);
            }
        } else {
            outputText.setText("\u0628\u0628\u0648\u0631\u06d5 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0695\u0648\u06cc\u062f\u0627\u060c \u062a\u06a9\u0627\u06cc\u06d5 \u062f\u06b5\u0646\u06cc\u0627\u0628\u06d5\u0631\u06d5\u0648 \u06a9\u06d5 \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a\u062a \u0647\u06d5\u06cc\u06d5");
            soundLowerButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the keyboard for the input when the user leaves this tab.
     */
    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        hideKeyboard(inputText);
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }

    /**
     * The labels and the input hint are refreshed from the saved languages on every call, even
     * with empty input. Only non-empty input goes on to send a request.
     */
    void translate() {

        updateLanguageLabels();

        Definition fromLanguage = getSelectedFromLanguage();
        Definition toLanguage = getSelectedToLanguage();
        String messageHint = "\u0644\u06ce\u0631\u06d5 \u0648\u06d5\u0634\u06d5 \u06cc\u0627 \u0695\u0633\u062a\u06d5\u06cc\u06a9 \u0628\u06d5 \u0632\u0645\u0627\u0646\u06cc xxx \u0628\u0646\u0648\u0648\u0633\u06d5 \u0648 \u0644\u06d5 \u062e\u0648\u0627\u0631\u06d5\u0648\u06d5 \u0645\u0627\u0646\u0627\u06a9\u06d5\u06cc \u0628\u06d5 yyy \u062f\u06d5\u062f\u0627\u062a.";
        // The hint template holds the placeholders xxx and yyy, replaced by the source and target
        // languages' Kurdish titles.
        messageHint = messageHint.replace("xxx", fromLanguage.titleKurdish);
        messageHint = messageHint.replace("yyy", toLanguage.titleKurdish);
        inputText.setHint(messageHint);

        // Empty input returns before any controls are disabled or the card is hidden, so the
        // previous result stays as it was.
        if (inputText.getText().toString().length() < 1) {
            
            return;
        }
        hideKeyboard(inputText);
        // Both translate buttons stay disabled until showResult re-enables them, so these buttons
        // cannot start a second request while one is pending.
        progressBar.setVisibility(View.VISIBLE);
        translateButton.setEnabled(false);
        translateCenterButton.setEnabled(false);
        resultCard.setVisibility(View.INVISIBLE);
        outputText.setText("");

        // buildRequestParams supplies the base map; each put below adds its key or replaces an
        // existing value under the same key.
        Map<String, String> params = AppUtils.getInstance().buildRequestParams(getActivity(), true);

        // Each language is sent as its five Definition fields under from_ and to_ prefixes, next
        // to the input text.
        params.put("system", "android");
        params.put("from_text", inputText.getText().toString());
        params.put("from_lang_title_en", fromLanguage.titleEnglish);
        params.put("from_lang_title_ku", fromLanguage.titleKurdish);
        params.put("from_lang_code", fromLanguage.langCode);
        params.put("from_voice_code", fromLanguage.voiceCode);
        params.put("from_cam_code", fromLanguage.camCode);

        params.put("to_lang_title_en", toLanguage.titleEnglish);
        params.put("to_lang_title_ku", toLanguage.titleKurdish);
        params.put("to_lang_code", toLanguage.langCode);
        params.put("to_voice_code", toLanguage.voiceCode);
        params.put("to_cam_code", toLanguage.camCode);


        // Both callbacks post to a main-looper Handler because showResult changes views. An error
        // is passed as an empty string, which showResult treats as a failure.
        RemoteSettings.getInstance().postRequest("https://dictionary.example/dictapp/translate/translate.php", params, new ApiCallback() {
            @Override
            public void onResponse(final String msg) {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(msg);
                    }
                });
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult("");
                    }
                });
            }
        }, getActivity());
    }

    /**
     * Non-empty input shows the clear glyph at 13dip. Empty input shows the paste glyph at 14dip
     * and hides the result card, so emptying the input also removes an old result.
     */
    public void updateClearButton(){
        clearButton.setTypeface(AppUtils.getInstance().getIconTypeface(getActivity()));

        if(inputText.getText().toString().length()>0){
            clearButton.setText("\ue818");
            clearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        }else{
            clearButton.setText("\uf0ea");
            clearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            resultCard.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * A voice code of one character or fewer counts as having no voice, so for example "" hides
     * the sound button and "en" shows it. The labels show the Kurdish titles of the saved
     * languages.
     */
    public void updateLanguageLabels(){
        Definition fromLanguage = getSelectedFromLanguage();
        Definition toLanguage = getSelectedToLanguage();

        if(fromLanguage.voiceCode.length()>1){
            soundTopButton.setVisibility(View.VISIBLE);
        }else{
            soundTopButton.setVisibility(View.INVISIBLE);
        }

        if(toLanguage.voiceCode.length()>1){
            soundLowerButton.setVisibility(View.VISIBLE);
        }else{
            soundLowerButton.setVisibility(View.INVISIBLE);
        }

        topLabel.setText(fromLanguage.titleKurdish);
        lowerLabel.setText(toLanguage.titleKurdish);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
