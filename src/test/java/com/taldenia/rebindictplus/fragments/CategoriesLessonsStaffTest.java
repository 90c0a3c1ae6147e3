/*
 * Robolectric tests for the main screen's common-sentence categories (page 9), its lessons with
 * their audio player (page 10) and its staff list (page 15). tapGridCell opens a page, clicks one
 * grid cell, checks that the started intent names the expected screen and runs that screen from
 * the intent. knowTrack registers a lesson asset with the shadowed MediaPlayer as a 75-second
 * track, and it must run before the lesson screen prepares its player. Time passes only when a
 * test idles the main looper. Two tests build the lesson screen directly after setting the static
 * lesson field on My_Activity_Lesson_Result, which all tests in the process share.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Common_Sentences_Result;
import com.taldenia.rebindictplus.activities.My_Activity_Lesson_Result;
import com.taldenia.rebindictplus.shared.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import app.common.model.Example;

import static com.taldenia.rebindictplus.TestApp.row;
import static com.taldenia.rebindictplus.TestApp.text;
import static com.taldenia.rebindictplus.fragments.SentenceSearchTest.favouriteType;
import static com.taldenia.rebindictplus.fragments.SentenceSearchTest.tapWord;
import static com.taldenia.rebindictplus.fragments.SentenceSearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common-sentence categories (page 9), the lessons and their player (page 10) and the staff
 * list (page 15).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesLessonsStaffTest {

    /** Taps the cell at position of a page's grid; returns the screen it starts, running. */
    static <T extends android.app.Activity> T tapGridCell(MainActivity activity, int page, int position, Class<T> screen) {
        // openPage returns a fragment whose view is already created, so getView can be searched
        // for the grid.
        GridView grid = TestApp.openPage(activity, page).getView().findViewById(R.id.my_Id_GridView);
        // The clicked view is a fresh cell built by the adapter with no recycled view, and it is
        // passed with id 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // getNextStartedActivity consumes the intent, so the next call only sees later starts. A
        // null result here would fail the test with a NullPointerException on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views and adapters exist before the
        // test reads them.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the player's file be known to the shadowed MediaPlayer, as a 75-second track. */
    static void knowTrack(String asset) throws Exception {
        // openFd fails the test with an exception if the asset cannot be opened as a file
        // descriptor.
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
        // The transform keys a descriptor by its offset alone. A descriptor that the player opens
        // on the same asset then maps to the same key as this one, not to one tied to a particular
        // descriptor object.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // MediaInfo takes a duration of 75000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                new ShadowMediaPlayer.MediaInfo(75000, 0));
    }

    @Test
    public void aCategoryOpensItsSentences() {
        MainActivity activity = TestApp.startMain();
        GridView grid = TestApp.openPage(activity, 9).getView().findViewById(R.id.my_Id_GridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second of the three categories.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Travel", text(cell, R.id.my_id_textview_word));
        assertNotNull(((ImageView) cell.findViewById(R.id.myId_imageView_menu_Icon)).getDrawable());

        My_Activity_Common_Sentences_Result screen = tapGridCell(activity, 9, 1, My_Activity_Common_Sentences_Result.class);
        assertEquals("گەشت", text(screen.getWindow().getDecorView(), R.id.my_Id_TextView_Title));
        ListView list = screen.findViewById(R.id.my_Id_ListView);
        assertEquals(Arrays.asList("Where is the bus station?", "I need a ticket to Sulaymaniyah.",
                "How far is the airport?", "Turn left after the bridge."), texts(list, R.id.my_id_textview_english));
        View row = row(list, 0);
        assertEquals("وێستگەی پاس لەكوێیە؟", text(row, R.id.my_id_textview_kurdish));
        // tapWord taps "bus" inside the English text. Its Kurdish meaning appears in the row's
        // separate clicked-result view.
        tapWord(row.findViewById(R.id.my_id_textview_english), "bus");
        assertEquals("پاس", text(row, R.id.my_id_textview_kurdish_clicked_result));
        row.findViewById(R.id.cell_btn_favorite).performClick();
        // Sentences favourited from a category are stored with type 4.
        assertEquals(4, favouriteType(screen, "Where is the bus station?"));
    }

    @Test
    public void aLessonOpensItsDialogueLinesAndPlaysItsTrack() throws Exception {
        // The track is registered before the app starts, so the player finds its duration when the
        // lesson screen prepares it.
        knowTrack("sounds_lessons/lesson_1.mp3");
        MainActivity activity = TestApp.startMain();
        My_Activity_Lesson_Result screen = tapGridCell(activity, 10, 0, My_Activity_Lesson_Result.class);
        ListView list = screen.findViewById(R.id.my_Id_ListView);
        assertEquals(6, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("سڵاو، چۆنی؟", text(row, R.id.my_id_textview_kurdish));
        // A line's English text stays hidden until the row's own button is tapped. The tap also
        // reveals the lower button bar.
        assertEquals(View.GONE, row.findViewById(R.id.my_id_textview_english).getVisibility());
        row.findViewById(R.id.my_id_button_click).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_textview_english).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_id_lower_buttons_bar).getVisibility());
        assertEquals("Hello, how are you?", text(row, R.id.my_id_textview_english));
        row.findViewById(R.id.cell_btn_favorite).performClick();
        // Lesson lines are favourited with type 5, unlike category sentences with type 4.
        assertEquals(5, favouriteType(screen, "Hello, how are you?"));

        // Only lesson_1.mp3 is a known track: any other file would leave the player stopped.
        screen.findViewById(R.id.my_id_button_play_pause).performClick();
        // Idling 3.5 s lets the screen's periodic updates run. A progress above 2000 shows that
        // playback moved past two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        SeekBar seekBar = screen.findViewById(R.id.my_Id_seekBar);
        // The seek bar's maximum is the track duration registered by knowTrack.
        assertEquals(75000, seekBar.getMax());
        assertTrue(seekBar.getProgress() > 2000);
    }

    @Test
    public void speakersAlternateByLineAndEachKeepsItsCell() {
        Example lesson = new Example();
        lesson.category = "1";
        // The static field is set before the screen is built. Category "1" selects the same
        // six-line lesson that the grid's first cell opens.
        My_Activity_Lesson_Result.lesson = lesson;
        My_Activity_Lesson_Result screen = Robolectric.buildActivity(My_Activity_Lesson_Result.class).setup().get();
        ListView list = screen.findViewById(R.id.my_Id_ListView);
        View first = list.getAdapter().getView(0, null, list);
        // Row 0's cell is offered as the recycled view for row 1. Because the speakers differ, the
        // adapter builds a new cell.
        View second = list.getAdapter().getView(1, first, list);
        // The second speaker's line is never drawn in the first speaker's cell.
        assertNotSame(first, second);
        // Each speaker's cell carries its own tag id, which marks the kind of cell it is.
        assertNotNull(first.getTag(R.id.my_Id_temp_one));
        assertNotNull(second.getTag(R.id.my_Id_temp_two));
        // A cell offered back to a line of the same speaker is reused as it is.
        assertSame(first, list.getAdapter().getView(0, first, list));
        assertSame(second, list.getAdapter().getView(1, second, list));

        // An opened line keeps its English line when drawn again; a closed line drawn in a cell
        // that showed an opened one hides it.
        first.findViewById(R.id.my_id_button_click).performClick();
        // A freshly built cell for the opened line still shows the English text, so the opened
        // state is kept per position, not in the view.
        View again = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_id_textview_english).getVisibility());
        list.getAdapter().getView(2, first, list);
        assertEquals("I am good too.", text(first, R.id.my_id_textview_english));
        assertEquals(View.GONE, first.findViewById(R.id.my_id_textview_english).getVisibility());
    }

    @Test
    public void thePlayerPausesSeeksAndShowsMinutesAndSeconds() throws Exception {
        knowTrack("sounds_lessons/lesson_2.mp3");
        Example lesson = new Example();
        lesson.category = "2";
        My_Activity_Lesson_Result.lesson = lesson;
        // Category "2" plays lesson_2.mp3, which was just registered, so the player has a known 75
        // s track.
        My_Activity_Lesson_Result screen = Robolectric.buildActivity(My_Activity_Lesson_Result.class).setup().get();
        View play = screen.findViewById(R.id.my_id_button_play_pause);
        SeekBar seekBar = screen.findViewById(R.id.my_Id_seekBar);
        TextView timer = screen.findViewById(R.id.my_id_textview_timer);
        String playGlyph = ((TextView) play).getText().toString();

        // The time shows the position as minutes:seconds, refreshed each second while playing.
        play.performClick();
        // After 65 s of idling, progress lies in (64000, 65000].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        int position = seekBar.getProgress();
        assertTrue(position > 64000 && position <= 65000);
        // The timer shows whole seconds without zero-padding. For example, a position of 64500
        // gives 64 s, which is 1 minute and 4 seconds, shown as "1:4".
        assertEquals("1:" + (position / 1000 - 60), timer.getText().toString());
        assertEquals(AppUtils.getInstance().getPauseGlyph(), ((TextView) play).getText().toString());

        // Pausing stops the time; the button shows play again.
        play.performClick();
        // These values are read right after the pause, so the later comparison shows that 5 s of
        // idling changed nothing.
        position = seekBar.getProgress();
        String time = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(position, seekBar.getProgress());
        assertEquals(time, timer.getText().toString());
        assertEquals(playGlyph, ((TextView) play).getText().toString());

        // Dropping the thumb at 0:30 seeks there and plays on from it.
        seekBar.setProgress(30000);
        assertEquals("0:30", timer.getText().toString());
        // The seek happens when the thumb is released, which onStopTrackingTouch mimics. Setting
        // the progress alone does not move the player.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Playback resumes from 30000, so 2.5 s later progress lies between 31000 and 32500.
        assertTrue(seekBar.getProgress() > 31000 && seekBar.getProgress() <= 32500);
        // 75000 ms is 75 s, shown as "1:15".
        seekBar.setProgress(75000);
        assertEquals("1:15", timer.getText().toString());
    }

    @Test
    public void staffShowTheirDetailsAndOpenTheirFacebookPage() {
        MainActivity activity = TestApp.startMain();
        ListView list = TestApp.openPage(activity, 15).getView().findViewById(R.id.my_Id_ListView);
        // The staff list holds two rows.
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("ئازاد كەریم", text(row, R.id.my_Id_TextView_Staff_Name));
        assertEquals("گەشەپێدەر", text(row, R.id.my_Id_TextView_Staff_Job));
        assertEquals("دامەزرێنەر و گەشەپێدەری بەرنامەكە", text(row, R.id.my_Id_TextView_Staff_Detail));
        assertNotNull(((ImageView) row.findViewById(R.id.my_Id_ImageView_Staff)).getDrawable());
        // The button starts a VIEW intent for the person's profile address rather than opening it
        // in the app.
        row.findViewById(R.id.my_Id_Button_Staff_Facebook).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/azad.karim"), open.getData());
    }
}
