/*
 * Holds app-wide string constants: a block of values produced by passing literals through
 * StringDecryptor.decrypt, the names of the two asset database files, and preference key names.
 * The decrypted fields are static finals, so each decrypt call runs once, in declaration order,
 * when the class is first used, and later reads only return the stored strings.
 */
package app.common;

public class StringConstants 
{
    /**
     * Each call repeats the full two-stage key setup in StringDecryptor. Because decrypt catches
     * every exception and returns its initial result, a failure yields a value instead of stopping
     * class initialization.
     */
    public static final String textA = StringDecryptor.decrypt("");
    public static final String textB = StringDecryptor.decrypt("");
    public static final String textC = StringDecryptor.decrypt("");
    public static final String textD = StringDecryptor.decrypt("");
    public static final String textE = StringDecryptor.decrypt("");
    public static final String textF = StringDecryptor.decrypt("");
    public static final String textG = StringDecryptor.decrypt("");
    public static final String textH = StringDecryptor.decrypt("");
    public static final String textI = StringDecryptor.decrypt("");
    public static final String textJ = StringDecryptor.decrypt("");
    public static final String textK = StringDecryptor.decrypt("");
    public static final String textL = StringDecryptor.decrypt("");
    public static final String textM = StringDecryptor.decrypt("");
    public static final String textN = StringDecryptor.decrypt("");
    public static final String textO = StringDecryptor.decrypt("");
    public static final String textP = StringDecryptor.decrypt("");
    public static final String textQ = StringDecryptor.decrypt("");
    public static final String textR = StringDecryptor.decrypt("");
    public static final String textS = StringDecryptor.decrypt("");
    public static final String textT = StringDecryptor.decrypt("");
    public static final String textU = StringDecryptor.decrypt("");
    public static final String appSignature = StringDecryptor.decrypt("");

    // Database files shipped in the assets
    public static final String dictionaryDatabase = "myDictionary.sqlite";
    public static final String userDatabase = "myUserDatabase.sqlite";

    // Preference keys
    public static final String KEY_ACTIVATED = "key_activated";
    /**
     * These are only key names in the default preferences store. Keep them stable: renaming one
     * leaves any value saved under the old name unread.
     */
    public static final String KEY_ACTIVATION_KEY = "key_activation_key";
    public static final String KEY_ACTIVATION_CODE = "key_activation_code";
    public static final String KEY_ONE_TIME_ACTIVATION = "key_one_time_activation";
    public static final String KEY_ACTIVATION_DATE = "key_activation_date";
    public static final String KEY_DEVICE_ID = "key_device_id";
    public static final String KEY_DISPLAY_CODE = "key_display_code";
}
