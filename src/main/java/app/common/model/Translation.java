package app.common.model;

/**
 * A language of the translate dialog: its Kurdish name and the code sent to the translation
 * service. It is plain data.
 */
public class Translation
{
    public String english;
    public String kurdish;
    public String languageCode;
}
