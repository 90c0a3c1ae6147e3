package com.taldenia.rebindictplus.shared;

/**
 * The launch extras the splash copies from its intent, kept for the main screen. Each is null when
 * the launch did not carry it.
 */
public class AppSettings {
    private static AppSettings instance;

    /** "link": an address to open. */
    public String link;
    /** "menu_index": the page number to open. */
    public String menuIndex;
    /** "action": what the launch asks for. */
    public String action;
    /** "show_alert": whether to show the alert below. */
    public String showAlert;
    /** "mytitle": the alert's title. */
    public String alertTitle;
    /** "mybody": the alert's text. */
    public String alertBody;

    public static AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }
}
