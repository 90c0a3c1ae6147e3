package com.taldenia.rebindictplus.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.zoomable_layout.My_Zoomable_layout;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo (takePicture true) or picks a saved image (false) through the system's apps, and
 * shows the returned bitmap in the zoomable layout. The bitmap is handed on through BitmapCallback.
 */
public class My_Activity_Camera_Saved_Image extends AppCompatActivity implements BitmapCallback {

    /**
     * Set by the caller before each launch.
     */
    public static boolean takePicture;
    ImageView imageView;

    /**
     * Starts the camera app or the image picker. Taking a photo needs the camera permission
     * first, since the manifest asks for it.
     */
    void openImageSource() {
        Intent intent;
        if (takePicture) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openImageSource();
        else
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // The camera app returns a small bitmap in the "data" extra; the picker returns the
        // image's address.
        if (takePicture) {
            onBitmapReady((Bitmap) data.getExtras().get("data"));
        } else {
            try {
                InputStream stream = getContentResolver().openInputStream(data.getData());
                onBitmapReady(BitmapFactory.decodeStream(stream));
                stream.close();
            } catch (IOException e) {
                finish();
            }
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        My_Zoomable_layout.scale = 1.0f;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_saved_image);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        imageView = (ImageView) findViewById(R.id.my_Id_ImageView_Camera);

        // Only on a fresh start: after a restart the result is still on its way.
        if (savedInstanceState == null)
            openImageSource();
    }
}
