package com.taldenia.rebindictplus.clickable_text_view;

/**
 * Receives the clicked word and its start and end offsets in the view's text.
 */
public interface SpanClickListener {
    void onSpanClicked(String spanText, int start, int end);
}
