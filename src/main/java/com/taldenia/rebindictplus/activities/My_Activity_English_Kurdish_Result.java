/*
 * Shows one dictionary entry followed by example sentences in a single list. The caller sets the
 * static currentEntry and title, and onCreate finishes if currentEntry is null. The static results
 * list always starts with currentEntry, followed by rows from DictionaryDatabase.getSentences. A
 * stored preference picks the loader: loadSentenceResults when it is false, and otherwise
 * loadKeywordResults, which appends buildKeywordMatches. The image button opens a dialog that
 * saves a new choice, reloads results in place and refreshes the adapter.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.common.dialog.AlertDialog;
import app.common.dialog.IndexSelectionListener;
import app.common.model.Hint;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.util.ArrayList;

public class My_Activity_English_Kurdish_Result extends AppCompatActivity {

    /**
     * Untyped and static: mixes the WordEntry2 at index 0 with sentence rows, and is reused across
     * reloads.
     */
    static ArrayList results;
    public static String title = "";
    public static WordEntry2 currentEntry;
    Button backButton;
    ListView listView;
    WordResultAdapter resultAdapter;
    TextView titleView;
    ImageButton easySentenceButton;

    public void showSentenceModeDialog() {
        // Captured so the anonymous listener can reach the activity, because this inside it is the
        // listener.
        final My_Activity_English_Kurdish_Result activity = this;
        ArrayList<String> options = new ArrayList<>();
        options.add("\u0695\u0633\u062a\u0647\u200c\u06cc \u0626\u0627\u0633\u0627\u0646");
        options.add("\u0695\u0633\u062a\u0647\u200c\u06cc \u0626\u0627\u0633\u0627\u06cc\u06cc");
        new AlertDialog(this,
                "\u0695\u06cc\u0632\u0628\u0647\u200c\u0646\u062f\u06cc",
                "\u0626\u0627\u06cc\u0627 \u062f\u0647\u200c\u062a\u0647\u200c\u0648\u06ce\u062a \u0695\u0633\u062a\u0647\u200c\u0643\u0627\u0646\u062a \u0686\u06c6\u0646 \u0628\u06c6 \u0695\u06cc\u0632 \u0628\u0643\u0647\u200c\u06cc\u0646\u061f\u200c",
                options,
                new IndexSelectionListener() {
                    @Override
                    public void select(int index) {
                        String msg = "";
                        // Index 0 stores false and runs loadSentenceResults; any other index
                        // stores true and runs loadKeywordResults. Saving first makes a later
                        // screen start in the same mode.
                        if (index == 0) {
                            AppUtils.setHardSentenceEnabled(activity, Boolean.FALSE);
                            loadSentenceResults();
                            // The list is changed in place, so the adapter must be notified to
                            // redraw.
                            resultAdapter.notifyDataSetChanged();
                            msg = "\u0632\u06c6\u0631 \u0628\u0627\u0634\u0647\u200c \u0644\u0647\u200c\u0645\u0647\u200c\u0648\u062f\u0648\u0627 \u0695\u0633\u062a\u0647\u200c\u06cc \u0626\u0627\u0633\u0627\u0646 \u0646\u06cc\u0634\u0627\u0646 \u062f\u0647\u200c\u062f\u0647\u200c\u06cc\u0646.";
                        } else {
                            AppUtils.setHardSentenceEnabled(activity, Boolean.TRUE);
                            loadKeywordResults();
                            resultAdapter.notifyDataSetChanged();
                            msg = "\u0632\u06c6\u0631 \u0628\u0627\u0634\u0647\u200c \u0644\u0647\u200c\u0645\u0647\u200c\u0648\u062f\u0648\u0627 \u0695\u0633\u062a\u0647\u200c\u06cc \u0626\u0627\u0633\u0627\u06cc\u06cc \u0648 \u0642\u0648\u0631\u0633\u062a \u0646\u06cc\u0634\u0627\u0646 \u062f\u0647\u200c\u062f\u0647\u200c\u06cc\u0646.";
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }).show();
    }

    public void loadSentenceResults() {

        if (results == null)
            results = new ArrayList();
        // Cleared before reloading so rows from the other mode do not remain.
        results.clear();

        // add the original result
        results.add(currentEntry);
        // Lowercases the word, turns hyphens into spaces and drops colons. For example,
        // "Well-Being:" becomes "well being".
        String myEnglishMatch = currentEntry.word.toLowerCase().replace("-", " ").replace(":", "");

        // match with sentences
        String myKeywordExtra = "";
        ArrayList<Hint> translations = currentEntry.getOtherForms();
        // extract keywords
        for (Hint hint : translations) {
            // Each other form is lowercased and stripped of hyphens, colons and spaces, so "to
            // look-after" becomes "tolookafter". Forms starting with "xx" are skipped.
            String word = hint.translation.toLowerCase().replace("-", "").replace(":", "").replace(" ", "");
            if (word.startsWith("xx"))
                continue;
            // The first kept form gets the "myEnglish:" prefix, and later ones are joined with "
            // OR ". Forms "run" and "ran" give "myEnglish:run OR ran".
            if (myKeywordExtra.length() > 0)
                myKeywordExtra = myKeywordExtra + " OR " + word;
            else
                myKeywordExtra = "myEnglish:" + word;
        }

        // With forms, the word is appended after another " OR ", giving "myEnglish:run OR ran OR
        // run". With none it becomes "myEnglish:run".
        myEnglishMatch = (myKeywordExtra.length() > 0 ? myKeywordExtra + " OR " : "myEnglish:") + myEnglishMatch;
        // Single quotes are doubled so the text stays one SQL string literal. GROUP BY collapses
        // duplicate English sentences, and ordering by length puts the shortest first, at most
        // 200.
        String sql = "where myTblSentences MATCH '" + myEnglishMatch.replace("'", "''") + "' GROUP BY myEnglish ORDER by LENGTH(myEnglish) LIMIT 200";
        // add to the results
        results.addAll(DictionaryDatabase.getInstance(this).getSentences(sql));
    }

    public void loadKeywordResults() {

        if (results == null)
            results = new ArrayList();
        results.clear();

        // add the original result
        results.add(currentEntry);

        // load sentences
        String sql = "WHERE myKeyword MATCH '" + currentEntry.word.replace("-", "").replace(" ", "").replace("'", "''") + "'  ORDER BY myKeyword LIMIT 100";
        ArrayList sentences = DictionaryDatabase.getInstance(this).getSentences(sql);

        // Called while results still holds only currentEntry, so the size check inside sees 1 and
        // allows up to 199 rows. The list can thus reach 1 + 100 + 199 = 300 entries.
        ArrayList keyword_result = buildKeywordMatches();

        // add to the results
        results.addAll(sentences);
        results.addAll(keyword_result);

    }

    /**
     * Builds the same OR query as loadSentenceResults, then adds a myKeyword term with a leading
     * '-' made from the compacted word. It reads results.size(), so results must already be set.
     * When results already holds 200 or more rows it returns an empty list without querying.
     */
    public ArrayList buildKeywordMatches() {

        ArrayList new_results = new ArrayList();
        String myEnglishMatch = currentEntry.word.toLowerCase().replace("-", " ").replace(":", "");

        // match with sentences
        String myKeywordExtra = "";
        ArrayList<Hint> translations = currentEntry.getOtherForms();
        // extract keywords
        for (Hint hint : translations) {
            String word = hint.translation.toLowerCase().replace("-", "").replace(":", "").replace(" ", "");
            if (word.startsWith("xx"))
                continue;

            if (myKeywordExtra.length() > 0)
                myKeywordExtra = myKeywordExtra + " OR " + word;
            else
                myKeywordExtra = "myEnglish:" + word;
        }

        myEnglishMatch = (myKeywordExtra.length() > 0 ? myKeywordExtra + " OR " : "myEnglish:") + myEnglishMatch;
        // Keeps the original case and removes hyphens, spaces and colons, so "Look-up" becomes
        // "Lookup".
        String myKeywordNotMatch = currentEntry.word.replace("-", "").replace(" ", "").replace(":", "");

        if (results.size() < 200) {
            // The LIMIT shrinks as results grows. With 1 row already present it is 199.
            String sql = "where myTblSentences MATCH '" + (myEnglishMatch + " myKeyword:-" + myKeywordNotMatch).replace("'", "''") + "'  LIMIT " + (200 - results.size());
            new_results = DictionaryDatabase.getInstance(this).getSentences(sql);
        }

        return new_results;
    }

    void setupViews() {

        easySentenceButton = (ImageButton) findViewById(R.id.my_id_image_button_easy_sentence);
        easySentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSentenceModeDialog();
            }
        });


        backButton = (Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());

        // The stored preference picks the loader at startup. It is the same flag the dialog
        // writes.
        if (AppUtils.isHardSentenceEnabled(this))
            loadKeywordResults();
        else
            loadSentenceResults();


        if (this.resultAdapter == null)
            this.resultAdapter = new WordResultAdapter(this);
        // listView must already be assigned. onCreate finds it before calling setupViews.
        this.listView.setAdapter(this.resultAdapter);

    }

    public void backPressed(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);

        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static currentEntry empty again.
        if (currentEntry == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my_english_kurdish_result);

        // hide app-bar
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        this.listView = (ListView) findViewById(R.id.my_Id_ListView_English_Kurdish_dict_result);
        titleView = (TextView) findViewById(R.id.my_Id_TextView_Title);
        titleView.setText(title);
        // Cleared after display so a later launch without a new title does not show this one.
        title = "";
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
