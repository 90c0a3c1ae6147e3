/*
 * Mutable start/end pair for a word span; the splitter sets end as exclusive.
 */
package com.taldenia.rebindictplus.clickable_text_view;

public class TextRange {
    private int start;
    private int end;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
