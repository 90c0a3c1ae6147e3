/*
 * Builds the result list for one dictionary word: the word itself, then example sentences found by
 * full-text MATCH queries on myTblSentences. loadResults runs an exact query and a partial query.
 * Both are built from the word's English meanings, split on " | ", and from the Kurdish word. A
 * third, meanings-only query is added when the first two together return at most one sentence.
 * Each query is a WHERE clause passed to DictionaryDatabase.getSentences, and the combined list is
 * kept in the static results field.
 */
package com.taldenia.rebindictplus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.DictionaryWord;
import app.common.model.WordDetail;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Lists the searched DictionaryWord first, then sentences that match it. The static searchedWord
 * must be set before this screen starts.
 */
public class My_Activity_Kurdish_English_Result extends AppCompatActivity {
    public static DictionaryWord searchedWord;

    /**
     * Raw list with the DictionaryWord at index 0 and WordDetail sentences after it. It is
     * replaced with a new list on each loadResults.
     */
    static ArrayList results;
    ListView resultListView;
    Button backButton;
    /**
     * Each meaning is lower-cased, stripped of '-', ':' and spaces, and has its single quotes
     * doubled for the SQL literal. The first 76 meanings become terms joined by OR under
     * myEnglish. The Kurdish word, with '-' turned into spaces, is appended as a prefix term with
     * a trailing *. For example, meanings "to go | walk" give "myEnglish:togo OR walk".
     */
    private ArrayList<WordDetail> queryExactWords(String query) {
        int count = 0;
        String[] engWords = searchedWord.meaning.split(Pattern.quote(" | "));
        String strSearch = "";
        for (String word : engWords) {
            word = word.toLowerCase().replace("-", "").replace(":", "").replace(" ", "").replace("'", "''");
            count++;
            if (count < 77) {
                if (strSearch.length() > 0) {
                    strSearch = strSearch + " OR " + word;
                } else {
                    strSearch = "myEnglish:" + word;
                }
            }
        }
        query = "WHERE myTblSentences MATCH '" + strSearch + " myKurdish:" +  searchedWord.word.replace("-", " ").replace("'", "''") + "*' GROUP BY myEnglish ORDER by LENGTH(myEnglish) LIMIT 100";
        return DictionaryDatabase.getInstance(this).getSentences(query);
    }
    /**
     * Cleans the meanings the same way, but each term gets a leading '-' and the terms are joined
     * by spaces. Dashes are already removed before the contains check, so at most nine meanings
     * are used (count < 10). The Kurdish word has no trailing *, so it is not a prefix match.
     */
    private ArrayList<WordDetail> queryPartialWords(String query) {
        int count = 0;
        String[] engWords = searchedWord.meaning.split(Pattern.quote(" | "));
        String strSearch = "";
        for (String word : engWords) {
            word = word.toLowerCase().replace("-", "").replace(":", "").replace(" ", "").replace("'", "''");
            if (word.contains("-")) {
                count++;
            }
            count++;
            if (count < 10) {
                if (strSearch.length() > 0) {
                    strSearch = strSearch + " -" + word;
                } else {
                    strSearch = "myEnglish:-" + word;
                }
            }
        }
        query = "WHERE myTblSentences MATCH '" + strSearch + " myKurdish:" + searchedWord.word.replace("-", " ").replace("'", "''") + "' GROUP BY myEnglish ORDER by LENGTH(myEnglish) LIMIT 100";
        return DictionaryDatabase.getInstance(this).getSentences(query);
    }

    /**
     * Fallback query on the meanings only: up to 43 OR-joined terms, no Kurdish term, and LIMIT 10
     * instead of 100.
     */
    private ArrayList<WordDetail> queryLimitedWords(String query) {
        int count = 0;
        String[] engWords = searchedWord.meaning.split(Pattern.quote(" | "));
        String strSearch = "";
        for (String word : engWords) {
            word = word.toLowerCase().replace("-", "").replace(":", "").replace(" ", "").replace("'", "''");
            count++;
            if (count < 44) {
                if (strSearch.length() > 0) {
                    strSearch = strSearch + " OR " + word;
                } else {
                    strSearch = "myEnglish:" + word;
                }
            }
        }
        query = "WHERE myTblSentences MATCH '" + strSearch + "' GROUP BY myEnglish ORDER by LENGTH(myEnglish) LIMIT 10";
        return DictionaryDatabase.getInstance(this).getSentences(query);
    }
    void loadResults() {
        backButton=(Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());

        results = new ArrayList<>();
        results.add(searchedWord);

        ArrayList<WordDetail> resultsExact = queryExactWords(searchedWord.word);
        ArrayList<WordDetail> resultsPartial = queryPartialWords(searchedWord.word);

        // Exact results come before partial ones. The two lists are simply concatenated, with no
        // de-duplication between them.
        results.addAll(resultsExact);
        results.addAll(resultsPartial);

        // The fallback runs only when at most one sentence was found, since the size includes
        // searchedWord.
        if (results.size() < 3) {
            results.addAll(queryLimitedWords(searchedWord.word));
        }
        // The adapter is created only once results holds every entry.
        resultListView.setAdapter(new SearchResultAdapter(this));
    }

    public void backPressed(View v) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each stored preference int indexes its style array directly, so it must be in range.
        // Both styles are set before super.onCreate so they apply to the inflated layout.
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static searchedWord empty again.
        if (searchedWord == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity__my_kurdish__english__result);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        resultListView = (ListView) findViewById(R.id.my_Id_ListView_English_Kurdish_dict_result);

        loadResults();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
