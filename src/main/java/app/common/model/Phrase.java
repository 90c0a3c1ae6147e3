/*
 * Holds an idiom record whose English and Kurdish meanings and examples are stored encoded;
 * localize decodes those four fields in place through NativeCipher with the primary and session
 * keys, once per object.
 */
package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.NativeCipher;

public class Phrase
{
    public String headword;
    public String meaningEnglish;
    public String meaningKurdish;
    public String exampleEnglish;
    public String exampleKurdish;
    public int order;

    private boolean localized = false;

    public void localize(Context context)
    {
        if (!localized)
        {
            // Only the four meaning and example fields are decoded; headword is left as stored.
            String key1 = NativeCipher.mySharedObject(context).getPrimaryKey();
            NativeCipher.mySharedObject(context).getSecondaryKey();
            String key3 = NativeCipher.mySharedObject(context).getSessionKey();

            // The flag is set before decoding, so a repeated call can't decode already decoded
            // text a second time.
            localized = true;

            // The English meaning and example pass false in the fourth argument, while the Kurdish ones pass
            // true. Each field has to keep its own flags.
            meaningEnglish = NativeCipher.mySharedObject(context).decodeMessage(meaningEnglish, key1,
                    key3, false, false, 0, true);
            exampleEnglish = NativeCipher.mySharedObject(context).decodeMessage(exampleEnglish, key1,
                    key3, false, false, 0, true);
            meaningKurdish = NativeCipher.mySharedObject(context).decodeMessage(meaningKurdish, key1,
                    key3, true, false, 0, true);
            exampleKurdish = NativeCipher.mySharedObject(context).decodeMessage(exampleKurdish, key1,
                    key3, true, false, 0, true);
        }
    }
}
