/*
 * Holds the views of one detail result row, looked up once by id so an adapter can rebind the row
 * without searching the view tree again.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class DetailCellHolder {
	TextView wordText;
	TextView ipaUkText;
	TextView ipaUsText;
	TextView typeText;
	TextView kurdishCellText;
	Button otherFormsButton;
	Button reportButton;
	Button translateButton;
	Button recordButton;
	Button favoriteButton;
	Button soundUkButton;
	Button soundUsButton;

	/**
	 * cellView must be inflated from a layout that has these ids. An absent id leaves its field
	 * null, and a view of another type fails its cast with ClassCastException.
	 */
	public DetailCellHolder (View cellView){
		wordText = (TextView) cellView.findViewById(R.id.textview_word_eng_krd_result);
		ipaUkText = (TextView) cellView.findViewById(R.id.myId_Ipa_Uk);
		ipaUsText = (TextView) cellView.findViewById(R.id.myId_Ipa_US);
		typeText = (TextView) cellView.findViewById(R.id.myId_Type);
		kurdishCellText = (TextView) cellView.findViewById(R.id.my_id_kurdish_cell_eng_krd_result);
		otherFormsButton = (Button) cellView.findViewById(R.id.my_Id_Button_otherForms);
		
		reportButton = (Button) cellView.findViewById(R.id.cell_btn_report);
		translateButton = (Button) cellView.findViewById(R.id.cell_btn_translate);
		recordButton = (Button) cellView.findViewById(R.id.cell_btn_record);
		favoriteButton = (Button) cellView.findViewById(R.id.cell_btn_favorite);
		soundUkButton = (Button) cellView.findViewById(R.id.cell_btn_sound_uk);
		soundUsButton = (Button) cellView.findViewById(R.id.cell_btn_sound_us);
	}
}
