/*
 * Shows a word's other forms in a list dialog with a close button. The constructor writes the
 * given list to the static otherForms field, which OtherFormsAdapter reads directly. Building a
 * second dialog therefore replaces the list seen by any dialog that is still open.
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
import android.widget.ListView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;

import java.util.ArrayList;

public class OtherFormsDialog extends Dialog 
{
    Button hideButton;
    Context context;
    ListView formsList;
    /**
     * Static and shared by every instance and by OtherFormsAdapter; it is assigned through this in
     * the constructor.
     */
    static ArrayList otherForms;

    public OtherFormsDialog(Context context, ArrayList otherForms)
    {
        super(context);
        this.context = context;
        this.otherForms = otherForms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout_other_forms);

        hideButton = findViewById(R.id.dialog_hide_button);
        hideButton.setTypeface(AppUtils.getInstance().getIconTypeface(context));
        hideButton.setText(AppUtils.getInstance().getCloseGlyph());

        formsList = findViewById(R.id.dialog_list_view_otherforms);
        OtherFormsAdapter formsAdapter = new OtherFormsAdapter(context);
        // The adapter reads the static list each time a row is drawn, not once at this point.
        formsList.setAdapter(formsAdapter);

        hideButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
                dismiss();
            }
        });
    }
}
