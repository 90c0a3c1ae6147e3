package app.common.model;

/**
 * A row of the five-language dictionary: the English word (name) with its Kurdish, Arabic, Persian
 * and Turkish forms. It is plain data with no behaviour.
 */
public class Contributor
{
    public String name;
    public String turkish;
    public String kurdish;
    public String persian;
    public String arabic;
}
