/*
 * Collects the views of a word result row once: the clickable English text, the Kurdish text and a
 * second Kurdish view for a clicked result. It also holds six action buttons, a further click
 * button, and the lower button bar with its two separators. Each field comes from findViewById on
 * the given view, so any id missing from that layout leaves its field null.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class WordResultHolder {
    /**
     * Typed as MyClickableTextView, so the view behind this id must be that class or the
     * assignment throws.
     */
    MyClickableTextView englishText;
    TextView kurdishText;
    Button reportButton;
    Button translateButton;
    Button recordButton;
    Button favoriteButton;
    Button soundUkButton;
    Button soundUsButton;
    Button clickButton;
    TextView kurdishClickedText;
    View lowerButtonsBar, separator1, separator2;

    public WordResultHolder(View holder) {
        englishText = holder.findViewById(R.id.my_id_textview_english);
        kurdishText = holder.findViewById(R.id.my_id_textview_kurdish);
        kurdishClickedText = holder.findViewById(R.id.my_id_textview_kurdish_clicked_result);
        reportButton = holder.findViewById(R.id.cell_btn_report);
        translateButton = holder.findViewById(R.id.cell_btn_translate);
        recordButton = holder.findViewById(R.id.cell_btn_record);
        favoriteButton = holder.findViewById(R.id.cell_btn_favorite);
        soundUkButton = holder.findViewById(R.id.cell_btn_sound_uk);
        soundUsButton = holder.findViewById(R.id.cell_btn_sound_us);
        clickButton = holder.findViewById(R.id.my_id_button_click);
        lowerButtonsBar = holder.findViewById(R.id.my_id_lower_buttons_bar);
        separator1 = holder.findViewById(R.id.my_id_linear_separataor1);
        separator2 = holder.findViewById(R.id.my_id_linear_separataor2);
    }
}
