/*
 * Looks up and holds the four views of a word row by ID, so a row is searched only once.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taldenia.rebindictplus.R;

class WordViewHolder {
    CardView circle;
    TextView word;
    TextView meaning;
    TextView index;

    public WordViewHolder(View view) {
        this.word = (TextView)view.findViewById(R.id.my_id_textview_word);
        this.meaning = (TextView)view.findViewById(R.id.my_id_textview_meaning);
        this.index = (TextView)view.findViewById(R.id.my_Id_TextView_Index);
        this.circle = (CardView) view.findViewById(R.id.my_id_cardview_circle);
    }
}
