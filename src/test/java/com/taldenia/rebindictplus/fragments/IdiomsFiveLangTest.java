/*
 * Drives the idiom search page (6) and the five-language page (7) of the main screen under
 * Robolectric. The tests check what each search lists, what a tapped row opens, what the result
 * screens show and speak, what reaches history and favourites, and the lock animation for entries
 * past the free tier. Each test starts a new main screen through openIdioms or openFiveLang, which
 * store it in main; tap, assertLockPlayed and fling read main, so one of those helpers must run
 * first. Rows are tapped with real touch events, and row texts are read over the whole adapter
 * through row.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_5Lang_Result;
import com.taldenia.rebindictplus.activities.My_Activity_Idiom_Reslut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.model.Phrase;
import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldenia.rebindictplus.TestApp.row;

/**
 * Idioms (menu page 6) and the five-language dictionary (page 7), in the free tier.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomsFiveLangTest {

    /**
     * Set only by openIdioms and openFiveLang; read by tap, assertLockPlayed, fling and the
     * database checks.
     */
    private MainActivity main;

    private IdiomSearchFragment openIdioms(String query) {
        main = TestApp.startMain();
        IdiomSearchFragment page = (IdiomSearchFragment) TestApp.openPage(main, 6);
        page.searchView.setQuery(query, false);
        TestApp.idle();
        return page;
    }

    private FiveLangSearchFragment openFiveLang(int languageButton, String query) {
        main = TestApp.startMain();
        FiveLangSearchFragment page = (FiveLangSearchFragment) TestApp.openPage(main, 7);
        // The language button is clicked before the query is set, so the search runs in that
        // language.
        page.getView().findViewById(languageButton).performClick();
        page.searchView.setQuery(query, false);
        TestApp.idle();
        return page;
    }

    private static ListView list(BaseFragment page) {
        // Both pages keep their results in a list under the same id.
        return page.getView().findViewById(R.id.my_Id_ListView);
    }


    /** Taps the row shown at position (a touch on its text); returns the screen it started, or null. */
    private Intent tap(ListView list, int position) {
        // Advancing the main looper clock 100 ms first lets posted work run before the row's place
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Converts the adapter position into a child index, since getChildAt counts only the
        // children on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch lands in the middle of the row, both across the list and down the row.
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the 300 ms idle afterwards
        // lets any handling the list schedules for the click run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Null when the tap started no screen, as on a locked row.
        return shadowOf(main).getNextStartedActivity();
    }

    private List<String> shown(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Loops up to the adapter count rather than the child count, reading each position through
        // row.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        return texts;
    }

    private static String spokenAfterTap(View button) {
        // Speech is made ready before the click, and the looper is idled after it, so the returned
        // text is what this click spoke.
        ShadowTextToSpeech tts = TestApp.readySpeech();
        button.performClick();
        TestApp.idle();
        return tts.getLastSpokenText();
    }

    // ---------------------------------------------------------------- idioms

    @Test
    public void idiomSearchListsTheMatches() {
        // "break" must match only "break the ice" among the sample idioms.
        ListView list = list(openIdioms("break"));
        assertEquals(List.of("break the ice"), shown(list, R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English));
    }

    @Test
    public void idiomInTheListIsSpoken() {
        ListView list = list(openIdioms("hit"));
        // Each idiom row has its own sound button, which speaks that row's idiom.
        View sound = row(list, 0).findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);
        assertEquals("hit the books", spokenAfterTap(sound));
    }

    @Test
    public void freeIdiomOpensWithItsMeaningsAndExamplesAndGoesToHistory() {
        Intent next = tap(list(openIdioms("break the")), 0);
        assertEquals(My_Activity_Idiom_Reslut.class.getName(), next.getComponent().getClassName());
        // Index 0 is the newest history entry; the idiom is stored with its text as search and
        // with type 777.
        WordEntry last = (WordEntry) DictionaryDatabase.getInstance(main).getHistory().get(0);
        assertEquals("break the ice", last.search);
        assertEquals(777, last.type);

        My_Activity_Idiom_Reslut screen = Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, next).setup().get();
        // The view ids name languages, but here they hold the idiom's parts: the kurdish id shows
        // the English meaning and the persian id the English example, while the arabic and turkish
        // ids hold the other two texts.
        assertEquals("break the ice", text(screen, R.id.my_id_textview_english));
        assertEquals("to start a conversation when people feel shy", text(screen, R.id.my_id_textview_kurdish));
        assertEquals("He told a joke to break the ice.", text(screen, R.id.my_id_textview_persian));
        assertEquals("شكاندنی بێدەنگی لە دانیشتنێكدا", text(screen, R.id.my_id_textview_arabic));
        assertEquals("نوكتەیەكی گێڕایەوە بۆ ئەوەی بێدەنگییەكە بشكێنێت.", text(screen, R.id.my_id_textview_turkish));

        // restored after the process was killed, the screen finds no idiom and closes
        My_Activity_Idiom_Reslut.idiom = null;
        // Building the screen with a saved-state Bundle while the idiom static is null makes it
        // finish instead of showing anything.
        assertTrue(Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, next).setup(new Bundle()).get().isFinishing());
    }

    @Test
    public void idiomScreenSpeaksTheIdiomAndTheExample() {
        // rank 195, the last free one the data holds
        Intent next = tap(list(openIdioms("time flies")), 0);
        My_Activity_Idiom_Reslut screen = Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, next).setup().get();
        // The default sound button speaks the headword and the example button the example
        // sentence.
        assertEquals("time flies", spokenAfterTap(screen.findViewById(R.id.my_Id_Button_Sound_Default)));
        assertEquals("Time flies when you are having fun.", spokenAfterTap(screen.findViewById(R.id.my_Id_Button_Sound_Example)));
    }

    @Test
    public void idiomFavouriteIsStoredAs777AndToggles() {
        Intent next = tap(list(openIdioms("by heart")), 0);
        My_Activity_Idiom_Reslut screen = Robolectric.buildActivity(My_Activity_Idiom_Reslut.class, next).setup().get();
        Button favourite = screen.findViewById(R.id.my_id_button_favorite);
        // The label before the first click is kept, to check that the toggle changes it and that
        // the second click restores it.
        String off = favourite.getText().toString();
        favourite.performClick();
        // The idiom is stored in favourites with type 777, the same code history uses.
        WordEntry stored = (WordEntry) DictionaryDatabase.getInstance(screen).getFavorites().get(0);
        assertEquals("by heart", stored.search);
        assertEquals(777, stored.type);
        assertFalse(off.equals(favourite.getText().toString()));
        favourite.performClick();
        assertEquals(off, favourite.getText().toString());
        assertEquals(0, DictionaryDatabase.getInstance(screen).getFavorites().size());
    }

    @Test
    public void idiomPastTheFreeTierShowsTheLock() {
        ListView list = list(openIdioms("add fuel"));
        // The first match has order 210, past the last free rank of 195, so tapping it must be
        // refused.
        assertEquals(210, ((Phrase) IdiomSearchFragment.idioms.get(0)).order);
        int before = DictionaryDatabase.getInstance(main).getHistory().size();
        // A locked row starts no screen, plays the lock and adds nothing to history.
        assertNull(tap(list, 0));
        assertLockPlayed();
        assertEquals(before, DictionaryDatabase.getInstance(main).getHistory().size());
    }

    // ---------------------------------------------------------------- five languages: the page and its rows

    @Test
    public void languageButtonChoosesTheLanguageShown() {
        FiveLangSearchFragment page = openFiveLang(R.id.my_id_button_kurdish, "سێو");
        // The bar under the chosen language is visible and the English bar invisible.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.my_id_5lang_lower_bar_kurdish).getVisibility());
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.my_id_5lang_lower_bar_english).getVisibility());
        assertEquals(List.of("سێو"), shown(list(page), R.id.my_Id_TextView_Title));
        // Rows found by a Kurdish search hide their sound button entirely (GONE).
        assertEquals(View.GONE, row(list(page), 0).findViewById(R.id.my_Id_Button_Sound_Default).getVisibility());
        // the English word decides the free tier, whatever language was searched: "apple" opens
        assertEquals(My_Activity_5Lang_Result.class.getName(), tap(list(page), 0).getComponent().getClassName());
        // The opened screen holds the entry through the static currentWord, whose name is the
        // English word.
        assertEquals("apple", My_Activity_5Lang_Result.currentWord.name);
    }

    @Test
    public void freeWordOpensInAllFiveLanguagesAndSpeaksTheEnglish() {
        ListView list = list(openFiveLang(R.id.my_id_button_english, "book"));
        Intent next = tap(list, 0);
        assertEquals(My_Activity_5Lang_Result.class.getName(), next.getComponent().getClassName());
        My_Activity_5Lang_Result screen = Robolectric.buildActivity(My_Activity_5Lang_Result.class, next).setup().get();
        assertEquals("book", text(screen, R.id.my_id_textview_english));
        // Each language has its own text view on the result screen, and the default sound button
        // speaks the English word.
        assertEquals("كتێب", text(screen, R.id.my_id_textview_kurdish));
        assertEquals("كتاب", text(screen, R.id.my_id_textview_arabic));
        assertEquals("كتاب", text(screen, R.id.my_id_textview_persian));
        assertEquals("kitap", text(screen, R.id.my_id_textview_turkish));
        assertEquals("book", spokenAfterTap(screen.findViewById(R.id.my_Id_Button_Sound_Default)));
    }

    @Test
    public void wordPastTheFreeTierShowsTheLock() {
        // "cat" is past the free tier, so the tap opens nothing and shows the lock.
        ListView list = list(openFiveLang(R.id.my_id_button_english, "cat"));
        assertNull(tap(list, 0));
        assertLockPlayed();
    }

    @Test
    public void menuSwipeIsOffWhileTheLanguageBarIsTouched() {
        FiveLangSearchFragment page = openFiveLang(R.id.my_id_button_english, "");
        View arabic = page.getView().findViewById(R.id.my_id_button_arabic);
        // Pressing a language button clears the static swipeMenuEnabled, so a fling meanwhile
        // leaves the menu list hidden; releasing sets it again, and the same fling then opens the
        // menu.
        arabic.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        assertFalse(MainActivity.swipeMenuEnabled);
        fling();
        assertFalse(main.findViewById(R.id.my_Id_ListView_Menu).isShown());
        arabic.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10));
        assertTrue(MainActivity.swipeMenuEnabled);
        fling();
        assertTrue(main.findViewById(R.id.my_Id_ListView_Menu).isShown());
    }

    // ---------------------------------------------------------------- five languages: matching and order in each language

    @Test
    public void searchRanksAndMatchesInEachLanguage() {
        // Clicking a language button before each setQuery switches the language the query runs in;
        // the list is read straight after setQuery, with no idle.
        FiveLangSearchFragment page = openFiveLang(R.id.my_id_button_persian, "آب");
        // Persian: the exact word comes before the one it begins (the cursor gives blue, then water)
        assertEquals(List.of("آب", "آبی"), shown(list(page), R.id.my_Id_TextView_Title));
        // Turkish: the exact word before one whose later word matches ("erkek kardeş", brother)
        page.getView().findViewById(R.id.my_id_button_turkish).performClick();
        page.searchView.setQuery("kar", false);
        assertEquals(List.of("kar", "erkek kardeş"), shown(list(page), R.id.my_Id_TextView_Title));
        // Kurdish typed with keheh (U+06A9) finds the stored kaf (U+0643)
        page.getView().findViewById(R.id.my_id_button_kurdish).performClick();
        page.searchView.setQuery("کتێب", false);
        assertEquals(List.of("كتێب"), shown(list(page), R.id.my_Id_TextView_Title));
        // Arabic: a later word of the entry matches, English is not searched
        page.getView().findViewById(R.id.my_id_button_arabic).performClick();
        page.searchView.setQuery("رضیع", false);
        assertEquals(List.of("طفل رضیع"), shown(list(page), R.id.my_Id_TextView_Title));
        page.searchView.setQuery("baby", false);
        // With Arabic chosen, an English word matches nothing.
        assertEquals(0, list(page).getAdapter().getCount());
        // English: words that start with the text
        page.getView().findViewById(R.id.my_id_button_english).performClick();
        page.searchView.setQuery("bl", false);
        assertEquals(List.of("black", "blue"), shown(list(page), R.id.my_Id_TextView_Title));
        // a typed apostrophe (made ’ before the query) does not break the query
        page.searchView.setQuery("don't", false);
        assertEquals(0, list(page).getAdapter().getCount());
    }

    /** The lock showed, grew and faded (MainActivity.showLockAnimation). */
    private void assertLockPlayed() {
        View lock = main.findViewById(R.id.my_Id_Image_Lock);
        // Scale 2 and alpha 0 with zero tolerance are end values, so the animation has run to its
        // end by the time tap returns.
        assertEquals(2f, lock.getScaleX(), 0f);
        assertEquals(0f, lock.getAlpha(), 0f);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Only x varies; y is fixed at 10 in the coordinates of the view the event is sent to.
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    /** A quick swipe to the right across the main screen. */
    private void fling() {
        // A down at x 20, a move to 150 and an up at 300, all at y 400 and within 20 ms, make a
        // fast rightward swipe sent to the activity; idling afterwards lets the menu open.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 400, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 400, 0));
        TestApp.idle();
    }
}
