/*
 * Caches the English and Kurdish text views and the arrow button of a row view, using the same ids
 * as EnglishKurdishRowCell and EnglishKurdishRowViewHolder.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class EnglishKurdishRowHolder {
    TextView englishView, kurdishView;
    Button arrowButton;
    public EnglishKurdishRowHolder(View view) {
        englishView = view.findViewById(R.id.my_id_textview_english);
        kurdishView = view.findViewById(R.id.my_id_textview_kurdish);
        arrowButton = view.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
    }
}
