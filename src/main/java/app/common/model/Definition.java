package app.common.model;

/**
 * A language of the translate page: its Kurdish and English titles and its language, voice and
 * camera codes. It is plain data with no behaviour.
 */
public class Definition
{
    public String titleKurdish;
    public String titleEnglish;
    public String langCode;
    public String voiceCode;
    public String camCode;
}
