package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.NativeCipher;

import java.util.ArrayList;

/**
 * An English headword, a row of myTblWordEk. The Kurdish meaning is stored encoded and is decoded
 * into meaning by localize, unless a caller has set meaning first.
 */
public class WordEntry2
{
    public int rowId; //the rank: lower is more common
    public String search;
    public String word;
    public String kurdish;
    public String otherForms;
    public String ipaUk;
    public String ipaUs;
    public String type;

    public String meaning;
    public boolean expanded;

    private boolean localized = false;

    public void localize(Context context)
    {
        if (!localized)
        {
            localized = true;

            if (meaning == null)
                meaning = NativeCipher.mySharedObject(context).decodeMessage(kurdish,
                        NativeCipher.mySharedObject(context).getPrimaryKey(),
                        NativeCipher.mySharedObject(context).getSessionKey(), false, false, 0, true);
        }
    }

    // myOtherForms: ";"-separated "priority,text,translation", e.g. "2,Verb Forms,xx;1,Past,went" (2/3/4 = verb/noun/adjective header, "xx" = no word)
    public ArrayList<Hint> getOtherForms()
    {
        ArrayList<Hint> hints = new ArrayList<Hint>();
        if (otherForms == null)
            return hints;

        for (String item : otherForms.split(";"))
        {
            String[] parts = item.split(",");
            if (parts.length < 3)
                continue;

            Hint hint = new Hint();
            hint.priority = Integer.valueOf(parts[0].trim());
            hint.text = parts[1].trim();
            hint.translation = parts[2].trim();
            hints.add(hint);
        }
        return hints;
    }

    public String getIpaUk()
    {
        return "IpaUK: " + ipaUk;
    }

    public String getIpaUs()
    {
        return "IpaUS: " + ipaUs;
    }

    public String getType()
    {
        return "Type: " + type;
    }
}
