/*
 * Plays one lesson's audio from the app assets while listing that lesson's sentences. The caller
 * sets the static lesson before launch. initViews loads the sentences whose myLessionId matches
 * lesson.category into the static lessonList, then wires up the play/pause button and the seek
 * bar. playLesson either resumes the existing MediaPlayer or creates one from
 * sounds_lessons/lesson_<category>.mp3. updateProgress copies the player position onto the seek
 * bar and timer and reschedules itself every second while playback continues, and onDestroy stops
 * and releases the player.
 */
package com.taldenia.rebindictplus.activities;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.Example;
import app.common.model.WordDetail;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class My_Activity_Lesson_Result extends AppCompatActivity {

    /**
     * Replaced by the database query on each initViews call, so any earlier contents are
     * discarded.
     */
    public static ArrayList<WordDetail> lessonList;
    public static Example lesson;
    /**
     * Created when the activity is constructed on the main thread, so the delayed progress updates
     * posted to it run on that thread.
     */
    Handler handler = new Handler();

    Button backButton;
    Button playPauseButton;
    TextView timerTextView;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ListView lessonListView;
    LessonCellAdapter lessonAdapter;
    /**
     * Track length in milliseconds. It is also the seek bar maximum, so seek bar progress is a
     * position in ms.
     */
    int duration;

    /**
     * An existing player that is paused is restarted. A missing player is created, prepared
     * synchronously and started. A player that is already playing is left as it is.
     */
    public void playLesson() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updateProgress();
                playPauseButton.setText(AppUtils.getInstance().getPlayGlyph());
            }
        } else if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                String fileName = "sounds_lessons/lesson_" + lesson.category + ".mp3";
                AssetFileDescriptor afd = getAssets().openFd(fileName);
                // The start offset and length are needed because an asset descriptor can point
                // inside the packed APK rather than at a file of its own.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();

                duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                playPauseButton.setText(AppUtils.getInstance().getPlayGlyph());
                updateProgress();
                afd.close();

            } catch (Exception ex) {
                // A lesson file that can't be played leaves no player, so the next tap tries again.
                mediaPlayer.release();
                mediaPlayer = null;
                playPauseButton.setText(AppUtils.getInstance().getPlayGlyph());
            }
        }
    }
    void initViews() {
        backButton=(Button) findViewById(R.id.my_id_button_back);
        backButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        backButton.setText(AppUtils.getInstance().getBackGlyph());

        lessonListView=(ListView)findViewById(R.id.my_Id_ListView);
        if(lessonList ==null){
            lessonList =new ArrayList<>();
        }
        // Fills the static list with the sentences whose myLessionId matches the lesson category.
        lessonList = DictionaryDatabase.getInstance(this).getSentences("WHERE myLessionId MATCH '" + lesson.category + "'");
        // The adapter is made once per activity instance and reused after that.
        if(lessonAdapter ==null){
            lessonAdapter = new LessonCellAdapter(this);
        }
        lessonListView.setAdapter(lessonAdapter);

        timerTextView = findViewById(R.id.my_id_textview_timer);
        playPauseButton = findViewById(R.id.my_id_button_play_pause);
        playPauseButton.setTypeface(AppUtils.getInstance().getIconTypeface(this));
        playPauseButton.setText(AppUtils.getInstance().getPlayGlyph());

        // A playing player is paused and the display refreshed once. Otherwise playLesson starts
        // or resumes playback.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPauseButton.setText(AppUtils.getInstance().getPauseGlyph());
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        updateProgress();
                    } else {
                        playLesson();
                    }
                } else {
                    playLesson();
                }
            }
        });


        seekBar = findViewById(R.id.my_Id_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Formats milliseconds as minutes:seconds without zero padding, so 65000 ms shows
                // as 1:5.
                timerTextView.setText(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(progress),
                        TimeUnit.MILLISECONDS.toSeconds(progress) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress))));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }

                    playLesson();
                }

            }

        });


    }
    /**
     * Reposts itself each second only while playing, so a pause or the end of the track stops the
     * loop at the next tick. A tick that arrives after onDestroy finds mediaPlayer null and does
     * nothing.
     */
    public void updateProgress() {

        if (mediaPlayer != null && seekBar != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            int position = mediaPlayer.getCurrentPosition();
            timerTextView.setText(String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(position),
                    TimeUnit.MILLISECONDS.toSeconds(position) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))));
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setText(AppUtils.getInstance().getPauseGlyph());
                // refresh the position once per second while playing
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                }, 1000);
            } else {
                playPauseButton.setText(AppUtils.getInstance().getPlayGlyph());
            }
        }
    }
    public void backPressed(View v){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        // A screen restored after the process was killed finds the static lesson empty again.
        if (lesson == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my___lesson__result);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        initViews();

    }

    @Override
    protected void onDestroy() {
        // Nulling the field after release means any pending progress tick skips the released
        // player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
