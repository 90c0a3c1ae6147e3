/*
 * Finds a cell's title text view and default sound button once by ID and keeps them in fields. A
 * missing ID leaves its field null.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class TitleViewHolder {

    TextView titleText;
    Button defaultSoundButton;

    public TitleViewHolder(View cell) {
        titleText=cell.findViewById(R.id.my_Id_TextView_Title);

        this.defaultSoundButton=cell.findViewById(R.id.my_Id_Button_Sound_Default);

    }
}
