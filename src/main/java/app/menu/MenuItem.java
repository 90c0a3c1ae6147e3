/*
 * A menu entry with titles, a target page and an icon read lazily from the menu_images asset
 * folder.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class MenuItem
{
    public String title;
    public String iconPath;
    public String titleEnglish;
    public Drawable icon;
    public int page;

    public void loadIcon(Context context)
    {
        // Header items, whose title contains ###, never get an icon; title must not be null.
        if (title.contains("###"))
            return;

        if (icon != null)
            return;

        try
        {
            String path = "menu_images/" + iconPath;
            InputStream ims = context.getAssets().open(path);
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            this.icon = d;
        } catch (IOException e)
        {
            // A failed read leaves icon null, so the next call retries.
            this.icon = null;
        }
    }
}
