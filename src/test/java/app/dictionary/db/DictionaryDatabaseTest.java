/*
 * Checks that a favourite toggled through WordEntry is still listed, and still reported as a
 * favourite, after an unrelated searchWords call on the DictionaryDatabase singleton.
 */
package app.dictionary.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.common.model.WordEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteSurvivesTheNextDatabaseCall() {
        // The fresh test application starts with no favourites, so a single toggle adds "go" with
        // id 1.
        WordEntry.toggleFavorite(context, "go", 1);
        // The search in between must leave the favourite in place.
        DictionaryDatabase.getInstance(context).searchWords("water");
        ArrayList<WordEntry> favorites = DictionaryDatabase.getInstance(context).getFavorites();
        assertEquals(1, favorites.size());
        assertEquals("go", favorites.get(0).search);
        assertTrue(WordEntry.isFavorite(context, "go", 1));
    }
}
