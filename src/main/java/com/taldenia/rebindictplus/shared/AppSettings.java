package com.taldenia.rebindictplus.shared;

/**
 * The launch extras the splash copies from its intent, kept for the main screen. Each is null when
 * the launch did not carry it.
 */
public class AppSettings {
    private static AppSettings instance;

    /** "link": an address to open. */
    public String firstValue;
    /** "menu_index": the page number to open. */
    public String secondValue;
    /** "action": what the launch asks for. */
    public String thirdValue;
    /** "show_alert": whether to show the alert below. */
    public String fourthValue;
    /** "mytitle": the alert's title. */
    public String fifthValue;
    /** "mybody": the alert's text. */
    public String sixthValue;

    public static AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }
}
