/*
 * Caches the four child views of a search result row: English and Kurdish text plus the sound and
 * arrow buttons. The arrow id is the same one the EnglishKurdishRow classes use, while both text
 * ids differ from theirs.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class EnglishKurdishSearchCell {
    TextView englishView;
    TextView kurdishView;
    Button soundButton;
    Button arrowButton;
    public EnglishKurdishSearchCell(View base) {
        englishView = base.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English);
        kurdishView = base.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_Kurdish);
        soundButton = base.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);
        arrowButton = base.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
    }
}
