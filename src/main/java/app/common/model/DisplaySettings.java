package app.common.model;

public class DisplaySettings
{
    public boolean visible;
    public String text;

    /**
     * Starts hidden, with a fixed initial text until a caller sets another.
     */
    public DisplaySettings()
    {
        visible = false;
        text = "yyuhucghcghcgh gh bhbjbn";
    }
}
