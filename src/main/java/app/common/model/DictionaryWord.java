package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.NativeCipher;

/**
 * A Kurdish headword, a row of myTblWordKe. Its English meanings are stored encoded in two parts,
 * and localize joins them with " | " into meaning, unless a caller has set meaning first.
 */
public class DictionaryWord
{
    public int rowId; //the rank: lower is more common
    public String word;
    public String part1;
    public String part2;

    public String meaning;
    public boolean expanded;

    // The span tapped in row 0 of the result screen, kept so a rebound row can restore it
    public String selectedWord;
    public int spanStart;
    public int spanEnd;

    private boolean localized = false;

    public void localize(Context context)
    {
        if (!localized)
        {
            localized = true;

            if (meaning == null)
            {
                String key1 = NativeCipher.mySharedObject(context).getPrimaryKey();
                String key3 = NativeCipher.mySharedObject(context).getSessionKey();

                meaning = NativeCipher.mySharedObject(context).decodeMessage(part1, key1,
                        key3, false, false, 0, true);
                String more = NativeCipher.mySharedObject(context).decodeMessage(part2, key1,
                        key3, false, false, 0, true);
                if (more != null && more.length() > 0)
                    meaning = meaning + " | " + more;
            }
        }
    }
}
