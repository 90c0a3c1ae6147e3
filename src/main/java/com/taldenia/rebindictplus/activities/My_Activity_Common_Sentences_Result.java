/*
 * Lists the sentences of one category. The caller sets the static category and title before
 * starting the screen. onCreate finishes at once if category is null, else applies theme and font,
 * hides the app bar and calls setupViews. setupViews shows and then clears the title, loads the
 * category's sentences from DictionaryDatabase and attaches a CommonSentencesAdapter to the list.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.common.model.CommonSentence;
import app.common.model.WordDetail;
import app.dictionary.db.DictionaryDatabase;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.util.ArrayList;

public class My_Activity_Common_Sentences_Result extends AppCompatActivity {

    public static String title = "";
    /**
     * Static fields carry the caller's choice into onCreate and outlive the activity instance.
     */
    public static CommonSentence category;

    static ArrayList<WordDetail> sentences;
    Button backButton;
    ListView listView;
    CommonSentencesAdapter adapter;
    TextView titleView;

    private void loadSentences() {

        // A full-text MATCH on myCatagoryId using the category's value. The result replaces the
        // static sentences list.
        String sql = "WHERE myCatagoryId MATCH '"+category.category+"'";
        sentences = DictionaryDatabase.getInstance(this).getSentences(sql);

    }

    void setupViews() {

        titleView = (TextView) findViewById(R.id.my_Id_TextView_Title);
        titleView.setText(title);
        // Resetting the title after display keeps a later launch without a new title from showing
        // the old one.
        title = "";

        listView = (ListView) findViewById(R.id.my_Id_ListView);
        backButton = (Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());

        if (sentences == null)
            sentences = new ArrayList();
        loadSentences();

        // The adapter is an instance field, so each new activity instance creates its own.
        if (adapter == null)
            adapter = new CommonSentencesAdapter(this);

        listView.setAdapter(adapter);


    }

    public void backPressed(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The stored indices must fit ThemeHelper's arrays. Both styles are applied before
        // super.onCreate so they take effect on inflation.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);

        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static category empty again.
        if (category == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my___common__sentences__result);

        // hide app-bar
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        setupViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
