/*
 * Wraps one shared TextToSpeech engine and tells a SpeechStateListener when a view's speech stops.
 * initEngine creates the engine, and it can be used only after onInit reports success; until then
 * speakText only starts initialisation and drops the text. When ready, speakText warns about
 * missing or unsupported language data, stops any current speech, sets locale, voice and rate, and
 * queues the text with the text itself as the utterance id. The engine then calls onDone, onError
 * or onStop, which compare that id with the latest utterance and report the stored view as no
 * longer playing.
 */
package com.taldenia.rebindictplus.shared;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TextToSpeechHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    /**
     * Set only by onInit; it stays false when the engine fails to initialise.
     */
    private static boolean ready;
    public static TextToSpeech tts;

    private static TextToSpeechHelper instance = null;
    private SpeechStateListener callback;
    /**
     * Together with utterance, describes the most recent speakText call, which the progress
     * callbacks report against.
     */
    private View view;
    private String utterance;


    public static TextToSpeechHelper getInstance() {

        try {
            if (instance == null)
                instance = new TextToSpeechHelper();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return instance;
    }


    /**
     * Sends the install request to the default engine's own package; if no activity handles it,
     * the failure is only logged.
     */
    private void installTtsData(Context context) {
        Intent installIntent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setPackage(tts.getDefaultEngine());
        try {

            Log.v("xxxx", "Installing voice data: " + installIntent.toUri(0));
            context.startActivity(installIntent);
        } catch (ActivityNotFoundException ex) {
            Log.e("xxx", "Failed to install TTS data, no acitivty found for " + installIntent + ")");
        }
    }

    @Override
    public void onStart(final String utteranceId) {
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;

    }


    /**
     * Creates the engine once. If construction throws, tts stays null, so the next speakText call
     * tries again.
     */
    public void initEngine(Context context) {
        Log.e("xxxx", "speakThisText: initEngine");
        if (tts == null) {
            try {
                tts = new TextToSpeech(context, this);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    public void setCallback(SpeechStateListener callback) {
        this.callback = callback;
    }

    /**
     * These handlers do not check callback for null, so setCallback must run before any utterance
     * finishes. Only the latest utterance reports: an earlier one's view was reported when it was
     * cut off.
     */
    @Override
    public void onDone(String utteranceId) {
        if (utteranceId.equals(utterance))
            callback.onSpeakStateChanged(view, "", false);
    }

    @Override
    public void onError(String utteranceId) {
        if (utteranceId.equals(utterance))
            callback.onSpeakStateChanged(view, "", false);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        super.onStop(utteranceId, interrupted);
        if (utteranceId.equals(utterance))
            callback.onSpeakStateChanged(view, "", false);
    }

    public void speakText(String text, Locale locale, View sourceView, Context context) {
        String normalizedText = text.replace("\u2019", "'");

        if (ready && tts != null) {

            // Missing data shows a warning and starts the install, but the code below still sets
            // the locale and speaks.
            if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA) {
                String message;

                // Reference equality works here because getLocale returns the Locale.UK and
                // Locale.US constants.
                if (locale == Locale.UK)
                    message = "\u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0647\u200c\u0646\u06af\u06cc \u0628\u0647\u200c\u0631\u06cc\u062a\u0627\u0646\u06cc \u062f\u0627\u0628\u0647\u200c\u0632\u06ce\u0646\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u0648\u0634\u0647\u200c\u0648 \u0695\u0633\u062a\u0647\u200c\u0643\u0627\u0646  \u0628\u062e\u0648\u06ce\u0646\u06ce\u062a\u0647\u200c\u0648\u0647\u200c.";
                else if (locale == Locale.US)
                    message = "\u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0647\u200c\u0646\u06af\u06cc \u0626\u0647\u200c\u0645\u0631\u06cc\u0643\u06cc \u062f\u0627\u0628\u0647\u200c\u0632\u06ce\u0646\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u0648\u0634\u0647\u200c\u0648 \u0695\u0633\u062a\u0647\u200c\u0643\u0627\u0646  \u0628\u062e\u0648\u06ce\u0646\u06ce\u062a\u0647\u200c\u0648\u0647\u200c.";
                else
                    message = "\u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0647\u200c\u0646\u06af\u06cc xxx \u062f\u0627\u0628\u0647\u200c\u0632\u06ce\u0646\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u0648\u0634\u0647\u200c\u0648 \u0695\u0633\u062a\u0647\u200c\u0643\u0627\u0646  \u0628\u062e\u0648\u06ce\u0646\u06ce\u062a\u0647\u200c\u0648\u0647\u200c.".replace("xxx", locale.getDisplayLanguage());

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                installTtsData(context);
            } else if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {

                String message = "\u0628\u0628\u0648\u0631\u06d5 \u062e\u0648\u06ce\u0646\u062f\u0646\u06d5\u0648\u06d5 \u0628\u06d5 \u062f\u0647\u200c\u0646\u06af\u06cc xxx \u0628\u06c6 \u0645\u06c6\u0628\u0627\u06cc\u06a9\u0644\u06d5\u06a9\u06d5\u062a \u0646\u0627\u0628\u06ce\u062a.".replace("xxx", locale.getDisplayLanguage());

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                tts.isLanguageAvailable(locale);
            }

            // The view that was speaking is told it stopped before the engine stops. If the same
            // view asked again, the method returns here, so a second tap acts as a stop.
            if (tts.isSpeaking()) {
                if (callback != null)
                    if (view != null)
                        callback.onSpeakStateChanged(view, normalizedText, false);

                tts.stop();

                if (view == sourceView)
                    return;
            }


            tts.setLanguage(locale);
            int myQuality = Voice.QUALITY_HIGH;
            int myLatency = Voice.LATENCY_HIGH;
            boolean myRequiresNetworkConnection = false;
            Set<String> myVoiceFeatures = null;

            // The Voice class and setVoice exist only from API 21, so older devices rely on
            // setLanguage alone.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String myVoiceTitle = locale.toLanguageTag();
                Voice myVoice = new Voice(myVoiceTitle, locale, myQuality, myLatency, myRequiresNetworkConnection, myVoiceFeatures);
                tts.setVoice(myVoice);
            }

            // 0.8 is slower than the engine's normal rate of 1.0.
            tts.setSpeechRate(0.8f);
            // Set before speaking, so that an end event of the text cut off above is not taken
            // for this one.
            utterance = normalizedText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle params = new Bundle();
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, normalizedText);
                tts.speak(normalizedText, TextToSpeech.QUEUE_FLUSH, params, normalizedText);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, normalizedText);
                tts.speak(normalizedText, TextToSpeech.QUEUE_FLUSH, map);
            }


            tts.setOnUtteranceProgressListener(this);

            // Stored after speak is queued, so the next call's stop branch reports to this view.
            view = sourceView;
        } else {
            // The text is dropped while the engine is not ready; the caller has to call again
            // after initialisation.
            initEngine(context);
        }
    }
}
