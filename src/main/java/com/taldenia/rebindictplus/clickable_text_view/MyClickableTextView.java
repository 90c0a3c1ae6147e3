/*
 * Makes every word of the text tappable and highlights the tapped word with theme colors.
 * linkifyText splits the text with SentenceSplitter and attaches one ClickableSpan per word range.
 * On a tap, the span reads the word's bounds from the view's selection, reports the word to the
 * SpanClickListener and calls highlightRange. highlightRange rebuilds the spans on a span-free
 * copy of the text, which also clears the previous highlight.
 */
package com.taldenia.rebindictplus.clickable_text_view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.util.List;

public class MyClickableTextView extends AppCompatTextView {

    private SpanClickListener spanClickListener;

    /**
     * Passed to every setText call here.
     */
    private BufferType bufferType;

    public MyClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The start and end are taken from the view's current selection, not from the span
                // object.
                TextView textView =
                    (TextView) widget;
                String text = textView.getText().toString();
                int start = textView.getSelectionStart();
                int end = textView.getSelectionEnd();
                if (start > -1 && end > -1 && end <= text.length()) {
                    String selectedWord = text.subSequence(start, end).toString();
                    // The listener must be set through setOnSpanClickListener before the first
                    // tap.
                    spanClickListener.onSpanClicked(selectedWord, start, end);
                    // Starts from plain text built from toString(), so the old highlight and word
                    // spans are dropped and rebuilt.
                    highlightRange(new SpannableString(getText().toString()), start, end);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
    }

    public SpannableString highlightRange(SpannableString spannableString, int start, int end) {
        // Re-adds the clickable word spans before the color spans are layered on top.
        linkifyText(spannableString);
        if (start > -1 && end <= spannableString.toString().length()) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(
                    ThemeHelper.getInstance().resolveThemeAttribute(
                            getContext(), R.attr.mColor_Text_Span_Clicked_Background)
            );
            spannableString.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    ThemeHelper.getInstance().resolveThemeAttribute(
                            getContext(), R.attr.mColor_Text_Span_Clicked_Text)
            );
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannableString, bufferType);
        return spannableString;
    }

    public SpannableString linkifyText(SpannableString text) {

        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());

        List<TextRange> wordRanges = SentenceSplitter.splitSentences(text.toString());
        for (TextRange textRange : wordRanges) {
            if (textRange.getStart() > -1 && textRange.getEnd() <= text.toString().length()) {
                // Each range gets its own new span instance, because one span object cannot cover
                // several ranges.
                text.setSpan(getClickableSpan(), textRange.getStart(), textRange.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(text, bufferType);
        return text;
    }

    public void setOnSpanClickListener(SpanClickListener listener) {
        this.spanClickListener = listener;
    }
}
