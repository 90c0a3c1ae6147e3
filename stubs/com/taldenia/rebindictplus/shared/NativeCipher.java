package com.taldenia.rebindictplus.shared;

import android.content.Context;

/**
 * Stand-in for the app's native cipher library, which is not part of the project. It holds no key
 * and decodes nothing: every text passes through as stored (a null stays null). No cipher text can
 * be made without the library, so encryptNative gives an empty text and encryptNativeWithKey none,
 * and no activation key is ever stored that ActivationFragment's checks accept. The numbers keep
 * ActivationFragment's code indexes inside its 9-character codes and device ids of 10 or more
 * characters, and KeyCalculator's index at 3 as its comment asks.
 */
public class NativeCipher {
    private static NativeCipher instance;

    public static String staticSk = "";

    public static NativeCipher mySharedObject(Context context) {
        if (instance == null)
            instance = new NativeCipher();
        return instance;
    }

    public String decodeMessage(String message, String key, String secondKey, boolean reversed, boolean padded, int length, boolean useSession) {
        return message;
    }

    public String encodeMessage(String message, String key, String secondKey, boolean reversed, boolean padded, int length, boolean useSession) {
        return message;
    }

    public String encryptNative(String text) {
        return "";
    }

    public String decryptNative(String text) {
        return text;
    }

    public String encryptNativeWithKey(String text, String key) {
        return null;
    }

    public String decryptNativeWithKey(String text, String key) {
        return text;
    }

    public String getPrimaryKey() {
        return "";
    }

    public String getSecondaryKey() {
        return "";
    }

    public String getSessionKey() {
        return "";
    }

    public String getCipherKey() {
        return "";
    }

    public int getBaseLength() {
        return 10;
    }

    public int getBaseIndex() {
        return 0;
    }

    public int getStepValue() {
        return 0;
    }

    public int getEndOffset() {
        return 0;
    }

    public int getLengthP() {
        return 309;
    }

    public int getLengthQ() {
        return 3;
    }

    public int getIndexR() {
        return 0;
    }
}
