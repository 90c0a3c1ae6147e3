/*
 * Drives the history and favourites pages of the main screen under Robolectric. Entries are
 * recorded either as a user would record them (searching, opening a result, tapping its favourite
 * button) or directly through WordEntry.addHistory and toggleFavorite. The static helpers open a
 * page and idle the looper, tap a row and pop the screen it started, gather a row's text, and run
 * the trash-button dialog. Each test starts its own main screen and checks the laid-out rows, the
 * started intents, the statics the result screens hold and DictionaryDatabase. Rows are mostly
 * counted as laid-out children, which the tall screen qualifier makes equal to all entries.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;
import com.taldenia.rebindictplus.activities.My_Activity_Idiom_Reslut;
import com.taldenia.rebindictplus.activities.My_Activity_Kurdish_English_Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History (page 11) and favourites (page 12), on entries recorded as the search and result screens
 * record them. The screen is tall enough for every row to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HistoryFavoritesTest {
    // Words of the sample databases: an English word, a Kurdish word, an English and a Kurdish
    // sentence (both keyed by myEnglish), an idiom.
    static final String[] WORDS = {"water", "\u0626\u0627\u0648", "The water is cold.",
            "I drink water every morning.", "break the ice"};
    /**
     * Kind codes matched to WORDS by index. The tests show that 1 opens the English–Kurdish
     * result, 2 the Kurdish–English result, 4 and 5 (the two sentences) open no screen, and 777
     * opens the idiom result.
     */
    static final int[] TYPES = {1, 2, 4, 5, 777};

    /**
     * Opens page on the main screen and returns its list, laid out.
     */
    static ListView list(MainActivity activity, int page) {
        Fragment fragment = TestApp.openPage(activity, page);
        // Idling lets the page query its entries and lay out its rows; without it getChildCount
        // would read the list before binding.
        TestApp.idle();
        return fragment.getView().findViewById(R.id.my_Id_ListView);
    }

    /**
     * Taps the row at position; returns the screen it started, or null.
     */
    static Intent tap(MainActivity activity, ListView rows, int position) {
        // The position serves as both child index and row id; that works only because every row is
        // on screen with the first visible position at 0.
        rows.performItemClick(rows.getChildAt(position), position, position);
        TestApp.idle();
        // getNextStartedActivity pops the oldest intent not yet read, so each tap sees only what
        // it started itself, and null when it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Types query into the search page and opens the first result, as a user does.
     */
    static Intent searchAndOpen(MainActivity activity, int page, String query) {
        Fragment fragment = TestApp.openPage(activity, page);
        ((SearchView) fragment.getView().findViewById(R.id.my_Id_SearchView)).setQuery(query, false);
        // Setting the query without submitting it is enough to run the search; idling lets the
        // result rows bind before row 0 is tapped.
        TestApp.idle();
        return tap(activity, (ListView) fragment.getView().findViewById(R.id.my_Id_ListView), 0);
    }

    /**
     * All the text a row holds, shown or folded.
     */
    static String text(View view) {
        // Recurses depth-first. A TextView gives its own text whatever its visibility, a ViewGroup
        // joins its children's texts each followed by a newline, and any other view gives an empty
        // string; callers only test with contains.
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        String all = "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all += text(((ViewGroup) view).getChildAt(i)) + "\n";
        return all;
    }

    /**
     * Taps the trash button beside the list (found through the list's parent), then the given
     * button of the dialog that opens. In these tests my_id_button_alert2 leaves the list as it
     * was and my_id_button_alert1 empties it.
     */
    static void confirmClear(ListView rows, int button) {
        ((View) rows.getParent()).findViewById(R.id.my_Id_Image_Button_Trash).performClick();
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        TestApp.idle();
    }

    @Test
    public void historyPageListsWhatTheSearchPagesOpenedNewestFirst() {
        MainActivity activity = TestApp.startMain();
        // Page 1 records "water" and page 6 the idiom "break the ice"; the idiom, opened last,
        // must come first on the history page.
        searchAndOpen(activity, 1, "water");
        searchAndOpen(activity, 6, "ice");

        ListView rows = list(activity, 11);
        assertEquals(2, rows.getChildCount());
        Intent idiom = tap(activity, rows, 0);
        assertEquals(My_Activity_Idiom_Reslut.class.getName(), idiom.getComponent().getClassName());
        // Building the screen from the tapped intent checks that the history row carries enough to
        // show the idiom again, not just the right class.
        My_Activity_Idiom_Reslut screen = Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, idiom).setup().get();
        assertEquals("break the ice", ((TextView) screen.findViewById(R.id.my_id_textview_english)).getText().toString());
        assertEquals(My_Activity_English_Kurdish_Result.class.getName(), tap(activity, rows, 1).getComponent().getClassName());
        // currentEntry is the static that holds the English–Kurdish screen's word once its row is
        // tapped.
        assertEquals("water", My_Activity_English_Kurdish_Result.currentEntry.word);

        // Kept after leaving the page and on a new main screen.
        TestApp.openPage(activity, 1);
        // After leaving for page 1 and coming back, and again on a fresh main screen, two rows
        // still show, so history is read back from storage each time.
        assertEquals(2, list(activity, 11).getChildCount());
        assertEquals(2, list(TestApp.startMain(), 11).getChildCount());
    }

    @Test
    public void favouritesPageListsWhatTheResultScreensMarked() {
        MainActivity activity = TestApp.startMain();
        Intent idiom = searchAndOpen(activity, 6, "ice");
        // The result screen is built from the intent the search started, and its favourite button
        // marks the idiom.
        Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, idiom).setup().get()
                .findViewById(R.id.my_id_button_favorite).performClick();

        ListView rows = list(activity, 12);
        assertEquals(1, rows.getChildCount());
        // The favourites row is checked by its gathered text, since text collects every TextView
        // in the row.
        assertTrue(text(rows.getChildAt(0)).contains("break the ice"));
        // Opened from the list and unmarked there, it is gone when the page shows again.
        idiom = tap(activity, rows, 0);
        assertEquals(My_Activity_Idiom_Reslut.class.getName(), idiom.getComponent().getClassName());
        Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, idiom).setup().get()
                .findViewById(R.id.my_id_button_favorite).performClick();
        // Going to page 1 and back makes the favourites page query again; the unmarked idiom is
        // then gone, leaving no rows.
        TestApp.openPage(activity, 1);
        assertEquals(0, list(activity, 12).getChildCount());
    }

    @Test
    public void eachKindHasItsOwnCellNewestFirstAndOpensItsScreenWhereOneExists() {
        MainActivity activity = TestApp.startMain();
        int[] cells = {R.id.my_Id_temp_one, R.id.my_Id_temp_two, R.id.my_Id_temp_four, R.id.my_Id_temp_three,
                R.id.my_Id_temp_five};
        Class<?>[] screens = {My_Activity_English_Kurdish_Result.class, My_Activity_Kurdish_English_Result.class,
                null, null, My_Activity_Idiom_Reslut.class};
        // Five entries are added in WORDS order, each to history and to favourites, so on both
        // pages the idiom (newest) is row 0 and "water" is row 4.
        for (int i = 0; i < WORDS.length; i++) {
            WordEntry.addHistory(activity, WORDS[i], TYPES[i]);
            WordEntry.toggleFavorite(activity, WORDS[i], TYPES[i]);
        }
        for (int page : new int[]{11, 12}) {
            ListView rows = list(activity, page);
            assertEquals(WORDS.length, rows.getChildCount());
            for (int i = 0; i < WORDS.length; i++) {
                // Newest first puts WORDS[i] at WORDS.length - 1 - i; for example i = 1 (the
                // Kurdish word, type 2) is at position 3.
                int position = WORDS.length - 1 - i;
                View row = rows.getChildAt(position);
                // Each kind binds its own cell layout, detected by a tag under that layout's id;
                // types 4 and 5 map to my_Id_temp_four and my_Id_temp_three in that order.
                assertNotNull("page " + page + " kind " + TYPES[i], row.getTag(cells[i]));
                assertTrue(text(row).contains(WORDS[i]));
                Intent next = tap(activity, rows, position);
                // Sentence rows (types 4 and 5) start nothing, so tap returns null for them.
                if (screens[i] == null)
                    assertNull(next);
                else
                    assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
        // These statics hold the entries from the last taps, made on the favourites page, and show
        // that each result screen got the tapped word.
        assertEquals("water", My_Activity_English_Kurdish_Result.currentEntry.word);
        assertEquals(WORDS[1], My_Activity_Kurdish_English_Result.searchedWord.word);
        assertEquals("break the ice", My_Activity_Idiom_Reslut.idiom.headword);
    }

    @Test
    public void removingOneKeepsTheOthersInOrder() {
        MainActivity activity = TestApp.startMain();
        // Recorded from dictionaries that held them; the sample ones do not: dropped when bound.
        String[] words = {"water", "zzqx", "break the ice", "\u0632\u0632\u0632"};
        int[] types = {1, 1, 777, 2};
        for (int i = 0; i < words.length; i++) {
            WordEntry.addHistory(activity, words[i], types[i]);
            WordEntry.toggleFavorite(activity, words[i], types[i]);
        }
        // The English sentence is marked as a favourite only, with type 4, so the favourites page
        // has one more row than history.
        WordEntry.toggleFavorite(activity, WORDS[2], 4);
        for (int page : new int[]{11, 12}) {
            ListView rows = list(activity, page);
            // History shows 2 rows and favourites 3. On each page the last two rows are "break the
            // ice" then "water", and on favourites the sentence, being newest, is row 0.
            int shown = page == 11 ? 2 : 3;
            // The adapter count must match as well, so the dropped entries never reach the adapter
            // rather than being hidden rows.
            assertEquals(shown, rows.getAdapter().getCount());
            assertEquals(shown, rows.getChildCount());
            assertTrue(text(rows.getChildAt(shown - 2)).contains("break the ice"));
            assertTrue(text(rows.getChildAt(shown - 1)).contains("water"));
        }
        // Dropping also removes the entries from the history database and from favourites, not
        // only from the list.
        assertEquals(2, DictionaryDatabase.getInstance(activity).getHistory().size());
        assertFalse(WordEntry.isFavorite(activity, "zzqx", 1));

        // A sentence unmarked in its favourites row is gone when the page shows again.
        ListView rows = list(activity, 12);
        // The cell's own favourite button unmarks the sentence in row 0. After leaving for page 11
        // and returning, favourites shows only the two dictionary entries.
        rows.getChildAt(0).findViewById(R.id.cell_btn_favorite).performClick();
        TestApp.openPage(activity, 11);
        assertEquals(2, list(activity, 12).getChildCount());
    }

    @Test
    public void clearingAsksFirstAndEmptiesOnlyItsOwnList() {
        MainActivity activity = TestApp.startMain();
        // An unrelated key in the default shared preferences, checked after the clear, must
        // survive clearing favourites.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("other", "kept").commit();
        for (int i = 0; i < WORDS.length; i++) {
            WordEntry.addHistory(activity, WORDS[i], TYPES[i]);
            WordEntry.toggleFavorite(activity, WORDS[i], TYPES[i]);
        }
        ListView rows = list(activity, 12);
        // Dismissing with alert2 keeps all five rows; confirming with alert1 empties the list and
        // hides the trash button.
        confirmClear(rows, R.id.my_id_button_alert2);
        assertEquals(WORDS.length, rows.getChildCount());
        confirmClear(rows, R.id.my_id_button_alert1);
        assertEquals(0, rows.getChildCount());
        assertEquals(View.INVISIBLE, ((View) rows.getParent()).findViewById(R.id.my_Id_Image_Button_Trash).getVisibility());
        // Each entry is unmarked in storage, not only removed from the list.
        for (int i = 0; i < WORDS.length; i++)
            assertFalse(WordEntry.isFavorite(activity, WORDS[i], TYPES[i]));
        assertEquals("kept", PreferenceManager.getDefaultSharedPreferences(activity).getString("other", null));

        // History is untouched by the favourites clear and still has five rows.
        rows = list(activity, 11);
        assertEquals(WORDS.length, rows.getChildCount());
        confirmClear(rows, R.id.my_id_button_alert2);
        assertEquals(WORDS.length, rows.getChildCount());
        confirmClear(rows, R.id.my_id_button_alert1);
        assertEquals(0, rows.getChildCount());
        // Clearing history leaves getHistory empty, and favourites, cleared before, stay empty.
        assertEquals(0, DictionaryDatabase.getInstance(activity).getHistory().size());
        assertEquals(0, list(activity, 12).getChildCount());
    }
}
