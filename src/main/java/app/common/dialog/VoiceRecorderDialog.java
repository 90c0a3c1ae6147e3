/*
 * Shows a dialog for one word where the user records their own pronunciation, plays it back, and
 * hears the word spoken in US or UK voices through TextToSpeechHelper. The recording is a cache
 * file named after the word; the constructor fixes its path and recordingExists rebuilds it the
 * same way. One MediaPlayer and one MediaRecorder are held in fields: starting playback stops
 * recording, starting recording stops playback, and dismiss and hide stop both. The buttons are
 * bound in onCreate, so every method that touches them needs onCreate to have run.
 */
package app.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.io.File;
import java.io.IOException;

public class VoiceRecorderDialog extends Dialog
{
    /**
     * The constructor's context, cast; used for permissions, theme colours, the cache folder and
     * running speech callbacks on the UI thread.
     */
    Activity activity;
    Button hideButton;
    /**
     * True from a successful recorder.start until stopRecording; the record and play clicks read
     * it to choose between starting and stopping.
     */
    boolean recording;
    Button recordButton;
    Button playButton;
    Button ukButton;
    Button usButton;
    TextView definitionView;

    /**
     * Null until playback starts and again after stopPlayback; a player whose audio has finished
     * stays set, so the play click also checks isPlaying.
     */
    private MediaPlayer player = null;
    /**
     * Non-null from startRecording until stopRecording, or until prepare fails.
     */
    private MediaRecorder recorder = null;

    private String outputPath;
    String word;


    public VoiceRecorderDialog(Context context, String term)
    {
        super(context);
        this.word = term;

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
        outputPath = activity.getCacheDir().getAbsolutePath();
        // For a term such as apple the path is <cache dir>/apple.3gp; the term is used as the file
        // name unchanged.
        outputPath = outputPath + "/" + term + ".3gp";
    }

    public static boolean recordingExists(Context context, String word)
    {
        // Builds the same path as the constructor, so the two must change together; a file left
        // from an earlier session counts as existing.
        String path = context.getCacheDir().getAbsolutePath();
        path = path + "/" + word + ".3gp";
        File f = new File(path);
        return f.exists();
    }

    private void stopPlayback()
    {
        // The play label is reset whether or not a player exists, so the button returns to the
        // play glyph after any stop.
        showLargePlayLabel();

        if (player != null)
        {
            player.release();

            player = null;
        }
    }

    public boolean hasRecordPermission()
    {
        // Without the microphone permission it asks for it with request code 200 and returns false
        // at once; the answer arrives later, so the click that triggered it records nothing and
        // must be repeated after access is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    200);

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO))
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    200);
            else
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        200);
            return false;
        }
        return true;
    }

    public void disablePlayButton()
    {
        // Half opacity marks the button as disabled.
        playButton.setEnabled(false);
        playButton.setAlpha(0.5f);
    }

    @Override
    public void dismiss()
    {
        // Stopping the recording here finishes the file and frees the microphone before the dialog
        // goes away.
        stopPlayback();
        stopRecording();
        super.dismiss();
    }

    public void enablePlayButton()
    {
        playButton.setEnabled(true);
        playButton.setAlpha(1f);
    }

    public void startPlayback()
    {
        // Speech started by the US or UK buttons is stopped first so the two sounds don't overlap.
        TextToSpeech tts = TextToSpeechHelper.tts;
        if (tts != null)
            if (tts.isSpeaking())
                TextToSpeechHelper.tts.stop();

        stopRecording();
        // A player kept after its playback completed is freed before the next one.
        stopPlayback();

        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                showLargePlayLabel();
            }
        });

        try
        {
            // The stop glyph is shown before preparing. An IOException from setDataSource or
            // prepare frees the player and brings the play label back.
            showSmallPlayLabel();
            player.setDataSource(outputPath);
            player.prepare();
            player.start();
        } catch (IOException e)
        {
            stopPlayback();
        }
    }

    public void showSmallPlayLabel()
    {
        // The play button doubles as a stop button: the stop glyph at 14 dip while playing, the
        // play glyph at 18 dip otherwise.
        playButton.setText(AppUtils.getInstance().getStopGlyph());
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
    }

    @Override
    public void hide()
    {
        // Unlike dismiss, the window is hidden first; a hidden dialog keeps its views, so showing
        // it again does not rerun onCreate.
        super.hide();
        stopPlayback();
        stopRecording();
    }

    public void showLargePlayLabel()
    {
        playButton.setText(AppUtils.getInstance().getPlayGlyph());
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
    }

    public void startRecording()
    {
        // Red text marks an active recording; stopRecording restores the theme text colour, also
        // when prepare fails.
        recordButton.setTextColor(Color.RED);

        stopPlayback();

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare. Recording again for the same word overwrites its file.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try
        {
            recorder.prepare();
        }
        catch (IOException e)
        {
            // The file can't be written, so nothing records: the recorder is freed and the
            // button reset.
            recorder.release();
            recorder = null;
            stopRecording();
            return;
        }

        // recording is set only after prepare succeeded, so a failed start leaves the toggle ready
        // to start again.
        recording = true;
        // While recording, the record button shows a different icon-font character; stopRecording
        // puts the record glyph back.
        recordButton.setText("" + '\ue81d');
        recorder.start();
    }

    public void stopRecording()
    {
        // Runs whether or not a recorder exists, so it also resets the button after a failed
        // start.
        recordButton.setTextColor(ThemeHelper.getInstance().resolveThemeAttribute(activity,R.attr.mColor_Text_Span));
        recordButton.setText(AppUtils.getInstance().getRecordGlyph());

        if (recorder != null)
        {
            // stop finishes writing the file and release frees the microphone. Setting the field
            // to null makes later calls skip this block. Stopped before any audio came, stop
            // throws and the empty file is deleted.
            try
            {
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                new File(outputPath).delete();
            }
            recorder.release();
            recorder = null;
        }

        recording = false;
        // Play is enabled even if no file was written; the play click checks recordingExists
        // before playing.
        enablePlayButton();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_voice_recorder);

        // A transparent window background removes the default dialog frame behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        hideButton = findViewById(R.id.dialog_hide_button);
        hideButton.setTypeface(AppUtils.getInstance().getIconTypeface(activity));
        hideButton.setText(AppUtils.getInstance().getCloseGlyph());

        recordButton = findViewById(R.id.dialog_record_btn);
        recordButton.setTypeface(AppUtils.getInstance().getIconTypeface(activity));
        recordButton.setText(AppUtils.getInstance().getRecordGlyph());

        playButton = findViewById(R.id.dialog_btn_play_record);
        ukButton = findViewById(R.id.dialog_btn_uk);
        usButton = findViewById(R.id.dialog_btn_us);

        usButton.setTypeface(AppUtils.getInstance().getIconTypeface(activity));
        ukButton.setTypeface(AppUtils.getInstance().getIconTypeface(activity));
        playButton.setTypeface(AppUtils.getInstance().getIconTypeface(activity));

        usButton.setText(AppUtils.getInstance().getUsGlyph());
        ukButton.setText(AppUtils.getInstance().getUkGlyph());

        playButton.setText(AppUtils.getInstance().getPlayGlyph());

        definitionView = findViewById(R.id.dialog_textview_english);
        definitionView.setText(word);

        hideButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                dismiss();
            }
        });

        // Play starts enabled only when a recording for this word is already on disk.
        if (recordingExists(activity,word))
        {
            enablePlayButton();
        }
        else
            disablePlayButton();

        // Asks for the microphone when the dialog opens; the result is not used here.
        hasRecordPermission();

        recordButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // While recording, a click ends the recording and plays it straight back;
                // otherwise it starts a new recording.
                if (hasRecordPermission())
                {
                    if (recording)
                    {
                        stopRecording();
                        stopPlayback();
                        startPlayback();
                    }
                    else
                        startRecording();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // With a file present, a click stops a playing player or else plays the file. With
                // no file, play acts as record: the first click starts recording, the next stops
                // it and falls through to playback. Without permission nothing happens.
                if (recordingExists(activity,word))
                {
                    if (player != null)
                    {
                        if (player.isPlaying())
                        {
                            stopPlayback();
                            return;
                        }
                    }
                }
                else
                {
                    if (hasRecordPermission())
                    {
                        if (!recording)
                        {
                            startRecording();
                            return;
                        }

                        stopRecording();
                        stopPlayback();
                    }
                    else
                        return;
                }

                startPlayback();
            }
        });

        usButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Local playback and recording stop first; the button then shows the stop glyph
                // until the speech callback restores it.
                stopPlayback();
                stopRecording();

                TextToSpeechHelper.getInstance().speakText(word, AppUtils.getInstance().getUsLocale(), view,activity);

                usButton.setText(AppUtils.getInstance().getStopGlyph());

                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener()
                {
                    // The playing flag is not read: any state change puts the US glyph back on the
                    // reported view and on usButton, and runOnUiThread moves that change to the UI
                    // thread as views require.
                    @Override
                    public void onSpeakStateChanged(final View v, String text, boolean playing) {
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        Button button = (Button) v;
                                        button.setText(AppUtils.getInstance().getUsGlyph());
                                        usButton.setText(AppUtils.getInstance().getUsGlyph());
                                    }
                                });
                    }
                });
            }
        });

        ukButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                stopPlayback();
                stopRecording();

                TextToSpeechHelper.getInstance().speakText(word, AppUtils.getInstance().getUkLocale(), view,activity);

                ukButton.setText(AppUtils.getInstance().getStopGlyph());

                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener()
                {
                    // Same as the US callback, restoring the UK glyph instead.
                    @Override
                    public void onSpeakStateChanged(final View v, String text, boolean playing) {
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        Button button = (Button) v;
                                        button.setText(AppUtils.getInstance().getUkGlyph());
                                        ukButton.setText(AppUtils.getInstance().getUkGlyph());
                                    }
                                });
                    }
                });
            }

        });
        // The record button's background must be a GradientDrawable or this cast throws; radius
        // and stroke width are given in pixels.
        GradientDrawable d = (GradientDrawable) recordButton.getBackground();
        d.setCornerRadius(100f);
        d.setStroke(1, ThemeHelper.getInstance().resolveThemeAttribute(activity,R.attr.mColor_OtherForm_stroke));
    }
}
