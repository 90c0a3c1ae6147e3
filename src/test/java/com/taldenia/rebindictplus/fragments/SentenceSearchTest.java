/*
 * Checks the two sentence-search pages, 4 for English text and 5 for Kurdish text, on the sample
 * databases. type sets the page's SearchView query and idles so the list fills. texts reads one
 * TextView from every adapter position through TestApp.row. tapWord reproduces a tap on one word
 * of a sentence, and favouriteType reads the user database directly to see what a favourite button
 * stored. The tests cover which column each page matches, the result order, a row's expanded lines
 * and buttons, and locked rows past the free tier.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.StringConstants;
import app.common.dialog.ErrorReporterDialog;
import app.common.dialog.TranslateDialog;
import app.common.model.WordDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldenia.rebindictplus.TestApp.row;
import static com.taldenia.rebindictplus.TestApp.text;

/**
 * The English-sentence page (4) and the Kurdish-sentence page (5): the full-text query each builds
 * from what is typed, the rows and their buttons, and the free tier.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceSearchTest {

    /** Types text into the page's search box; returns the page's list. */
    static ListView type(Fragment page, String text) {
        ((SearchView) page.getView().findViewById(R.id.my_Id_SearchView)).setQuery(text, false);
        // Idling lets the query run on the new text before the list is returned.
        TestApp.idle();
        return page.getView().findViewById(R.id.my_Id_ListView);
    }



    /**
     * Counts adapter items rather than laid-out children, so every result is read whether or not
     * it would fit on screen.
     */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(text(row(list, i), id));
        return out;
    }

    /** Taps a word of a sentence as LinkMovementMethod does: selects its span, then clicks it. */
    static void tapWord(TextView view, String word) {
        // A span is chosen only when its text equals the word exactly. Tapping "water" therefore
        // never hits a span over a longer word that merely contains it.
        Spannable text = (Spannable) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (text.subSequence(start, end).toString().equals(word)) {
                // As with LinkMovementMethod, the span's range is selected before onClick runs, so
                // the handler sees the tapped word selected.
                Selection.setSelection(text, start, end);
                span.onClick(view);
                return;
            }
        }
        // Reaching this line means no span covers exactly this word, so the test fails instead of
        // going on without a tap.
        throw new AssertionError("no word " + word);
    }

    /** The type the favourites table holds for text, -1 when it holds none. */
    static int favouriteType(Context context, String text) {
        // Opens the user database by its shared constant name. The sentence is passed as a bound
        // argument, so quotes or apostrophes in it need no escaping.
        SQLiteDatabase db = context.openOrCreateDatabase(StringConstants.userDatabase, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select myType from myFavoriteTbl where mySearch = ?", new String[]{text});
        // Only the first matching row is read; -1 stands for no favourite with this exact text.
        int type = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        // Both are closed so the test holds no open handle while the app goes on writing to the
        // same file.
        cursor.close();
        db.close();
        return type;
    }

    @Test
    public void englishSentencesAreFoundAndARowOpensWithItsButtons() {
        MainActivity activity = TestApp.startMain();
        // The prefix "wat" matches "water", and the rows come shortest English first: 18, 28 and
        // 30 characters.
        ListView list = type(TestApp.openPage(activity, 4), "wat");
        assertEquals(Arrays.asList("The water is cold.", "I drink water every morning.", "Can I have some water, please?"),
                texts(list, R.id.my_id_textview_english));

        View row = row(list, 0);
        // The Kurdish line stays GONE until the row's expand button is clicked. The click also
        // shows the lower bar of buttons.
        assertEquals(View.GONE, row.findViewById(R.id.my_id_textview_kurdish).getVisibility());
        row.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_lower_buttons_bar).getVisibility());
        assertEquals("ئاوەكە ساردە.", text(row, R.id.my_id_textview_kurdish));

        // Tapping "water" in the English line puts its Kurdish meaning in the clicked-result view.
        tapWord(row.findViewById(R.id.my_id_textview_english), "water");
        assertEquals("ئاو", text(row, R.id.my_id_textview_kurdish_clicked_result));
        row.findViewById(R.id.cell_btn_favorite).performClick();
        // A favourite saved from the English page is stored with type 4.
        assertEquals(4, favouriteType(activity, "The water is cold."));
        row.findViewById(R.id.cell_btn_translate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TranslateDialog);

        // A row tap itself opens nothing: the row's own buttons do the work.
        list.performItemClick(row, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void kurdishSentencesAreFoundAndARowRevealsItsEnglishLine() throws Exception {
        MainActivity activity = TestApp.startMain();
        // The Kurdish page orders its results by Kurdish length, the shortest first.
        ListView list = type(TestApp.openPage(activity, 5), "ئاو");
        assertEquals(Arrays.asList("ئاوەكە ساردە.", "تكایە دەتوانم كەمێك ئاو وەربگرم؟", "من هەموو بەیانییەك ئاو دەخۆمەوە."),
                texts(list, R.id.my_id_textview_kurdish));

        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.my_id_textview_english).getVisibility());
        row.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_textview_english).getVisibility());
        assertEquals("The water is cold.", text(row, R.id.my_id_textview_english));

        // On this page the tapped word sits in the English line, which the expand click has just
        // shown.
        tapWord(row.findViewById(R.id.my_id_textview_english), "cold");
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_textview_kurdish_clicked_result).getVisibility());
        // bound again after a scroll, the row still marks the tapped word
        View again = list.getAdapter().getView(0, row, list);
        Spanned english = (Spanned) ((TextView) again.findViewById(R.id.my_id_textview_english)).getText();
        // The first BackgroundColorSpan must cover exactly "cold", so the tapped word is kept per
        // row and marked again when the row is rebound.
        BackgroundColorSpan[] marked = english.getSpans(0, english.length(), BackgroundColorSpan.class);
        assertEquals("cold", english.subSequence(english.getSpanStart(marked[0]), english.getSpanEnd(marked[0])).toString());
        row.findViewById(R.id.cell_btn_favorite).performClick();
        // The same sentence saved from the Kurdish page gets type 5, not the English page's 4.
        assertEquals(5, favouriteType(activity, "The water is cold."));
        row.findViewById(R.id.cell_btn_report).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorReporterDialog);
        list.performItemClick(row, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a row with a recording marks its record button; the next row bound in its view does not
        // (the microphone writes the file)
        new File(activity.getCacheDir(), "The water is cold." + ".3gp").createNewFile();
        // Rebinding position 0 into the same view picks up the new file and colours the record
        // button with the span colour.
        Button record = list.getAdapter().getView(0, row, list).findViewById(R.id.cell_btn_record);
        int span = ThemeHelper.getInstance().resolveThemeAttribute(activity, R.attr.mColor_Text_Span);
        assertEquals(span, record.getCurrentTextColor());
        // Binding position 1 into that recycled view must reset the colour, or the mark would leak
        // onto a sentence without a recording.
        record = list.getAdapter().getView(1, row, list).findViewById(R.id.cell_btn_record);
        assertEquals(ThemeHelper.getInstance().resolveThemeAttribute(activity, R.attr.mColor_Button_Lower_Bar), record.getCurrentTextColor());
    }

    @Test
    public void eachPageMatchesItsOwnColumnByPrefixShortestFirst() {
        MainActivity activity = TestApp.startMain();
        Fragment english = TestApp.openPage(activity, 4);
        // The English page searches myEnglish only; a typed apostrophe (made ’ before the query)
        // does not break the query.
        assertEquals(0, type(english, "ئاو").getAdapter().getCount());
        assertEquals(0, type(english, "don't").getAdapter().getCount());
        // Upper-case "BOOK" still matches "book", and the order is by length: 18, 25 and 26
        // characters.
        assertEquals(Arrays.asList("Where is the book?", "I read a book every week.", "The man is reading a book."),
                texts(type(english, "BOOK"), R.id.my_id_textview_english));
        // Empty text brings back the default list: free rows only.
        ListView all = type(english, "");
        // More than ten default rows are expected, and each must carry category "f".
        assertTrue(all.getAdapter().getCount() > 10);
        for (int i = 0; i < all.getAdapter().getCount(); i++)
            assertEquals("f", ((WordDetail) all.getAdapter().getItem(i)).category);

        Fragment kurdish = TestApp.openPage(activity, 5);
        // English text typed on the Kurdish page finds nothing, the mirror of the check above.
        assertEquals(0, type(kurdish, "water").getAdapter().getCount());
        // Typed with keheh (U+06A9): normalised to the stored kaf (U+0643) before the query.
        assertEquals(Arrays.asList("كتێبەكە لەكوێیە؟", "پیاوەكە كتێبێك دەخوێنێتەوە.", "من هەموو هەفتەیەك كتێبێك دەخوێنمەوە."),
                texts(type(kurdish, "\u06a9تێب"), R.id.my_id_textview_kurdish));
    }

    @Test
    public void rowsPastTheFreeTierStayClosedAndShowTheLock() {
        MainActivity activity = TestApp.startMain();
        View lock = activity.findViewById(R.id.my_Id_Image_Lock);
        // rowid 7 ("x", under 2000) and rowid 2200 ("f") open; rowid 2100 ("x", 2000 on) stays closed.
        ListView list = type(TestApp.openPage(activity, 4), "market");
        assertEquals(Arrays.asList("They have gone to the market.", "He went to the market to buy fruit."),
                texts(list, R.id.my_id_textview_english));
        // Both rows of the "market" search expand, so each is within the free tier.
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            row.findViewById(R.id.my_id_button_click).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_textview_kurdish).getVisibility());
        }
        // Opening free rows must not show the lock.
        assertEquals(View.GONE, lock.getVisibility());
        View locked = row(type(TestApp.openPage(activity, 4), "thunder"), 0);
        locked.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.GONE, locked.findViewById(R.id.my_id_textview_kurdish).getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The lock is hidden by hand, so its reappearance below can only come from the Kurdish
        // page's locked row.
        lock.setVisibility(View.GONE);

        // The Kurdish page, shortest Kurdish first: rowid 2100 stays closed, rowid 214 ("x", under 2000) opens.
        list = type(TestApp.openPage(activity, 5), "دوای");
        assertEquals(Arrays.asList("Thunder came after the lightning.", "Turn left after the bridge."),
                texts(list, R.id.my_id_textview_english));
        View open = row(list, 1);
        open.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.VISIBLE, open.findViewById(R.id.my_id_textview_english).getVisibility());
        // Row 0 is the locked one here, because on this page the longer English sentence has the
        // shorter Kurdish text.
        locked = row(list, 0);
        locked.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.GONE, locked.findViewById(R.id.my_id_textview_english).getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
    }
}
