/*
 * Supplies rows for the other-forms list. It reads the static OtherFormsDialog.otherForms list
 * instead of holding its own, so it shows whatever list the last OtherFormsDialog was built with.
 * Each row is a Hint whose priority selects either a section header or a word/translation pair. A
 * pair row has a sound button that speaks the translation through TextToSpeechHelper and shows a
 * speaking glyph until the speech state changes.
 */
package app.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.common.model.Hint;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.SpeechStateListener;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;

class OtherFormsAdapter extends BaseAdapter
{
    Context context;
    public OtherFormsAdapter(Context context) { this.context = context; }

    @Override
    public int getCount()
    {
        // Size of the shared static list; if that list is null, this call throws.
        return OtherFormsDialog.otherForms.size();
    }

    @Override
    public Object getItem(int position)
    {
        return OtherFormsDialog.otherForms.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled. That is why every branch below sets visibility on all side views and
        // the sound button, rather than relying on the inflated defaults.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.cell_other_forms, null);
        }

        TextView leftTextView = (TextView) convertView.findViewById(R.id.cell_textview_left);
        TextView centerTextView = (TextView) convertView.findViewById(R.id.cell_textview_center);
        TextView rightTextView = (TextView) convertView.findViewById(R.id.cell_textview_right);
        final Button btnSound = (Button) convertView.findViewById(R.id.cell_btn_sound);


        // Every element of the shared list must be a Hint, or this cast throws ClassCastException.
        final Hint hint = (Hint) OtherFormsDialog.otherForms.get(position);

        // Types 2, 3 and 4 are section headers; any other row shows a word pair
        int priority = hint.priority;
        // For example, priority 3 shows a "Noun Forms" header in size 15 with the side texts and
        // sound button hidden. A Hint with priority 1 falls through to the word-pair branch.
        if (priority == 3)
        {
            centerTextView.setText("Noun Forms");
            leftTextView.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.INVISIBLE);
            centerTextView.setTextSize(15);
            btnSound.setVisibility(View.INVISIBLE);
        }
        else if (priority == 2)
        {
            centerTextView.setText("Verb Forms");
            leftTextView.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.INVISIBLE);
            centerTextView.setTextSize(15);
            btnSound.setVisibility(View.INVISIBLE);
        }
        else if (priority == 4)
        {
            centerTextView.setText("Adjectve Forms");
            leftTextView.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.INVISIBLE);
            centerTextView.setTextSize(15);
            btnSound.setVisibility(View.INVISIBLE);
        }
        else
        {
            // In a pair row, the centre cell is a "|" separator between the word on the left and
            // its translation on the right.
            centerTextView.setText("|");
            centerTextView.setTextSize(16);
            leftTextView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            btnSound.setVisibility(View.VISIBLE);
            leftTextView.setText(hint.text);
            rightTextView.setText(hint.translation);
        }
        // The glyph and listener are set on every row, including headers, where the button has
        // just been made invisible.
        btnSound.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        btnSound.setText(AppUtils.getInstance().getAccentGlyph(context));
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // Speaks the translation, not the word, in the locale from AppUtils. The tapped
                // view is passed along, and the callback later receives it back as button.
                TextToSpeechHelper.getInstance().speakText(hint.translation,
                        AppUtils.getInstance().getLocale(context), v, context);
                btnSound.setText(AppUtils.getInstance().getSpeakingGlyph());
                // The callback is registered after speakText. It ignores the playing flag: on any
                // state change it resets both the reported view and this row's button to the
                // accent glyph, on the UI thread reached by casting context to Activity.
                TextToSpeechHelper.getInstance().setCallback(new SpeechStateListener() {
                    @Override public void onSpeakStateChanged(final View button,
                                                              String text, boolean playing)
                    {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override public void run()
                            {
                                ((Button)button).setText(AppUtils.getInstance().
                                        getAccentGlyph(context));
                                btnSound.setText(AppUtils.getInstance().
                                        getAccentGlyph(context));
                            }
                        });
                    }
                });
            }
        });
        return convertView;
    }
}
