/*
 * Represents one searched item whose type picks which record is looked up by the search text: a
 * term, a Kurdish meaning, a sentence for types 4 and 5, or an idiom. ensureDetailLoaded loads and
 * caches that record from DictionaryDatabase on demand. Favourites and history go to the user
 * database as SQL built from the search text with quotes doubled, and favourites are mirrored as
 * booleans in default SharedPreferences under type + word + "mFavorite".
 */
package app.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.common.StringConstants;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

public class WordEntry
{
    public int type; //1=term; 2=meaning; 4,5=word detail; 777=idiom

    public String search;
    public WordEntry2 termInfo;
    public DictionaryWord meaningInfo;
    public Phrase idiomInfo;
    public WordDetail wordDetail;


    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeQuotes(String value)
    {
        // A null value stays null, and string concatenation then writes the text null into the
        // SQL.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    public static void toggleFavorite(Context c, String word, int type)
    {
        String search = escapeQuotes(word);

        // The delete ignores myType, so rows of every type for this word go.
        String sql = "DELETE FROM myFavoriteTbl WHERE mySearch LIKE '" + search + "'";
        boolean useSave = false;

        // The choice comes from the preference flag, not the table: unset means insert, set means
        // delete, and the flag is then written to match. For the word don't with type 1, the SQL
        // value is 'don''t' and the key 1don'tmFavorite.
        if (!isFavorite(c,word,type))
        {
            sql = "INSERT INTO myFavoriteTbl (mySearch,myType) VALUES ('" + search + "','" + type + "')";
            useSave = true;
        }

        String db = StringConstants.userDatabase;
        DictionaryDatabase.getInstance(c).executeSql(db, sql);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(type + word +"mFavorite", useSave);
        // commit writes the preferences synchronously before returning.
        editor.commit();
    }

    public static void addHistory(Context c,String word,int type)
    {
        String sql;

        String search = escapeQuotes(word);

        // Each call adds a row, so repeated searches leave duplicate rows, which removeHistory
        // deletes together.
        sql = "INSERT INTO myHistoryTbl (mySearch,myType) VALUES ('" + search + "','" + type + "')";

        String db = StringConstants.userDatabase;
        DictionaryDatabase.getInstance(c).executeSql(db,sql);
    }


    private WordDetail loadWordDetail(Context context)
    {
        if (wordDetail != null)
            return wordDetail;

        if (wordDetail == null)
        {
            // Looks up the sentence whose myEnglish matches search, at most one row; with none,
            // wordDetail stays null and the next call queries again.
            String where = "" + " WHERE myEnglish LIKE '" + escapeQuotes(search) + "' LIMIT 1";//search is the word string
            ArrayList<WordDetail> items = DictionaryDatabase.getInstance(context).getSentences(where);
            if (items.size() == 1)
                wordDetail = items.get(0);
        }

        return wordDetail;
    }

    private WordEntry2 loadTermInfo(Context context)
    {
        // A null result from getWord is not cached, so later calls query again.
        if (termInfo != null)
            return termInfo;
        termInfo = DictionaryDatabase.getInstance(context).getWord(search);
        return termInfo;
    }

    private DictionaryWord loadMeaningInfo(Context context)
    {
        if (meaningInfo != null)
            return meaningInfo;
       // Same caching as loadTermInfo, through getKurdishWord.
       meaningInfo =  DictionaryDatabase.getInstance(context).getKurdishWord(search);
        return meaningInfo;
    }

    private Phrase loadIdiom(Context context)
    {
        if (idiomInfo != null)
            return idiomInfo;

        if (idiomInfo == null)
        {
            String search = escapeQuotes(this.search);
            // Matches myIdiom against the escaped search, at most one row.
            search = "" + " WHERE myIdiom LIKE '" + search + "' LIMIT 1";
            ArrayList<Phrase> items = DictionaryDatabase.getInstance(context).getIdioms(search);
            if (items.size() == 1)
                this.idiomInfo = items.get(0);
        }

        return idiomInfo;
    }

    public static boolean isFavorite(Context c,String word,int type)
    {
        // Reads only the preference flag; a word never toggled counts as not favourite, whatever
        // the table holds.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        return preferences.getBoolean(type + word  + "mFavorite",false);
    }

    public boolean ensureDetailLoaded(Context context)
    {
        // Returns true only when the record for this type is present after loading; types 4 and 5
        // share wordDetail, and any other type returns false.
        if (type == 1)
        {
            if (termInfo == null)
                loadTermInfo(context);

            if (termInfo == null)
                return false;
            return true;
        }
        else if (type == 2)
        {
            if (meaningInfo == null)
                loadMeaningInfo(context);

            if (meaningInfo == null)
                return false;
            return true;
        }
        else if (type == 4)
        {
            if (wordDetail == null)
                loadWordDetail(context);

            if (wordDetail == null)
                return false;
            return true;
        }
        else if (type == 777)
        {
            if (idiomInfo == null)
                loadIdiom(context);

            if (idiomInfo == null)
                return false;
            return true;
        }
        else if (type == 5)
        {
            if (wordDetail == null)
                loadWordDetail(context);

            if (wordDetail == null)
                return false;
            return true;
        }
        return false;
    }

    public void removeFavorite(Context c)
            {
                String search = escapeQuotes(this.search);

        // Deletes rows of every type for this search but clears the flag only for this entry's
        // type, keyed by the unescaped search as in toggleFavorite.
        String sql = "DELETE FROM myFavoriteTbl WHERE mySearch LIKE '" + search + "'";

                String db = StringConstants.userDatabase;
                DictionaryDatabase.getInstance(c).executeSql(db, sql);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
                SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(type + this.search +"mFavorite", false);
                editor.commit();
        }

    public void removeHistory(Context c)
    {
        String sql;

        String search = escapeQuotes(this.search);

        // Removes every history row for this search, duplicates included.
        sql = "DELETE FROM myHistoryTbl WHERE mySearch LIKE '" + search + "'";

        String db = StringConstants.userDatabase;
        DictionaryDatabase.getInstance(c).executeSql(db,sql);
    }

}
