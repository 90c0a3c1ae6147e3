/*
 * First screen shown on launch. It copies the launch extras into AppSettings, checks the app's
 * signing certificate and version, and then moves on to one of three screens. The extras link,
 * menu_index, action, show_alert, mytitle and mybody are stored and then removed from the intent.
 * When link, menu_index and action are all absent, routing waits 400 ms; otherwise it runs at
 * once. The delayed task opens My_Activity_Tempered if no certificate digest matches
 * StringConstants.appSignature. If AppUtils.isVersionMatch returns true, it shows a message and
 * opens the store listing; otherwise it starts MainActivity. In every case the splash then
 * finishes.
 */
package com.taldenia.rebindictplus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppSettings;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.StringConstants;

import java.security.MessageDigest;

public class My_Activity_Splash extends AppCompatActivity {
    // compares the SHA hash of each signing certificate with the expected one
    public static boolean isSignatureValid(Context context) {
        // Returns true at the first certificate that matches. Newlines and spaces are stripped
        // from the Base64 digest before the case-insensitive comparison, and any exception leads
        // to false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toString().getBytes();
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
                if (currentSignature.equalsIgnoreCase(StringConstants.appSignature)) {
                    return true;
                }

            }
        } catch (Exception ex) {
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // make App in no title mod
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //make App in full screen
        setContentView(R.layout.activity_splash);

        // These values are kept in the AppSettings singleton for later screens. Each one is null
        // when its extra is absent.
        AppSettings.getInstance().link=getIntent().getStringExtra("link");
        AppSettings.getInstance().menuIndex=getIntent().getStringExtra("menu_index");
        AppSettings.getInstance().action=getIntent().getStringExtra("action");
        AppSettings.getInstance().showAlert=getIntent().getStringExtra("show_alert");
        AppSettings.getInstance().alertTitle=getIntent().getStringExtra("mytitle");
        AppSettings.getInstance().alertBody=getIntent().getStringExtra("mybody");

        // Removing the extras means this intent no longer carries them for any later read.
        getIntent().removeExtra("link");
        getIntent().removeExtra("menu_index");
        getIntent().removeExtra("action");
        getIntent().removeExtra("show_alert");
        getIntent().removeExtra("mytitle");
        getIntent().removeExtra("mybody");

        int mySplashTimeOut = 400;
        if (AppSettings.getInstance().link == null && AppSettings.getInstance().menuIndex == null && AppSettings.getInstance().action == null) {
            mySplashTimeOut = 400;
        } else {
            mySplashTimeOut = 0; //there is intent
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHANNEL_ID");
        builder.setContentTitle("New Messages");
        builder.setContentText("You've received 3 new messages.");
        builder.setSmallIcon(R.drawable.my_logo);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.build();

        // This Handler is bound to the main thread, so the routing and the activity starts run on
        // it once the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!My_Activity_Splash.isSignatureValid(My_Activity_Splash.this)) {
                    Intent itemActivity = new Intent(My_Activity_Splash.this, My_Activity_Tempered.class);
                    My_Activity_Splash.this.startActivity(itemActivity);
                } else if (AppUtils.getInstance().isVersionMatch(My_Activity_Splash.this)) {
                    Toast.makeText(My_Activity_Splash.this, "\u0626\u0647\u200c\u0645 \u0648\u0647\u200c\u0634\u0627\u0646\u0647\u200c \u0628\u0644\u06c6\u0643 \u0643\u0631\u0627\u0648\u0647\u200c \u062a\u0643\u0627\u06cc\u0647\u200c \u0648\u0647\u200c\u0634\u0627\u0646\u06cc \u0646\u0648\u06ce \u062f\u0627\u0628\u0647\u200c\u0632\u06ce\u0646\u0647\u200c", Toast.LENGTH_SHORT).show();
                    AppUtils.getInstance().openPlayStoreListing(My_Activity_Splash.this);
                } else {
                    // go to MainActivity
                    Intent itemActivity = new Intent(My_Activity_Splash.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity
                    // in the task instead of stacking a new one on top of them.
                    itemActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    My_Activity_Splash.this.startActivity(itemActivity);
                }
                // Finishing removes the splash from the back stack, whichever screen was opened.
                My_Activity_Splash.this.finish();
            }
        }, mySplashTimeOut);
    }


}
