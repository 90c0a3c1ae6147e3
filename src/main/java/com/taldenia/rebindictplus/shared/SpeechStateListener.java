/*
 * Callback through which TextToSpeechHelper reports a view's speaking state; playing is false when
 * speech ends or is cut off.
 */
package com.taldenia.rebindictplus.shared;

import android.view.View;

public interface SpeechStateListener {
    void onSpeakStateChanged(View view, String text, boolean playing);
}
