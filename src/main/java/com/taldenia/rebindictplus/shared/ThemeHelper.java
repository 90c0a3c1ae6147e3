/*
 * Lists the selectable theme and font styles, each with display names matched by index, and
 * resolves a theme attribute to its value. themeStyles and themeNames each have nine entries, and
 * fontStyles and fontNames each have seven, so entry i of a name array labels entry i of its style
 * array. An entry added to one array needs a matching entry at the same position in the other.
 */
package com.taldenia.rebindictplus.shared;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.taldenia.rebindictplus.R;

public class ThemeHelper {
    private static ThemeHelper instance;

    public static int[] themeStyles = {
            R.style.AppTheme,
            R.style.AppTheme_Blue_NoShadaw,
            R.style.AppTheme_Flat_Green,
            R.style.AppTheme_Green_Light,
            R.style.AppTheme_Purple,
            R.style.AppTheme_Red,
            R.style.AppTheme_Dark,
            R.style.AppTheme_Green_simple,
            R.style.AppTheme_Flat_Yellow
    };

    public static String[] themeNames = {
            "\u0634\u06cc\u0646",
            "\u0634\u06cc\u0646\u06cc \u0628\u06ce \u0633\u06ce\u0628\u0647\u200c\u0631",
            "\u0634\u06cc\u0646\u06cc \u062a\u0647\u200c\u062e\u062a",
            "\u0633\u0647\u200c\u0648\u0632\u06cc \u062a\u06c6\u062e",
            "\u0645\u06c6\u0631",
            "\u0633\u0648\u0631",
            "\u062a\u0627\u0631\u06cc\u0643",
            "\u0633\u0647\u200c\u0648\u0632\u06cc \u0633\u0627\u062f\u0647\u200c",
            "\u0632\u0647\u200c\u0631\u062f"

    };

    public static int[] fontStyles = {
            R.style.mTheme_Font_nrt,
            R.style.mTheme_Font_Lateef,
            R.style.mTheme_Font_rudaw,
            R.style.mTheme_Font_speda,
            R.style.mTheme_Font4_saria,
            R.style.mTheme_Font_goran,
            R.style.mTheme_Font_Arial,
    };


    public static String[] fontNames = {
            "\u0626\u06ce\u0646 \u0626\u0627\u0695 \u062a\u06cc",
            "\u0644\u0647\u200c\u062a\u06cc\u0641",
            "\u0695\u0648\u062f\u0627\u0648",
            "\u0633\u067e\u06ce\u062f\u0647\u200c",
            "\u0633\u0627\u0631\u06cc\u0627",
            "\u06af\u06c6\u0631\u0627\u0646",
            "\u0626\u0627\u0631\u06cc"
    };

    public static ThemeHelper getInstance() {
        if (instance == null)
            instance = new ThemeHelper();

        return instance;
    }

    /**
     * With resolveRefs set to true, references are followed to a final value, so a colour
     * attribute returns the colour int itself. If the theme lacks the attribute, resolveAttribute
     * leaves the new TypedValue unchanged and 0 is returned.
     */
    public int resolveThemeAttribute(Context context, int attr) {

        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, typedValue, true);

        return typedValue.data;
    }
}
