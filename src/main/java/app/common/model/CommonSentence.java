/*
 * Holds a sentence pair with its category, an image read lazily from the app's assets and a colour
 * variant chosen at random once.
 */
package app.common.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taldenia.rebindictplus.shared.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class CommonSentence
{
    public String english;
    public String kurdish;
    public String imageName;
    public String category;
    public Drawable image;
    public int variant = 0;

    public void loadImage(Context context)
    {
        // Zero means no variant yet, so one is picked even when the image is already loaded.
        if (variant == 0)
            variant = AppUtils.getInstance().randomColor();

        if (image != null)
            return;
        // A missing asset leaves image null, so the next call tries again.
        try
        {

            String path = "menu_common_sentences_images/" + this.imageName;
            InputStream ims = context.getAssets().open(path);

            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            this.image = d;
        } catch (IOException e)
        {
        }
    }
}
