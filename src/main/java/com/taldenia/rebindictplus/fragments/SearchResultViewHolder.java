/*
 * Caches a search result cell's English and Kurdish text views, a rank text view and the sound and
 * arrow buttons, each found once by ID when the holder is built.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class SearchResultViewHolder {

    TextView englishText;
    TextView kurdishText;

    TextView rankText;

    Button soundButton;
    Button arrowButton;


    /**
     * Each lookup that finds no matching ID leaves its field null.
     */
    public SearchResultViewHolder(View cell) {

        this.englishText=cell.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English);

        this.kurdishText=cell.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_Kurdish);

        this.rankText=cell.findViewById(R.id.my_id_textview_rank);

        this.soundButton=cell.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);

        this.arrowButton=cell.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
    }
}
