/*
 * Holds a staff member's contact details and a photo read lazily from the staff folder of the
 * app's assets.
 */
package app.common.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class StaffMember
{
    public String name;
    public String role;
    public String phone;
    public String facebook;
    public String detail;
    public String imageName;

    public Drawable photo;

    public void loadPhoto(Context context)
    {
        // Once loaded the photo is reused; a failed read leaves it null, so the next call retries.
        if (photo != null)
            return;

        try
        {
            String path = "staff/" + imageName;
            InputStream ims = context.getAssets().open(path);
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            this.photo = d;
        }
        catch (IOException e)
        {
        }
    }
}
