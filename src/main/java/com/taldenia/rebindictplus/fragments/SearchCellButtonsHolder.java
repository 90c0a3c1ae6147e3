/*
 * Looks up four child views of a search cell by ID once, in the constructor, and keeps them in
 * package-private fields so later code reads them directly.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class SearchCellButtonsHolder {

    TextView englishText;
    TextView kurdishText;

    Button soundButton;
    Button arrowButton;


    /**
     * If the cell's layout lacks one of these IDs, findViewById returns null and that field stays
     * null.
     */
    public SearchCellButtonsHolder(View cell) {
        this.englishText=cell.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English);

        this.kurdishText=cell.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_Kurdish);

        this.soundButton=cell.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);

        this.arrowButton=cell.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
    }
}
