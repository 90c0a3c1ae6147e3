/*
 * Looks up a row's English text, Kurdish text and arrow button once at construction; the ids match
 * those in EnglishKurdishRowCell and EnglishKurdishRowHolder, so all three read the same layout.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class EnglishKurdishRowViewHolder {
    TextView englishView, kurdishView;
    Button arrowButton;
    public EnglishKurdishRowViewHolder(View view) {
        englishView = view.findViewById(R.id.my_id_textview_english);
        kurdishView = view.findViewById(R.id.my_id_textview_kurdish);
        arrowButton = view.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
    }
}
