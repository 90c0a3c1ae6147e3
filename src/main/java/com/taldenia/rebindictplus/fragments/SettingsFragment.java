/*
 * Builds the settings tab from four spinners for speech accent, language, theme and font; each one
 * is preset from a stored preference and writes the user's pick back. Accent and language are
 * saved as the strings "yes" or "no" and read by the static isUsTtsEnabled and
 * isEnglishLangEnabled checks. Theme and font are saved as integer indices under key_cuurent_theme
 * and key_cuurent_font. A theme or font change opens a two-button dialog whose first button
 * restarts the app through My_Activity_Splash, and a language change refreshes the main activity's
 * menu adapter. Showing or selecting the tab hides the main activity's camera button.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.common.dialog.AlertDialog;
import app.common.dialog.IndexSelectionListener;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Splash;
import com.taldenia.rebindictplus.shared.AppUtils;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {

    /**
     * All four are assigned in onCreateView; setupFontSpinner reads fontSpinner, so it must not
     * run before that.
     */
    Spinner languageSpinner;
    Spinner ttsSpinner;
    Spinner themeSpinner;
    Spinner fontSpinner;

    /**
     * True only when the stored string equals "yes", ignoring case; the language spinner stores
     * "yes" for position 1 and "no" for 0.
     */
    public static boolean isEnglishLangEnabled(Context context) {

        if (AppUtils.getStringPref(context, "isEnglishLangEnabled").equalsIgnoreCase("yes")) {

            return true;
        }
        return false;
    }

    /**
     * Same check for the US accent flag under isUsEnabledTTS, which the speech spinner writes.
     */
    public static boolean isUsTtsEnabled(Context context) {

        if (AppUtils.getStringPref(context, "isUsEnabledTTS").equalsIgnoreCase("yes")) {

            return true;
        }
        return false;
    }

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();

        // getActivity() is cast to MainActivity, so this tab must be hosted there; the camera
        // button is hidden through runOnUiThread.
        final MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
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

    @Override
    public void onTabSelected() {
        super.onTabSelected();

        // Selecting the tab hides the camera button exactly as onTabShown does.
        final MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }


    static String languageNames[] = {"\u0643\u0648\u0631\u062f\u06cc", "\u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc"};
    static String accentNames[] = {"\u0628\u0647\u200c\u0631\u06cc\u062a\u0627\u0646\u06cc",
            "\u0626\u0647\u200c\u0645\u0631\u06cc\u0643\u06cc"};


    public void setupFontSpinner() {

        // The stored index is applied before the listener is attached. The listener then compares
        // each position with the stored index, so a selection event for the stored index, such as
        // the preset one, does nothing.
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(getActivity());
        fontSpinner.setAdapter(adapter);
        fontSpinner.setSelection(AppUtils.getIntPref(getActivity(), "key_cuurent_font"));

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position , long l) {

                // Only a real change saves and prompts: with 2 stored, picking 2 does nothing,
                // while picking 3 saves 3 and opens the restart dialog.
                if (position != AppUtils.getIntPref(getActivity(), "key_cuurent_font")) {
                    AppUtils.saveInt(getActivity(), position, "key_cuurent_font");

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("\u0628\u0647\u200c\u06b5\u06ce");
                    buttons.add("\u0646\u0647\u200c\u062e\u06ce\u0631");

                    AlertDialog myDialog = new AlertDialog(getActivity(), "\u062a\u06ce\u0628\u06cc\u0646\u06cc!", "\u062f\u0647\u200c\u062a\u0647\u200c\u0648\u06ce\u062a \u0628\u0647\u200c\u0631\u0646\u0627\u0645\u0647\u200c\u0643\u0647\u200c \u062f\u0627\u062e\u0647\u200c\u06cc\u062a\u0647\u200c\u0648\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u06af\u06c6\u0695\u0627\u0646\u0643\u0627\u0631\u06cc\u06cc\u0647\u200c\u0643\u0627\u0646 \u0628\u0628\u06cc\u0646\u06cc\u061f", buttons, new IndexSelectionListener() {
                        @Override
                        public void select(int index) {
                            // Only the first button restarts; any other index leaves the new index
                            // saved without restarting.
                            if (index == 0) {
                                restartToSplash();
                            }
                        }
                    });

                    myDialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Starts the splash activity and then finishes this one, so the app reopens from the splash
     * activity and this activity leaves the back stack.
     */
    public void restartToSplash() {

        Intent intent = new Intent(getActivity(), My_Activity_Splash.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onStart() {
        super.onStart();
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment's container attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ttsSpinner = view.findViewById(R.id.my_Id_Spinner_TTS);
        languageSpinner = view.findViewById(R.id.my_Id_Spinner_Language);
        themeSpinner = view.findViewById(R.id.my_Id_Spinner_Theme);
        fontSpinner=view.findViewById(R.id.my_Id_Spinner_Font);

        SecondSettingsSpinnerAdapter adapterTts = new SecondSettingsSpinnerAdapter(getActivity());
        ttsSpinner.setAdapter(adapterTts);

        // Position 1 means the US flag is on; when the flag is off, the spinner keeps its default
        // first position.
        if (isUsTtsEnabled(getActivity())) {
            ttsSpinner.setSelection(1);
        }

        ttsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 stores "no" and any other position stores "yes", so the event for the
                // preset selection rewrites the value already stored.
                AppUtils.saveString(getActivity(), position == 0 ? "no" : "yes", "isUsEnabledTTS");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        SettingsSpinnerAdapter adapter = new SettingsSpinnerAdapter(getActivity());
        languageSpinner.setAdapter(adapter);

        // Language follows the same scheme: position 1 when isEnglishLangEnabled is true,
        // otherwise the default first row.
        if (isEnglishLangEnabled(getActivity())) {
            languageSpinner.setSelection(1);
        }

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                AppUtils.saveString(getActivity(), position == 0 ? "no" : "yes", "isEnglishLangEnabled");

                // The menu adapter is refreshed on every selection event, including one for the
                // preset position, so the main menu's list is redrawn after each save.
                MainActivity activity= (MainActivity) getActivity();
                activity.menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SharedSettingsSpinnerAdapter themeAdapter = new SharedSettingsSpinnerAdapter(getActivity());
        themeSpinner.setAdapter(themeAdapter);

        // Theme follows the font pattern: the stored key_cuurent_theme index is preset, and the
        // listener saves and prompts only when the position differs from it.
        themeSpinner.setSelection(AppUtils.getIntPref(getActivity(), "key_cuurent_theme"));

        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position != AppUtils.getIntPref(getActivity(), "key_cuurent_theme")) {
                    AppUtils.saveInt(getActivity(), position, "key_cuurent_theme");

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("\u0628\u0647\u200c\u06b5\u06ce");
                    buttons.add("\u0646\u0647\u200c\u062e\u06ce\u0631");

                    AlertDialog myDialog = new AlertDialog(getActivity(), "\u062a\u06ce\u0628\u06cc\u0646\u06cc!", "\u062f\u0647\u200c\u062a\u0647\u200c\u0648\u06ce\u062a \u0628\u0647\u200c\u0631\u0646\u0627\u0645\u0647\u200c\u0643\u0647\u200c \u062f\u0627\u062e\u0647\u200c\u06cc\u062a\u0647\u200c\u0648\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u06af\u06c6\u0695\u0627\u0646\u0643\u0627\u0631\u06cc\u06cc\u0647\u200c\u0643\u0627\u0646 \u0628\u0628\u06cc\u0646\u06cc\u061f", buttons, new IndexSelectionListener() {
                        @Override
                        public void select(int index) {
                            if (index == 0) {
                                restartToSplash();
                            }
                        }
                    });

                    myDialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs last, after fontSpinner has been found above.
        setupFontSpinner();
        return view;
    }

}
