package app.common.model;

/**
 * A headword with its meaning, notes and phonetic text. It is plain data with no behaviour.
 */
public class Definition
{
    public String headword;
    public String meaning;
    public String notes;
    public String phonetic;
    public String extra;
}
