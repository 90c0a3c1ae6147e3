/*
 * Shows a live camera preview on a SurfaceView. onCreate registers the activity as the surface's
 * callback, surfaceCreated starts the preview through startPreview, and surfaceDestroyed stops and
 * releases the camera. When the camera permission is missing, startPreview asks for it and
 * returns; the reply either runs startPreview again on the surface view's holder or closes the
 * screen.
 */
package com.taldenia.rebindictplus.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.io.IOException;

/**
 * The live camera: the back camera's preview fills the screen while the surface exists.
 */
public class My_Activity_Camera_Real_Time extends AppCompatActivity implements SurfaceHolder.Callback {

    SurfaceView surfaceView;
    /**
     * Set by startPreview and released in surfaceDestroyed, which then resets it to null so a
     * later surfaceDestroyed skips the release.
     */
    Camera camera;

    /**
     * Opens the camera and starts its preview on holder, once the camera permission is granted.
     */
    void startPreview(SurfaceHolder holder) {
        // Without the permission the camera can't be opened; the request's reply arrives in
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            camera = Camera.open();
            // Turns the preview 90 degrees clockwise before it is bound to the surface.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // If the surface can't take the preview, the screen closes rather than staying blank.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission was requested; a denial, or an
        // empty array from a cancelled request, closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startPreview(surfaceView.getHolder());
        else
            finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    /**
     * A size or format change needs no action; the running preview is kept.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera may never have opened, for example while the permission request was still
        // pending.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and font come from saved preference indices and are set before super.onCreate,
        // so the inflated layout uses them.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_real_time);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        surfaceView = (SurfaceView) findViewById(R.id.my_Id_SurfaceView_Camera);
        // From here the surface callbacks drive opening and releasing the camera.
        surfaceView.getHolder().addCallback(this);
    }
}
