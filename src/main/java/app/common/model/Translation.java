package app.common.model;

/**
 * English text paired with its Chinese text. It is plain data.
 */
public class Translation
{
    public String english;
    public String chinese;
    public String kurdish;
}
