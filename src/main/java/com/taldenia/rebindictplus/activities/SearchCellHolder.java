/*
 * Caches the two text views and the sound and arrow buttons of one search row, found by id once
 * per inflated row.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class SearchCellHolder {
	TextView englishText;
	TextView kurdishText;
	Button arrowButton;
	Button soundButton;

	/**
	 * Views absent from the layout leave null fields.
	 */
	public SearchCellHolder (View cellView) {
		englishText = (TextView) cellView.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_English);
		kurdishText = (TextView) cellView.findViewById(R.id.my_Id_TextView_English_kurdish_Dict_Search_Cell_Kurdish);
		soundButton = (Button) cellView.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);
		arrowButton = (Button) cellView.findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Arrow);
	}
}
