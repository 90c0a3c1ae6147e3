package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.NativeCipher;

/**
 * An idiom record whose text fields are stored encoded and are decoded in place by localize.
 */
public class Phrase
{
    public String headword;
    public String meaning;
    public String notes;
    public String phonetic;
    public String hint;
    public int order;

    private boolean localized = false;

    public void localize(Context context)
    {
        // The flag is set before decoding, so a second call never decodes text twice, even if an
        // earlier decode stopped partway.
        if (!localized)
        {
            String key1 = NativeCipher.mySharedObject(context).getPrimaryKey();
            NativeCipher.mySharedObject(context).getSecondaryKey();
            String key3 = NativeCipher.mySharedObject(context).getSessionKey();

            localized = true;

            // meaning and phonetic pass false in the fourth argument, while notes and hint pass
            // true. Each field has to keep its own flags.
            meaning = NativeCipher.mySharedObject(context).decodeMessage(meaning, key1,
                    key3, false, false, 0, true);
            phonetic = NativeCipher.mySharedObject(context).decodeMessage(phonetic, key1,
                    key3, false, false, 0, true);
            notes = NativeCipher.mySharedObject(context).decodeMessage(notes, key1,
                    key3, true, false, 0, true);
            hint = NativeCipher.mySharedObject(context).decodeMessage(hint, key1,
                    key3, true, false, 0, true);
        }
    }
}
