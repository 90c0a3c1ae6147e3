/*
 * Splits text into word ranges, treating spaces and a fixed set of punctuation marks as
 * separators.
 */
package com.taldenia.rebindictplus.clickable_text_view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SentenceSplitter {
    /**
     * Both ASCII and full-width marks; the list includes '-', so hyphenated words split into two
     * ranges.
     */
    private static List<Character>
            PUNCTUATION = Arrays.asList(',', '.', ';', '!', '"', '-', '，', '。', '！', '；', '、', '：', '“', '”','?','？','|');

    public static List<TextRange> splitSentences(String paragraph) {
        // The added suffix ensures a separator follows the last word, so that word still produces
        // a range.
        paragraph = paragraph + " .";
        if (!paragraph.endsWith(".") && paragraph.endsWith("?") && paragraph.endsWith("!")) {
            paragraph.endsWith("؟");
        }
        List<Integer> separators = indexesOf(paragraph, ' ');
        // punctuation marks also separate words
        for (Character mark : PUNCTUATION) {
            separators.addAll(indexesOf(paragraph, mark));
        }
        // Merges the separate index lists for each character into a single ascending order for the
        // walk below.
        Collections.sort(separators);
        int start = 0;
        List<TextRange> textRanges = new ArrayList<>();
        for (int i = 0; i < separators.size(); i++) {
            Integer end = separators.get(i);
            // Adjacent separators leave an empty gap, which is skipped. For example, with "hi, yo"
            // the separators are 2, 3, 6 and 7, which gives the ranges [0,2) and [4,6).
            if (start == end) {
                start = start + 1;
            } else {
                TextRange textRange = new TextRange();
                textRange.setStart(start);
                // The end is exclusive: it is the separator's own index.
                textRange.setEnd(end);
                textRanges.add(textRange);
                start = end + 1;
            }
        }
        return textRanges;
    }

    /**
     * Every index of c in text, ascending. Empty when c does not occur.
     */
    private static List<Integer> indexesOf(String text, char c) {
        int cIdx = text.indexOf(c);

        List<Integer> indexes = new ArrayList<>();
        while (cIdx != -1) {
            indexes.add(cIdx);
            // Searching from cIdx + 1 moves past the current hit, so the loop ends.
            cIdx = text.indexOf(c, cIdx + 1);
        }

        return indexes;
    }
}
