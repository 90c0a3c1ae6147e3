/*
 * Shows a custom alert with a title, a message and up to three buttons, and reports which button
 * was pressed as an index through an IndexSelectionListener. The constructor only stores the
 * values; the layout is inflated and the buttons are labelled in onCreate.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

import java.util.ArrayList;

public class AlertDialog extends Dialog
{
    /**
     * Raw list from the constructor; onCreate calls size() on it, so a null list throws when the
     * dialog is first shown.
     */
    ArrayList<String> buttonLabels;
    IndexSelectionListener listener;
    String title, message;
    Button button1, button2, button3;
    TextView  titleView, messageView;

    public AlertDialog(Context context, String title, String message,
                       ArrayList buttonLabels, IndexSelectionListener listener)
    {
        super(context);
        this.message = message;
        this.title = title;
        this.buttonLabels = buttonLabels;
        this.listener = listener;
    }

    @Override public void dismiss()
    {
        super.dismiss();
    }
    @Override public void hide()
    {
        super.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout's own shape show. requestWindowFeature
        // has to run before setContentView.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);

        titleView = findViewById(R.id.my_Id_TextView_Title);
        messageView = findViewById(R.id.my_id_textview_message);
        button1 = findViewById(R.id.my_id_button_alert1);
        button2 = findViewById(R.id.my_id_button_alert2);
        button3 = findViewById(R.id.my_id_button_alert3);

        titleView.setText(title);
        messageView.setText(message);

        // The label count decides how many buttons stay visible. For example, two labels set
        // button1 and button2 to labels 0 and 1 and hide button3. Any other count, including zero
        // or more than three, leaves all three buttons visible with their layout text.
        if (buttonLabels.size() == 1)
        {
            button1.setText(buttonLabels.get(0));
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }
        else if (buttonLabels.size() == 2)
        {
            button1.setText(buttonLabels.get(0));
            button2.setText(buttonLabels.get(1));
            button3.setVisibility(View.GONE);
        }
        else if (buttonLabels.size() == 3)
        {
            button1.setText(buttonLabels.get(0));
            button2.setText(buttonLabels.get(1));
            button3.setText(buttonLabels.get(2));
        }
        // Each button dismisses first, then passes its fixed index (0, 1 or 2) to the listener
        // when one was given. The index equals that label's position in buttonLabels.
        button1.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                    listener.select(0);
            }
        });
        button2.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                    listener.select(1);
            }
        });
        button3.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                    listener.select(2);
            }
        });
    }
}
