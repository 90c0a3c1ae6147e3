/*
 * Shared helpers for the app: static read and write calls on the default SharedPreferences,
 * package-signature and registration checks, intents that open a social page, the store listing or
 * a URL, search-term highlighting on SpannableStrings, icon-font glyph strings, and the parameter
 * map for a server request. The preference helpers are static; the other methods are instance
 * methods reached through the singleton from getInstance. updateSpan cleans and optionally splits
 * a search term, then passes each piece to highlightMatches, which chooses where the colour and
 * bold spans go. Menu items are loaded from the database once and then served from a static cache.
 */
package com.taldenia.rebindictplus.shared;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.My_Activity_Tempered;
import com.taldenia.rebindictplus.fragments.ActivationFragment;
import com.taldenia.rebindictplus.fragments.SettingsFragment;

import app.common.StringConstants;
import app.dictionary.db.DictionaryDatabase;
import app.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AppUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppUtils instance;
    /**
     * Holds 100 characters, the same length hasValidSignature cuts the package's signature text to
     * before comparing.
     */
    private static String expectedSignatureHex = "3082037930820261a0030201020204464c8e48300d06092a864886f70d01010b0500306c310c300a06035504061303393634";

    /**
     * Colour resource ids, not colour values; randomColor returns one of these ids.
     */
    public static int[] randomColors = {R.color.random_color1,
            R.color.random_color2,
            R.color.random_color3,
            R.color.random_color4,
            R.color.random_color5,
            R.color.random_color6,
            R.color.random_color7

    };

    /**
     * Reads the flag written by setHardSentenceEnabled; false when it was never saved.
     */
    public static boolean isHardSentenceEnabled(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean hardSentenceFlag = sharedPref.getBoolean("hardSentenceEnabled", false);
        if (hardSentenceFlag) return true;
        else return false;
    }

    public static AppUtils getInstance() {
        if (instance == null)
            instance = new AppUtils();

        return instance;
    }

    /**
     * The value comes before the key in the arguments. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public static void saveString(Context context, String value, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveInt(Context context, int value, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setHardSentenceEnabled(Context context, Boolean flag) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("hardSentenceEnabled", flag);
        editor.apply();
    }

    /**
     * Each index from 0 to length - 1 is equally likely, so each of the seven ids is returned with
     * the same chance.
     */
    public static int randomColor() {
        Random rand = new Random();
        return randomColors[rand.nextInt(randomColors.length)];
    }

    /**
     * An unset key returns the literal "nothing" rather than null, so callers can call string
     * methods on the result; isVersionMatch, for example, gets "nothing" and returns false.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(key, "nothing");
    }

    /**
     * An unset key reads as 0, which can't be told apart from a stored 0.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(key, 0);
    }

    /**
     * Static, so every instance and context shares one list; once getItems fills it, it is not
     * reloaded in this class.
     */
    private static ArrayList<MenuItem> cachedItems;

    /**
     * Code points in the private-use range, so they show as icons only in a view that uses the
     * typeface from getIconTypeface.
     */
    public String getGlyphE849() {
        return Character.toString((char) 0xe849);
    }

    public String getGlyphE848() {
        return Character.toString((char) 0xe848);
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, which is
     * how the false result arises.
     */
    boolean isFacebookInstalled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    "com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * A substring test, so any stored text that contains the marker matches. buildRequestParams
     * sends the same marker under "myversion".
     */
    public boolean isVersionMatch(Context context) {
        String tmptext = getStringPref(context, StringConstants.textI);
        if (tmptext.contains("version4.1"))
            return true;
        else
            return false;
    }


    /**
     * Decodes a fixed string through NativeCipher and compares it case-insensitively with a fixed
     * value; true whenever the two differ.
     */
    public boolean isUnregistered(Context context) {
        String ARcode = NativeCipher.mySharedObject(context).decryptNative("UzqOOZHe YdITSsNLTdsnyB7J4HiU0VJ6XTUVHCJJ40g");
        if (ARcode.equalsIgnoreCase("mA092cmw422GCvC6HqRc6zS"))
            return false;
        else
            return true;
    }

    public boolean hasValidSignature(Context context) {
        try {
            // Extract and process signature
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first 100 characters of the concatenated signatures are compared
            String sigHex = "";
            for (Signature sig : signatures) {
                String previousHex = sigHex;
                sigHex = previousHex + sig.toCharsString();
                // Because the text is cut after every append, and the first signature already
                // supplies 100 characters, later signatures drop off again right after they are
                // added.
                sigHex = sigHex.substring(0, 100);
            }

            // A match falls through to the return true after the try; any difference returns false
            // at once.
            if (sigHex.equals(expectedSignatureHex)) {
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the check fails rather than passes.
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * isPage wins over isGroup, and with both false the id is treated as a profile. Any
     * exception while starting the intent is caught and ignored, so nothing is shown to the user.
     */
    public void openFacebookPage(Context context, String targetUrl, Boolean isPage, Boolean isGroup) {
        try {
            String url = "";

            if (isPage)
                url = "fb://page/" + targetUrl; //page ID in the URL
            else if (isGroup)
                url = "fb://group/" + targetUrl; //group ID in the URL
            else
                url = "fb://profile/" + targetUrl; //person ID in the URL

            if (isFacebookInstalled(context)) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo("com.facebook.katana", 0);
                Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                context.startActivity(resultIntent);
            } else {
                ///open in browser
                url = "https://www.facebook.com/" + targetUrl;
                Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(resultIntent);
            }
        } catch (Exception e) {
        }
    }


    public void openPlayStoreListing(Context context) {
        String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        PackageManager packageManager = context.getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);

        boolean found = false;
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (!packageName.equals("com.android.vending"))
                continue;

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            // NEW_TASK lets the call start from a non-Activity context. RESET_TASK_IF_NEEDED and
            // CLEAR_TOP bring the store's task to the front and show this listing on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(componentName);

            context.startActivity(intent);
            found = true;
            break;
        }

        if (!found)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing on the device handles the URI.
     */
    public void openUrl(String url, Activity activity) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(resultIntent);
    }

    /**
     * Each replace runs on the result of the one before it, so a later rule also sees characters
     * produced by earlier rules. Pairs that end in a zero-width non-joiner are folded into a
     * single code point.
     */
    public String normalizePersianText(String persianText) {
        String myText = persianText;
        // speakText turns U+2019 back into a plain apostrophe before passing text to the speech
        // engine.
        myText = myText.replace("'", "\u2019");

        myText = myText.replace("\u06a9", "\u0643");
        myText = myText.replace("\u06be", "\u0647");
        myText = myText.replace("\u0626\u0640", "\u0626");
        myText = myText.replace("\u0649", "\u06cc");
        myText = myText.replace("\u064a", "\u06cc");
        myText = myText.replace("\u06ce\u200c", "\u06ce");
        myText = myText.replace("\u0646\u200c", "\u0646");
        myText = myText.replace("\u0647\u200c", "\u06d5");

        return myText;
    }


    /**
     * finish runs after startActivity, so the calling screen is closed and Back does not return to
     * it.
     */
    public void openTemperedScreenAndFinish(Activity activity) {
        Intent myIntent = new Intent(activity, My_Activity_Tempered.class);
        activity.startActivity(myIntent);
        activity.finish();
    }


    /**
     * Case-insensitive search that keeps the first hit in this order: the term with a space on
     * both sides, a space after it, a space before it, and then anywhere. Example: in "a cat sat"
     * with "cat", " cat " is found at 1, endIndex = 1 + 3 + 1 = 5, and the span [1, 5) covers "
     * cat". In "cat sat", "cat " is found at 0 and the span is [0, 3).
     */
    protected SpannableString highlightMatches(SpannableString spannableWord, String matchedString, int highColor, int wordMinimumLength, boolean multiPlace, boolean makeItBold) {
        String matchedStringLC = matchedString.toLowerCase();
        int startindex = 0;
        int endIndex = 0;
        if (spannableWord.toString().toLowerCase().contains(" " + matchedStringLC + " ")) {
            startindex = spannableWord.toString().toLowerCase().indexOf(" " + matchedStringLC + " ");
            if (startindex < 0) startindex = 0;
            endIndex = startindex + matchedStringLC.length() + 1;
            // Clamping keeps endIndex within the text, because setSpan throws when the end is past
            // the length.
            if (endIndex > spannableWord.toString().length()) endIndex = spannableWord.toString().length();
        } else if (spannableWord.toString().toLowerCase().contains(matchedStringLC + " ")) {
            startindex = spannableWord.toString().toLowerCase().indexOf(matchedStringLC + " ");
            if (startindex < 0) startindex = 0;
            endIndex = startindex + matchedStringLC.length();
            if (endIndex > spannableWord.toString().length()) endIndex = spannableWord.toString().length();
        } else if (spannableWord.toString().toLowerCase().contains(" " + matchedStringLC)) {
            startindex = spannableWord.toString().toLowerCase().indexOf(" " + matchedStringLC);
            if (startindex < 0) startindex = 0;
            endIndex = startindex + matchedStringLC.length() + 1;
            if (endIndex > spannableWord.toString().length()) endIndex = spannableWord.toString().length();
        } else {
            startindex = spannableWord.toString().toLowerCase().indexOf(matchedStringLC);
            // With no hit, the start becomes 0 so the indexes stay valid; the contains check below
            // then stops any styling.
            if (startindex < 0)
                startindex = 0;
            endIndex = startindex + matchedStringLC.length();
            if (endIndex > spannableWord.toString().length())
                endIndex = spannableWord.toString().length();
        }

        // The term must be strictly longer than wordMinimumLength. With 2, "to" stays plain and
        // "cat" is styled.
        if (spannableWord.toString().toLowerCase().contains(matchedStringLC.toLowerCase()) && matchedStringLC.length() > wordMinimumLength) {
            spannableWord.setSpan(new ForegroundColorSpan(highColor), startindex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (makeItBold) {
                spannableWord.setSpan(new StyleSpan(Typeface.BOLD), startindex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Each further search starts at endIndex + 1. The loop stops when indexOf returns -1 or
        // endIndex reaches the text length.
        if (multiPlace) {
            for (; startindex > -1 && endIndex < spannableWord.toString().length();
                 startindex = spannableWord.toString().toLowerCase().indexOf(matchedStringLC.toLowerCase(), endIndex + 1)) {
                endIndex = startindex + matchedStringLC.length();
                if (spannableWord.toString().toLowerCase().contains(matchedStringLC.toLowerCase()) && matchedStringLC.length() > wordMinimumLength) {
                    spannableWord.setSpan(new ForegroundColorSpan(highColor), startindex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (makeItBold) {
                        spannableWord.setSpan(new StyleSpan(Typeface.BOLD), startindex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // A SpannableString passed in is styled in place and returned as the same object.
        return spannableWord;
    }

    /**
     * The first call loads items through DictionaryDatabase; later calls return that same list
     * whatever context they pass.
     */
    public ArrayList<MenuItem> getItems(Context context) {
        if (cachedItems == null) {
            cachedItems = new ArrayList();
            cachedItems = DictionaryDatabase.getInstance(context).getMenuItems();
        }

        return cachedItems;
    }

    /**
     * text must be a CharSequence, or the cast throws ClassCastException. With splitWords, "-",
     * ":", "," and "." become spaces and each word is highlighted on its own, so "well-known"
     * styles "well" and "known".
     */
    public SpannableString updateSpan(Object text, String termSplit, int highlightColor, int wordMinimumLength, boolean splitWords, boolean repeatHighlight, Boolean makeItBold) {
        SpannableString spannableWord;

        // Only an exact SpannableString is styled in place. Any other CharSequence, a subclass
        // included, is wrapped in a new SpannableString.
        if (text.getClass() == SpannableString.class)
            spannableWord = (SpannableString) text;
        else
            spannableWord = new SpannableString((CharSequence) text);

        if (splitWords) {
            if (termSplit.contains("-")) {
                termSplit = termSplit.replace("-", " ");
            }
            if (termSplit.contains(":")) {
                termSplit = termSplit.replace(":", " ");
            }
            if (termSplit.contains(",")) {
                termSplit = termSplit.replace(",", " ");
            }
            if (termSplit.contains(".")) {
                termSplit = termSplit.replace(".", " ");
            }
        }

        // Spaces are removed one at a time from the front and then from the back, so "  cat "
        // becomes "cat". A term made only of spaces ends as the empty string.
        if (termSplit.startsWith(" ")) {
            for (; termSplit.startsWith(" "); ) {
                termSplit = termSplit.substring(1);
            }
        }

        if (termSplit.endsWith(" ")) {
            for (; termSplit.endsWith(" ");) {
                termSplit = termSplit.substring(0, termSplit.length() - 1);
            }

        }

        if (splitWords) {
            // Consecutive inner spaces give empty entries. These are styled only when
            // wordMinimumLength is negative.
            String[] rows = termSplit.split(" ");

            // All words style the same SpannableString, so the spans from every word build up on
            // one result.
            for (String searchedWord : rows) {
                spannableWord = highlightMatches(spannableWord, searchedWord, highlightColor, wordMinimumLength, repeatHighlight, makeItBold);

            }
        } else {
            spannableWord = highlightMatches(spannableWord, termSplit, highlightColor, wordMinimumLength, repeatHighlight, makeItBold);
        }

        return spannableWord;
    }

    /**
     * Builds a new Typeface from the asset on every call.
     */
    public Typeface getIconTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "myfontfontello.ttf");
    }

    /**
     * Uses the same setting as getLocale, so the accent icon shown matches the voice that speaks.
     */
    public String getAccentGlyph(Context context) {
        String glyph = "";

        if (SettingsFragment.isUsTtsEnabled(context))
            glyph = getUsGlyph();
        else
            glyph = getUkGlyph();

        return glyph;
    }

    public Locale getLocale(Context context) {
        Locale locale = null;

        if (SettingsFragment.isUsTtsEnabled(context)) {
            locale = getUsLocale();
        } else {
            locale = getUkLocale();
        }
        return locale;
    }

    /**
     * speakText compares locales with ==, so these must return the Locale.UK and Locale.US
     * constants themselves for its warning messages to pick the matching text.
     */
    public Locale getUkLocale() {
        return Locale.UK;
    }

    public Locale getUsLocale() {
        return Locale.US;
    }

    public String getBackGlyph() {
        return Character.toString((char) 0xe82e);
    }

    public String getArrowGlyph() {
        return Character.toString((char) 0xe82a);
    }

    public String getCloseGlyph() {
        return Character.toString((char) 0xe832);
    }

    public String getFavoriteFilledGlyph() {
        return Character.toString((char) 0xf004);
    }

    public String getFavoriteGlyph() {
        return Character.toString((char) 0xe800);
    }

    public String getReportGlyph() {
        return Character.toString((char) 0xe804);
    }

    public String getTranslateGlyph() {
        return Character.toString((char) 0xf1ab);
    }

    public String getUkGlyph() {
        return Character.toString((char) 0xe810);
    }

    public String getUsGlyph() {
        return Character.toString((char) 0xe80f);
    }

    public String getSpeakingGlyph() {
        return Character.toString((char) 0xe80e);
    }

    public String getPauseGlyph() {
        return Character.toString((char) 0xe802);
    }

    public String getRecordGlyph() {
        return Character.toString((char) 0xe821);
    }

    public String getPlayGlyph() {
        return Character.toString((char) 0xe80c);
    }

    public String getStopGlyph() {
        return Character.toString((char) 0xe80b);
    }

    public String getSoundGlyph() {
        return Character.toString((char) 0xe811);
    }


    /**
     * Unset preferences are sent as "nothing", because getStringPref falls back to that value. A
     * HashMap keeps no order of the parameters.
     */
    public Map<String, String> buildRequestParams(Context context, boolean noTimeBound) {
        Map<String, String> map = new HashMap<>();
        map.put(StringConstants.textQ, getStringPref(context, StringConstants.textQ));
        map.put("myversion", "version4.1");
        map.put(StringConstants.textS, getStringPref(context, StringConstants.textS));
        map.put(StringConstants.textR, getStringPref(context, StringConstants.textR));
        map.put(StringConstants.textP, getStringPref(context, StringConstants.textP));
        map.put("mykeyandroidid", ActivationFragment.getAndroidId(context));
        map.put(StringConstants.textT, getStringPref(context, StringConstants.textT));
        map.put(StringConstants.textO, getStringPref(context, StringConstants.textO));
        map.put(StringConstants.textU, getStringPref(context, StringConstants.textU));

        return map;
    }
}
