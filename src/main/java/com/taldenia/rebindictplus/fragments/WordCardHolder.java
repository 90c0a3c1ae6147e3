/*
 * Caches a word card's word and meaning text views, its menu icon and its circle card view, looked
 * up once by id from the view passed in.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taldenia.rebindictplus.R;

class WordCardHolder {
    TextView wordText;
    TextView meaningText;
    ImageView menuIcon;
    CardView circleCard;

    public WordCardHolder(View holder) {
        wordText = holder.findViewById(R.id.my_id_textview_word);
        meaningText = holder.findViewById(R.id.my_id_textview_meaning);
        menuIcon = holder.findViewById(R.id.myId_imageView_menu_Icon);
        circleCard = holder.findViewById(R.id.my_id_cardview_circle);
    }
}
