/*
 * Drives the Kurdish-to-English search page and the word result screen it opens, on the sample
 * databases. Each test starts MainActivity through TestApp, opens page 2, types into its
 * SearchView and idles the looper so the list fills. laidOut then gives the ListView a fixed size
 * so its rows exist as child views that can be read by id. Tests that reach the result screen take
 * the Intent queued by the row tap and build that activity from it. History and favourites are
 * checked through the first entry of the DictionaryDatabase lists.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Kurdish_English_Result;
import com.taldenia.rebindictplus.shared.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;

import app.common.dialog.TranslateDialog;
import app.common.dialog.VoiceRecorderDialog;
import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page 2 (Kurdish to English search) and the Kurdish word result screen, on the sample databases.
 */
@RunWith(RobolectricTestRunner.class)
public class KurdishEnglishTest {

    /** Opens page 2 from the menu and types into its search field; returns the laid-out rows. */
    private static ListView search(MainActivity activity, String typed) {
        // setQuery with submit false only changes the text, so the tests rely on the page
        // searching as the text changes; idle lets that search and the adapter update finish
        // before the rows are read.
        KurdishEnglishSearchFragment page = (KurdishEnglishSearchFragment) TestApp.openPage(activity, 2);
        page.searchView.setQuery(typed, false);
        TestApp.idle();
        return laidOut(page.getView().findViewById(R.id.my_Id_ListView));
    }

    /**
     * A ListView has no child views until it is measured and laid out. An exact 1080 by 6000 pixel
     * box lets many rows exist at once, and with the list unscrolled getChildAt(i) is adapter
     * position i.
     */
    private static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * row is an index among the laid-out children, which matches the adapter position only while
     * the list sits at its top.
     */
    private static TextView view(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static String text(ListView list, int row, int id) {
        return view(list, row, id).getText().toString();
    }

    /**
     * Reads the Kurdish headword of every laid-out row in display order, so a test can compare the
     * whole ranking as one list string.
     */
    private static ArrayList<String> headwords(ListView list) {
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            words.add(text(list, i, R.id.my_id_textview_kurdish));
        return words;
    }

    /** Types the word, taps its first row and runs the result screen it starts. */
    private static ListView openResult(String typed) {
        MainActivity activity = TestApp.startMain();
        // performItemClick with a null view and id 0 runs the list's item click listener for
        // position 0, the same path a tap takes. That path decides whether the result screen
        // starts.
        search(activity, typed).performItemClick(null, 0, 0);
        TestApp.idle();
        // Robolectric only records the started Intent. The result activity is built from that same
        // Intent and taken through create, start and resume, so it sees exactly what the page
        // passed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        My_Activity_Kurdish_English_Result result =
                Robolectric.buildActivity(My_Activity_Kurdish_English_Result.class, started).setup().get();
        return laidOut(result.findViewById(R.id.my_Id_ListView_English_Kurdish_dict_result));
    }

    /** Taps a word of a clickable text as LinkMovementMethod does: selects the span, then clicks it. */
    private static void tap(TextView view, String word) {
        // The cast expects the adapter to have set spannable text. indexOf takes the first
        // occurrence of the word, and the first ClickableSpan over that range is the one clicked.
        Spannable text = (Spannable) view.getText();
        int start = text.toString().indexOf(word);
        ClickableSpan span = text.getSpans(start, start + word.length(), ClickableSpan.class)[0];
        // LinkMovementMethod selects the span's range before calling onClick. Doing the same here
        // gives the span's handler the selection a real tap would leave.
        Selection.setSelection(text, start, start + word.length());
        span.onClick(view);
        TestApp.idle();
    }

    private static WordEntry lastEntry(ArrayList entries) {
        // Index 0 is read as the newest entry, so these tests expect the lists newest first. An
        // empty list throws IndexOutOfBoundsException and fails the test.
        return (WordEntry) entries.get(0);
    }

    @Test
    public void typingShowsMatchesRankedExactPrefixOther() {
        // The expected order is exact match, then prefix match, then a phrase that merely contains
        // the word, so the page must reorder the rows rather than keep their stored order.
        ListView list = search(TestApp.startMain(), "دەست");
        // stored as other (110), prefix (115), exact (120)
        assertEquals("[دەست, دەستە, لە دەست دان]", headwords(list).toString());
    }

    @Test
    public void rowExpandsToItsEnglishMeanings() {
        // Only the first row starts with its English line shown; the second is GONE until its own
        // arrow button is tapped.
        ListView list = search(TestApp.startMain(), "ئاس");
        assertEquals(View.VISIBLE, view(list, 0, R.id.my_id_textview_english).getVisibility());
        TextView second = view(list, 1, R.id.my_id_textview_english);
        assertEquals(View.GONE, second.getVisibility());
        // The click goes to the arrow inside the row, not to the row, and the same TextView
        // instance turns VISIBLE in place.
        list.getChildAt(1).findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        // Several meanings are joined with " | ".
        assertEquals("easy | simple", second.getText().toString());
    }

    @Test
    public void freeWordOpensTheResultScreenAndIsRecordedInHistory() {
        MainActivity activity = TestApp.startMain();
        // rank 900: free by its rank alone
        search(activity, "چیا").performItemClick(null, 0, 0);
        TestApp.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(My_Activity_Kurdish_English_Result.class.getName(), started.getComponent().getClassName());
        // searchedWord is a static field on the result class, so it can be read here without
        // building that activity.
        assertEquals("چیا", My_Activity_Kurdish_English_Result.searchedWord.word);
        WordEntry history = lastEntry(DictionaryDatabase.getInstance(activity).getHistory());
        assertEquals("چیا", history.search);
        // 2 is the history type this page writes for a Kurdish word search.
        assertEquals(2, history.type);
    }

    @Test
    public void wordPastTheFreeTierShowsTheLock() {
        MainActivity activity = TestApp.startMain();
        // rank 1050
        ListView list = search(activity, "ڕووبار");
        // The English cell of a locked row does not carry the meaning "river".
        assertFalse(text(list, 0, R.id.my_id_textview_english).contains("river"));
        // The history size is taken before the tap so the test can show a locked tap adds no
        // entry.
        int history = DictionaryDatabase.getInstance(activity).getHistory().size();
        list.performItemClick(null, 0, 0);
        // The lock is checked right after the tap, before the looper is idled. After idling, no
        // activity has been queued.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_Id_Image_Lock).getVisibility());
        TestApp.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(history, DictionaryDatabase.getInstance(activity).getHistory().size());
    }

    @Test
    public void resultShowsTheHeadwordWithItsMeaningsAndATappedMeaningInKurdish() {
        ListView list = openResult("ئاو");
        // assertSame shows that row 0 is backed by the very object held in searchedWord, not an
        // equal copy.
        assertSame(My_Activity_Kurdish_English_Result.searchedWord, list.getItemAtPosition(0));
        assertEquals("ئاو", text(list, 0, R.id.my_id_textview_kurdish));
        assertEquals("water | juice", text(list, 0, R.id.my_id_textview_english));
        // Tapping "juice" in the English line fills the secondary result view with that meaning's
        // Kurdish words, joined by " | ".
        tap(view(list, 0, R.id.my_id_textview_english), "juice");
        assertEquals("شەربەت | ئاوی میوە", text(list, 0, R.id.my_id_textview_secondary_result));
    }

    @Test
    public void resultFavouriteIsStoredAsType2() {
        ListView list = openResult("ئاو");
        // The favourite button's text switches to the filled glyph once the entry is stored.
        view(list, 0, R.id.cell_btn_favorite).performClick();
        WordEntry favorite = lastEntry(DictionaryDatabase.getInstance(list.getContext()).getFavorites());
        assertEquals("ئاو", favorite.search);
        // A headword saved from the result screen keeps type 2, the same type as the search
        // history entry.
        assertEquals(2, favorite.type);
        assertEquals(AppUtils.getInstance().getFavoriteFilledGlyph(), text(list, 0, R.id.cell_btn_favorite));
    }

    @Test
    public void translateRecordAndSpeakActOnTheTappedWord() {
        ListView list = openResult("ئاو");
        // After the tap, each button below acts on "juice", not on the headword ئاو.
        tap(view(list, 0, R.id.my_id_textview_english), "juice");

        view(list, 0, R.id.cell_btn_translate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TranslateDialog);
        assertEquals("juice", ((TextView) dialog.findViewById(R.id.my_id_textview_word)).getText().toString());
        // Each dialog is dismissed before the next button, so getLatestDialog returns the dialog
        // opened by that button.
        dialog.dismiss();

        view(list, 0, R.id.cell_btn_record).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceRecorderDialog);
        assertEquals("juice", ((TextView) dialog.findViewById(R.id.dialog_textview_english)).getText().toString());
        dialog.dismiss();

        // The speech shadow comes from TestApp before the sound button is tapped; its last spoken
        // text is read afterwards.
        ShadowTextToSpeech tts = TestApp.readySpeech();
        view(list, 0, R.id.cell_btn_sound_us).performClick();
        assertEquals("juice", tts.getLastSpokenText());
    }

    @Test
    public void exampleSentencesFollowWithFavouriteType5() {
        ListView list = openResult("ئاو");
        // Four laid-out rows are the headword row followed by three example sentences, so row 1 is
        // the first sentence.
        assertEquals(4, list.getChildCount());
        assertEquals("The water is cold.", text(list, 1, R.id.my_id_textview_english));
        assertEquals("ئاوەكە ساردە.", text(list, 1, R.id.my_id_textview_kurdish));
        view(list, 1, R.id.cell_btn_favorite).performClick();
        WordEntry favorite = lastEntry(DictionaryDatabase.getInstance(list.getContext()).getFavorites());
        assertEquals("The water is cold.", favorite.search);
        // A sentence saved here is stored with type 5, not the headword's type 2.
        assertEquals(5, favorite.type);
    }

    @Test
    public void sentencesWhoseEnglishLacksTheMeaningComeFromTheKurdishWord() {
        // "rain" is not a word of "raining": only the query that excludes the meanings finds it
        ListView list = openResult("باران");
        // Two rows: the headword and the single sentence reached through the Kurdish word.
        assertEquals(2, list.getChildCount());
        assertEquals("It is raining in the mountains.", text(list, 1, R.id.my_id_textview_english));
    }

    @Test
    public void searchNormalisesTypedKurdishLetters() {
        // Each typed form must become the stored letter before the query runs. Otherwise the first
        // headword differs, or the list is empty and get(0) throws.
        MainActivity activity = TestApp.startMain();
        // Keheh (U+06A9) is stored as Arabic kaf (U+0643)
        assertEquals("كتێب", headwords(search(activity, "\u06a9\u062a\u06ce\u0628")).get(0));
        // Heh with a zero-width non-joiner is stored as Kurdish ae (U+06D5)
        assertEquals("دەست", headwords(search(activity, "\u062f\u0647\u200c\u0633\u062a")).get(0));
        // Arabic yeh (U+064A) is stored as Farsi yeh (U+06CC)
        assertEquals("ئاشتی", headwords(search(activity, "\u0626\u0627\u0634\u062a\u064a")).get(0));
    }

    @Test
    public void wordStartingWithAlefIsFreePastRank1000() {
        MainActivity activity = TestApp.startMain();
        // rank 1400
        search(activity, "ئاشتی").performItemClick(null, 0, 0);
        TestApp.idle();
        // Rank 1400 is past the 1000 mark, yet a result screen is started, so the free rule looks
        // at the word's first letter as well as its rank.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void meaningsAreBuiltFromPart1AndPart2() {
        MainActivity activity = TestApp.startMain();
        // Each search call opens page 2 again on the same activity. ماڵ shows three meanings and
        // چیا one, both in the English cell of the first row.
        assertEquals("home | house | household", text(search(activity, "ماڵ"), 0, R.id.my_id_textview_english));
        assertEquals("mountain", text(search(activity, "چیا"), 0, R.id.my_id_textview_english));
    }
}
