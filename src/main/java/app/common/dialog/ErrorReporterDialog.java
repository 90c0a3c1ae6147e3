/*
 * Lets the user report a problem with a word's meaning. The dialog shows the word and meaning, and
 * its submit button posts them, with a type number, to a reporter endpoint through
 * RemoteSettings.postRequest. A successful response stores a "reported:"+word flag in the default
 * SharedPreferences. onCreate checks that same flag, so a word that was already reported opens
 * with submitting disabled. Both callbacks cast the context to Activity to reach the UI thread, so
 * the dialog must be built with an Activity context.
 */
package app.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.ApiCallback;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporterDialog extends Dialog 
{
    Context context;
    String word, meaning;
    Button hideButton;
    TextView meaningView, wordView, statusView;
    ProgressBar progressBar;
    Button submitButton;
    /**
     * Sent unchanged as the decimal "type" form field; this class does not interpret it.
     */
    int type;

    public ErrorReporterDialog(Context context, String word, String meaning, int type)
    {
        super(context);
        this.context = context;
        this.meaning = meaning;
        this.word = word;
        this.type = type;
    }

    /**
     * Reads the flag for this dialog's word. A missing key defaults to false.
     */
    private boolean isReported()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAdded = prefs.getBoolean("reported:"+word, false);
        if (isAdded)
            return true;
        return false;
    }

    /**
     * Static twin of isReported that uses the same key format. Other screens can check a word
     * without building a dialog; for example, "book" is looked up under "reported:book".
     */
    public static boolean isReportedWord(String word, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAdded = prefs.getBoolean("reported:"+word, false);
        if (isAdded)
            return true;
        return false;
    }

    /**
     * Builds the form fields and posts them. The response or error decides whether the button
     * stays disabled.
     */
    private void submitReport()
    {
        progressBar.setVisibility(View.VISIBLE);
        // No second report while this one is pending; an error enables the button again.
        submitButton.setEnabled(false);
        Map <String, String> postData = new HashMap<String, String>();
        postData.put("word", word);
        postData.put("meaning", meaning);
        // The "other" field is always the fixed value "android".
        postData.put("other", "android");
        postData.put("type", String.valueOf(type));

        String url = "http://dictionary.example/dictapp/androida32/reporter.php";
        // Both callbacks move onto the UI thread through runOnUiThread before touching any view.
        RemoteSettings. getInstance().postRequest(url, postData, new ApiCallback() {
            @Override public void onResponse(String result)
            {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override public void run()
                    {
                        // If the views were never bound, the callback returns without touching
                        // them.
                        if (progressBar == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        // Shows the success-path status text.
                        statusView.setText("\u0633\u0648\u067e\u0627\u0633 \u0628\u0647\u200c\u0633\u0647\u200c\u0631\u0643\u0647\u200c\u0648\u062a\u0648\u0648\u06cc\u06cc \u0646\u06ce\u0631\u062f\u0631\u0627\u060c \u0628\u0647\u200c \u0632\u0648\u062a\u0631\u06cc\u0646 \u0643\u0627\u062a \u067e\u06ce\u062f\u0627\u0686\u0648\u0648\u0646\u0647\u200c\u0648\u0647\u200c\u06cc \u0628\u06c6 \u062f\u0647\u200c\u0643\u0647\u200c\u06cc\u0646.");
                        // Keeps the button disabled and dimmed to alpha 0.7. This is the same look
                        // onCreate gives an already-reported word.
                        submitButton.setEnabled(false);
                        submitButton.setClickable(false);
                        submitButton.setAlpha(0.7f);

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = pref.edit();
                        // The flag is written only on success, so after an error the word can
                        // still be reported. apply() saves the flag asynchronously.
                        editor.putBoolean("reported:"+word, true);
                        editor.apply();
                    }
                });
            }
            @Override public void onError(VolleyError error)
            {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override public void run()
                    {
                        if (progressBar == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        statusView.setText("\u062a\u0643\u0627\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0628\u0643\u0647\u200c \u0628\u0647\u200c \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u0647\u200c\u062a.");
                        // After an error the button is fully restored, so the user can send the
                        // report again.
                        submitButton.setEnabled(true);
                        submitButton.setClickable(true);
                        submitButton.setAlpha(1.0f);
                    }
                });
            }
        }, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_reporter);

        progressBar = findViewById(R.id.progressBar);
        // The progress bar stays hidden until a submit starts.
        progressBar.setVisibility(View.INVISIBLE);
        meaningView = findViewById(R.id.my_id_textview_meaning);
        meaningView.setText(meaning);
        wordView = findViewById(R.id.my_id_textview_word);
        wordView.setText(word);
        statusView = findViewById(R.id.my_id_textview_beguman);
        // Lets long status text scroll inside its own view.
        statusView.setMovementMethod(new ScrollingMovementMethod());

        submitButton = findViewById(R.id.my_Id_Button_Submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                submitReport();
            }
        });
        hideButton = findViewById(R.id.dialog_hide_button);
        // The close glyph only renders correctly in the icon typeface set on this button.
        hideButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        hideButton.setText(AppUtils.getInstance().getCloseGlyph());
        hideButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
               dismiss();
            }
        });

        // This runs after the listeners are attached. Disabling the button here stops submitReport
        // from being reached for a word that is already flagged.
        if (isReported())
        {
            progressBar.setVisibility(View.INVISIBLE);
            statusView.setText("\u0633\u0648\u067e\u0627\u0633 \u067e\u06ce\u0634\u062a\u0631 \u0633\u0647\u200c\u0628\u0627\u0631\u0647\u200c\u062a \u0628\u0647\u200c \u0628\u0648\u0648\u0646\u06cc \u0626\u0647\u200c\u0645 \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c\u200c \u0626\u0627\u06af\u0627\u062f\u0627\u0631\u062a \u0643\u0631\u062f\u0648\u06cc\u0646\u0647\u200c\u0648\u0647\u200c.");
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
            submitButton.setAlpha(0.7f);
        }
    }
}
