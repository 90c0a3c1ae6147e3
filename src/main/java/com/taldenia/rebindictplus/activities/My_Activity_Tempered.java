/*
 * Displays only the activity_tempered layout, using the saved theme and font and with the action
 * bar hidden.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

/**
 * Shown instead of the main screen when the signature check fails: a message and nothing else.
 */
public class My_Activity_Tempered extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both styles must be applied before super.onCreate and setContentView for the layout to
        // pick them up.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempered);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }
}
