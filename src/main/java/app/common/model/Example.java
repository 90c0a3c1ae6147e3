/*
 * Holds an example's titles and category, plus a colour variant that loadVariant picks at random
 * once, zero meaning unset.
 */
package app.common.model;

import android.content.Context;

import com.taldenia.rebindictplus.shared.AppUtils;

public class Example
{
    public String titleEnglish;
    public String titleKurdish;
    public String category;

    public int variant = 0;

    public void loadVariant(Context context)
    {
        if (variant == 0)
            variant = AppUtils.getInstance().randomColor();
    }
}
