/*
 * Derives a single key digit and an offset, using values reported by NativeCipher. getInstance
 * stores its Context in the static field that every other method reads, so it must run before
 * them, and each later call replaces that context.
 */
package com.taldenia.rebindictplus.shared;

import android.content.Context;

public class KeyCalculator {
    private static KeyCalculator instance;

    public static Context context;

    public static KeyCalculator getInstance(Context pcontext) {
        context = pcontext;
        if (instance == null)
            instance = new KeyCalculator();
        return instance;
    }

    public Integer addChars(char first, char second) {
        return (int) first + (int) second;
    }

    /**
     * The index is AppId.length() - randomNumber, raised to a NativeCipher bound when it is lower.
     * It must be at least 3 or charAt throws. The two chars and a NativeCipher term are summed and
     * the last decimal digit is kept; for example, 65 + 2 + 66 = 133 gives "3".
     */
    public String computeDigit(Integer randomNumber, String AppId) {
        Integer rResult = AppId.length() - randomNumber;
        if (rResult < NativeCipher.mySharedObject(context).getLengthP() - 306) {
            rResult = NativeCipher.mySharedObject(context).getLengthP() - 306;
        }

        char firstChar = AppId.charAt(rResult);
        char secondChar = AppId.charAt(rResult - 3);
        String origDig = String.valueOf(Integer.valueOf(firstChar + (NativeCipher.mySharedObject(context).getLengthQ() - 3) + secondChar));

        String key = "3";
        if (origDig.length() > 0)
            key = origDig.substring(origDig.length() - 1);
        return key;
    }

    public Integer getOffset() {
        return NativeCipher.mySharedObject(context).getIndexR()+7;
    }
}
