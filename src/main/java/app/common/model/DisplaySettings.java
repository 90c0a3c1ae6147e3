/*
 * Holds a visibility flag, false by default, and placeholder text.
 */
package app.common.model;

public class DisplaySettings
{
    public boolean visible;
    public String placeholderText;

    public DisplaySettings()
    {
        visible = false;
        placeholderText = "yyuhucghcghcgh gh bhbjbn";
    }
}
