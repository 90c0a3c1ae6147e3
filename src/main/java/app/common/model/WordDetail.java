/*
 * Turns an encoded word order into display text: prepare decodes index into wordOrder with
 * NativeCipher, picking the key by category, then builds displayDefinition and displayExample by
 * permuting words with reorderWords. Results are cached in the display fields and the prepared
 * flag, so the work is done once.
 */
package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.NativeCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A sentence record: definition holds the English sentence and example its Kurdish translation.
 * prepare decodes its word order and shuffles the words of both for display.
 */
public class WordDetail
{
    public String displayDefinition;
    public String displayExample;
    public String wordOrder;

    public String category;
    public int charCount;
    public String speaker;
    public String index;
    public String definition;
    public String example;
    public boolean expanded;
    public String sourceText;
    public int spanStart;
    public int spanEnd;

    /**
     * Puts a comma between characters, so "201" becomes "2,0,1"; each index is therefore one
     * character, and an empty string stays empty.
     */
    private String insertSeparators(String info)
    {
        String s = "";

        for (int i = 0;i < info.length();i++)
        {
            char c = info.charAt(i);

            if (s.length() == 0)
                s = c + "";
            else
                s = s + "," + c;
        }

        return s;
    }

    /**
     * Permutes the words of text by the digit list: spaces are collapsed and trimmed, then from
     * the last word down to the first each word is swapped with the position read from the list,
     * stepping backwards through it and wrapping to its end. For "a b c" with "201" the walk
     * starts at entry 2: swap 1 and 2 gives a c b, swap 0 and 1 gives c a b, swap 2 and 0 gives b
     * a c.
     */
    private String reorderWords(String text,String indexes)
    {
        String output = "";
        // Null text gives an empty string, and null indexes return text unchanged, without space
        // cleanup.
        if (text == null)
            return output;

        if (indexes == null)
            return text;

        indexes = insertSeparators(indexes);

        while (text.contains("  "))
            text = text.replace("  "," ");

        while (text.startsWith(" "))
            text = text.substring(1);

        while (text.endsWith(" "))
            text = text.substring(0,text.length() - 1);

        if (text.length() < 1)
            return text;

        String[] items = text.split(" ");
        String[] indexItems = indexes.split(",");

        ArrayList<String> itemList = new ArrayList<String>(Arrays.asList(items));
        ArrayList<String> indexList = new ArrayList<String>(Arrays.asList(indexItems));

        if (itemList.size() > 1)
        {
            int startSlot = 0;
            // With at least as many words as indexes, the walk starts at entry (word count mod 5,
            // with 0 read as 5) minus one; otherwise at word count minus one. For 7 words that is
            // entry 1.
            if (itemList.size() >= indexList.size())
            {
                int remainder = itemList.size();

                while (remainder >= 5)
                    remainder = remainder - 5; //mod 5

                if (remainder == 0) //if mod 5 is = 0 then use 5
                    remainder = 5;

                if (remainder < 0)
                    remainder = 1;

                startSlot = remainder;
            } else
                startSlot = itemList.size();


            //len of items is now 5 or less
            int iterator = startSlot - 1;
            for (int i = itemList.size() - 1; i > -1; i--)
            {
                if (iterator < 0)
                    iterator = indexList.size() - 1;

                int startIndex = Integer.valueOf(indexList.get(iterator));

                // An index past the last word falls back to position 0.
                if (startIndex >= itemList.size())
                    startIndex = 0;

                Collections.swap(itemList, startIndex, i);

                iterator--;
            }
        }

        for (int i = 0;i < itemList.size();i++)
        {
            String word = itemList.get(i);
            if (output.length() > 0)
                output = output + " " +word;
            else
                output =  word;
        }

        return output;
    }

    protected boolean prepared;

    public void prepare(Context context)
    {
        if (category == null)
            category = "xxx";

        if (!prepared)
        {
            if (wordOrder == null) {
                String decryptKey;
                // A category starting with f decodes with the primary key, any other with the
                // secondary key; definition's length goes to the decoder, so definition must not
                // be null.
                if (category.startsWith("f"))
                    decryptKey = NativeCipher.mySharedObject(context).getPrimaryKey();
                else
                    decryptKey = NativeCipher.mySharedObject(context).getSecondaryKey();

                wordOrder = NativeCipher.mySharedObject(context).decodeMessage(index,
                        decryptKey, NativeCipher.mySharedObject(context).getSessionKey(), false, false,
                        definition.length(), true);
            }

            if (displayDefinition == null)
            {
                // This test uses contains, not startsWith, so a category like "af" decodes with
                // the secondary key yet keeps its definition unpermuted.
                if (category.contains("f"))
                    displayDefinition = definition;
                else
                    displayDefinition = reorderWords(definition, wordOrder);
            }

            // The example is always reordered by the decoded word order, whatever the category.
            if (displayExample == null)
                displayExample = reorderWords(example, wordOrder);

            // Set last, so if any step throws, a later call redoes only the fields still null.
            prepared = true;
        }
    }
}
