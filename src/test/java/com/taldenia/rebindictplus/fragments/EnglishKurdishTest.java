/*
 * Robolectric tests of the English-to-Kurdish flow in the free tier: the search page, the ranked
 * 3000-words page and the word result screen. search types a query into page 1's search view
 * without submitting it and idles, so the filtered list is ready. open clicks a row and runs the
 * result screen from the intent it started, or returns null when a locked row starts nothing.
 * assertOpened checks the screen's head row and that the newest history entry is that word with
 * type 1. History, favourites and the word lookups in the assertions all use the
 * DictionaryDatabase singleton. The sentence mode is chosen through a dialog and persists across
 * screens.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldenia.rebindictplus.TestApp.row;
import static com.taldenia.rebindictplus.TestApp.text;

/**
 * English to Kurdish: the search page (1), the 3000 words page (3) and the word result screen,
 * in the free tier.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishKurdishTest {
    /** "activate the dictionary": part of the meaning both pages show past the free tier. */
    private static final String ACTIVATE = "\u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c \u0686\u0627\u0644\u0627\u0643 \u0628\u0643\u0647\u200c";
    /**
     * These two ids are the search cell's English and Kurdish text views, which the words page
     * also uses.
     */
    private static final int ENGLISH = R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English;
    private static final int KURDISH = R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_Kurdish;

    /**
     * The application context reaches the database singleton and the default shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static ListView search(MainActivity main, String query) {
        // Page 1 must be an EnglishKurdishSearchFragment for its searchView field to be reached
        // directly.
        EnglishKurdishSearchFragment page = (EnglishKurdishSearchFragment) TestApp.openPage(main, 1);
        // Passing false sets the text without submitting, so results come from the text change
        // alone. The idle lets any posted filtering finish.
        page.searchView.setQuery(query, false);
        TestApp.idle();
        return page.getView().findViewById(R.id.my_Id_ListView);
    }



    /** Taps the row and runs the result screen it starts; null when none starts. */
    private static My_Activity_English_Kurdish_Result open(MainActivity main, ListView list, int position) {
        // The row is clicked with a null view and its position as id.
        list.performItemClick(null, position, position);
        TestApp.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A null return means the tap started no activity, which is how a locked row shows.
        return intent == null ? null : Robolectric.buildActivity(My_Activity_English_Kurdish_Result.class, intent).setup().get();
    }

    private static ListView resultList(My_Activity_English_Kurdish_Result result) {
        return result.findViewById(R.id.my_Id_ListView_English_Kurdish_dict_result);
    }

    /** The English text of every sentence row. */
    private static List<String> sentences(My_Activity_English_Kurdish_Result result) {
        ListView list = resultList(result);
        List<String> texts = new ArrayList<>();
        // The loop starts at 1 because row 0 is the word's head row, not a sentence.
        for (int i = 1; i < list.getAdapter().getCount(); i++)
            texts.add(text(row(list, i), R.id.my_id_textview_english));
        return texts;
    }

    /** Opens the screen's sentence-mode dialog and taps a choice: alert1 sentences, alert2 keywords. */
    private static void chooseMode(My_Activity_English_Kurdish_Result result, int choice) {
        result.findViewById(R.id.my_id_image_button_easy_sentence).performClick();
        // The idle lets the dialog show, so getLatestDialog returns it before a choice is tapped.
        TestApp.idle();
        // alert1 and alert2 are buttons inside the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        TestApp.idle();
    }

    private List<WordEntry> history() {
        return DictionaryDatabase.getInstance(context).getHistory();
    }

    private void assertOpened(My_Activity_English_Kurdish_Result result, String word) {
        assertNotNull(word + " opens", result);
        assertEquals(word, text(row(resultList(result), 0), R.id.textview_word_eng_krd_result));
        // History is read newest first, so entry 0 is the word just opened. Type 1 marks an
        // English-to-Kurdish word.
        assertEquals(word, history().get(0).search);
        assertEquals(1, history().get(0).type);
    }

    @Test
    public void searchPageShowsRankedMatchesAndOpensTheWord() {
        MainActivity main = TestApp.startMain();
        ListView list = search(main, "go");
        ListAdapter rows = list.getAdapter();
        // The exact match ranks first and the phrase "let go" last, with every row between
        // starting with "go".
        assertEquals("go", text(row(list, 0), ENGLISH));
        assertEquals("let go", text(row(list, rows.getCount() - 1), ENGLISH));
        for (int i = 1; i < rows.getCount() - 1; i++)
            assertTrue(text(row(list, i), ENGLISH).startsWith("go"));
        // getChildAt reads the laid-out rows. Only the first row starts with its Kurdish meaning
        // shown.
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(KURDISH).getVisibility());
        assertEquals(DictionaryDatabase.getInstance(context).getWord("go").kurdish, text(first, KURDISH));
        View second = list.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(KURDISH).getVisibility());
        // The arrow button reveals a collapsed row's meaning in place.
        second.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow).performClick();
        assertEquals(View.VISIBLE, second.findViewById(KURDISH).getVisibility());

        assertOpened(open(main, list, 0), "go");

        // a typed double quote that the full-text query can't read finds nothing
        assertEquals(0, search(main, "\"go").getAdapter().getCount());
    }

    @Test
    public void searchPageLocksWordsRankedFrom500UnlessTheyStartWithA() {
        MainActivity main = TestApp.startMain();
        ListView list = search(main, "five");
        // "five" and "abandon" both open, and "abandon" because it starts with "a".
        assertFalse(text(row(list, 0), KURDISH).contains(ACTIVATE));
        assertOpened(open(main, list, 0), "five");

        list = search(main, "abandon");
        assertFalse(text(row(list, 0), KURDISH).contains(ACTIVATE));
        assertOpened(open(main, list, 0), "abandon");

        list = search(main, "six");
        // "six" shows the locking text instead of its meaning.
        assertTrue(text(row(list, 0), KURDISH).contains(ACTIVATE));
        list.performItemClick(null, 0, 0);
        // Tapping a locked row shows the main screen's lock image.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_Id_Image_Lock).getVisibility());
        assertNull(open(main, list, 0));
        // The locked tap adds nothing to history, so "abandon" stays newest.
        assertEquals("abandon", history().get(0).search);
    }

    @Test
    public void wordsPageOpensARankedWordAndKeepsItsPlace() {
        MainActivity main = TestApp.startMain();
        ListView list = TestApp.openPage(main, 3).getView().findViewById(R.id.my_Id_ListView);
        // The words page shows 605 rows, ranked from 1.
        assertEquals(605, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("the", text(first, ENGLISH));
        assertEquals("1", text(first, R.id.my_id_textview_rank));
        // Row 40 holds "there". Opening it also saves the list position.
        assertOpened(open(main, list, 40), "there");

        // Leaving for page 1 and coming back rebuilds the list, and the saved place scrolls it
        // back to row 40.
        TestApp.openPage(main, 1);
        list = TestApp.openPage(main, 3).getView().findViewById(R.id.my_Id_ListView);
        TestApp.idle();
        assertEquals(40, list.getFirstVisiblePosition());
    }

    @Test
    public void wordsPageLocksFromPosition500() {
        MainActivity main = TestApp.startMain();
        ListView list = TestApp.openPage(main, 3).getView().findViewById(R.id.my_Id_ListView);
        assertFalse(text(row(list, 499), KURDISH).contains(ACTIVATE));
        // Row 499 is the last one open, since locking begins at row 500.
        assertTrue(text(row(list, 500), KURDISH).contains(ACTIVATE));
        assertOpened(open(main, list, 499), "six");
        assertNull(open(main, list, 500));
        // The place saved under "3000scroll" is the last opened row. Tapping locked row 500 leaves
        // it at 499.
        assertEquals("a locked tap keeps the saved place", 499,
                PreferenceManager.getDefaultSharedPreferences(context).getInt("3000scroll", 0));
    }

    @Test
    public void resultScreenShowsTheWordItsSentencesAndTappedWords() {
        MainActivity main = TestApp.startMain();
        My_Activity_English_Kurdish_Result result = open(main, search(main, "go"), 0);
        View head = row(resultList(result), 0);
        // The head row prefixes its pronunciations with "IpaUK: " and "IpaUS: " and its word class
        // with "Type: ".
        assertEquals("IpaUK: \u02c8\u0261\u0259\u028a", text(head, R.id.myId_Ipa_Uk));
        assertTrue(text(head, R.id.myId_Ipa_US).startsWith("IpaUS: "));
        assertEquals("Type: verb", text(head, R.id.myId_Type));
        assertEquals(DictionaryDatabase.getInstance(context).getWord("go").kurdish,
                text(head, R.id.my_id_kurdish_cell_eng_krd_result));
        // readySpeech returns the shadowed text-to-speech, so the spoken text and its language can
        // be read back.
        ShadowTextToSpeech tts = TestApp.readySpeech();
        head.findViewById(R.id.cell_btn_sound_uk).performClick();
        assertEquals("go", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        // Idling between the two taps lets the first utterance finish before the US button
        // switches the locale.
        TestApp.idle();
        head.findViewById(R.id.cell_btn_sound_us).performClick();
        assertEquals(Locale.US, tts.getCurrentLanguage());

        // other forms find "We went home early."; tapping "home" in it shows its meaning below
        List<String> texts = sentences(result);
        // One is added because sentences skips the head row, so list positions are one past list
        // indices.
        int position = texts.indexOf("We went home early.") + 1;
        assertTrue(texts.toString(), position > 0);
        View sentence = row(resultList(result), position);
        TextView english = sentence.findViewById(R.id.my_id_textview_english);
        Spannable spannable = (Spannable) english.getText();
        int start = spannable.toString().indexOf("home");
        // The word is selected before its clickable span is invoked, as a real tap on "home" would
        // leave it.
        Selection.setSelection(spannable, start, start + 4);
        spannable.getSpans(start, start + 4, ClickableSpan.class)[0].onClick(english);
        TextView below = sentence.findViewById(R.id.my_id_textview_kurdish_clicked_result);
        assertEquals(View.VISIBLE, below.getVisibility());
        // The meaning shown below the sentence is the stored Kurdish entry for "home".
        assertEquals(DictionaryDatabase.getInstance(context).getWord("home").kurdish, below.getText().toString());
    }

    @Test
    public void otherFormsDialogShowsHeadersAndFormsAsStored() {
        MainActivity main = TestApp.startMain();
        View head = row(resultList(open(main, search(main, "run"), 0)), 0);
        head.findViewById(R.id.my_Id_Button_otherForms).performClick();
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "Other forms" button shows a dialog whose list holds the word's stored forms.
        ListView forms = dialog.findViewById(R.id.dialog_list_view_otherforms);
        // "2,Verb Forms,xx;1,Present,run;...;3,Noun Forms,xx;1,Singular,run;1,Plural,runs"
        assertEquals(9, forms.getAdapter().getCount());
        View header = row(forms, 0);
        assertEquals("Verb Forms", text(header, R.id.cell_textview_center));
        // Header rows hide the left text and show only the center text.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.cell_textview_left).getVisibility());
        // Drawing row 3 into the header's view checks that a reused cell shows its left text and
        // sound button again.
        View past = forms.getAdapter().getView(3, header, forms); // a scrolled list reuses the header's view
        assertEquals("Past", text(past, R.id.cell_textview_left));
        assertEquals("ran", text(past, R.id.cell_textview_right));
        assertEquals(View.VISIBLE, past.findViewById(R.id.cell_textview_left).getVisibility());
        assertEquals(View.VISIBLE, past.findViewById(R.id.cell_btn_sound).getVisibility());
        // The reused cell's center text has the same size as an ordinary form row's, so a header's
        // styling does not carry over.
        assertEquals(((TextView) row(forms, 1).findViewById(R.id.cell_textview_center)).getTextSize(),
                ((TextView) past.findViewById(R.id.cell_textview_center)).getTextSize(), 0f);
        assertEquals("Noun Forms", text(row(forms, 6), R.id.cell_textview_center));
        assertEquals("runs", text(row(forms, 8), R.id.cell_textview_right));

        head = row(resultList(open(main, search(main, "the"), 0)), 0);
        // A word with no stored forms hides its "Other forms" button.
        assertEquals("no forms, no button", View.INVISIBLE, head.findViewById(R.id.my_Id_Button_otherForms).getVisibility());
    }

    @Test
    public void favouritesAreKeptPerWordAndType() {
        MainActivity main = TestApp.startMain();
        My_Activity_English_Kurdish_Result result = open(main, search(main, "water"), 0);
        View head = row(resultList(result), 0);
        View sentence = row(resultList(result), 1);
        String text = text(sentence, R.id.my_id_textview_english);
        head.findViewById(R.id.cell_btn_favorite).performClick();
        // Favourites are keyed by text and type together, so the word as type 1 and a sentence as
        // type 4 are separate entries.
        assertTrue(WordEntry.isFavorite(context, "water", 1));
        assertFalse(WordEntry.isFavorite(context, text, 4));
        sentence.findViewById(R.id.cell_btn_favorite).performClick();
        assertTrue(WordEntry.isFavorite(context, text, 4));
        assertFalse(WordEntry.isFavorite(context, "water", 4));
        List<WordEntry> favorites = DictionaryDatabase.getInstance(context).getFavorites();
        assertEquals(2, favorites.size());
        // Favourites are listed newest first: the sentence added last is at index 0.
        assertEquals(text, favorites.get(0).search);
        assertEquals(4, favorites.get(0).type);
        assertEquals(1, favorites.get(1).type);

        // A second tap on the head's favourite button removes only the word's entry.
        head.findViewById(R.id.cell_btn_favorite).performClick();
        assertFalse(WordEntry.isFavorite(context, "water", 1));
        assertTrue(WordEntry.isFavorite(context, text, 4));
        assertEquals(1, DictionaryDatabase.getInstance(context).getFavorites().size());
    }

    @Test
    public void easyOrHardSentencesAreChosenAndKept() {
        MainActivity main = TestApp.startMain();
        My_Activity_English_Kurdish_Result result = open(main, search(main, "go"), 0);
        List<String> easy = sentences(result);
        // Choosing alert2 changes which sentences are shown; "They have gone to the market."
        // appears only in this mode.
        chooseMode(result, R.id.my_id_button_alert2);
        List<String> hard = sentences(result);
        assertFalse(hard.equals(easy));
        assertTrue(hard.contains("They have gone to the market."));

        // Reopening the word shows the same sentences, so the chosen mode is kept.
        result = open(main, search(main, "go"), 0);
        assertEquals("the choice is kept", hard, sentences(result));
    }

    @Test
    public void wordWithAnApostropheOpensWithItsSentences() {
        MainActivity main = TestApp.startMain();
        My_Activity_English_Kurdish_Result result = open(main, search(main, "ain't"), 0);
        // The typed ASCII apostrophe finds a word stored with a right single quotation mark. That
        // form is also the one saved in history.
        assertOpened(result, "ain\u2019t");
        assertEquals("[It ain\u2019t easy.]", sentences(result).toString());
        chooseMode(result, R.id.my_id_button_alert2);
        assertEquals("[It ain\u2019t easy.]", sentences(result).toString());

        // a plain apostrophe in the word stays inside the quoted query, in both modes
        result = open(main, search(main, "aren"), 0);
        // The prefix "aren" finds "aren't", stored with an ASCII apostrophe.
        assertOpened(result, "aren't");
        assertEquals("[They aren't at home.]", sentences(result).toString());
        // Switching back to alert1 still finds the same single sentence.
        chooseMode(result, R.id.my_id_button_alert1);
        assertEquals("[They aren't at home.]", sentences(result).toString());
    }
}
