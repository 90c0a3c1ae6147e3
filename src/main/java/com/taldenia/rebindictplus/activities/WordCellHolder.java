/*
 * Caches the views of one word row with the same ids and fields as PhraseCellHolder, looked up
 * once per inflated row so rebinding skips findViewById.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class WordCellHolder {
	TextView kurdishText;
	/**
	 * englishView is cast to MyClickableTextView, so the layout must use that class under
	 * my_id_textview_english.
	 */
	MyClickableTextView englishView;
	TextView kurdishClickedResult;
	Button reportButton;
	Button translateButton;
	Button recordButton;
	Button favoriteButton;
	Button soundUkButton;
	Button soundUsButton;

	/**
	 * Any id missing from the inflated layout leaves its field null.
	 */
	public WordCellHolder (View cellView){
		englishView = (MyClickableTextView)cellView.findViewById(R.id.my_id_textview_english);
		kurdishText = (TextView)cellView.findViewById(R.id.my_id_textview_kurdish);
		kurdishText = (TextView)cellView.findViewById(R.id.my_id_textview_kurdish);
		kurdishClickedResult  = (TextView)cellView.findViewById(R.id.my_id_textview_kurdish_clicked_result);
		
		reportButton = (Button) cellView.findViewById(R.id.cell_btn_report);
		translateButton = (Button) cellView.findViewById(R.id.cell_btn_translate);
		recordButton = (Button) cellView.findViewById(R.id.cell_btn_record);
 		favoriteButton = (Button) cellView.findViewById(R.id.cell_btn_favorite);
  		soundUkButton = (Button) cellView.findViewById(R.id.cell_btn_sound_uk);
		soundUsButton = (Button) cellView.findViewById(R.id.cell_btn_sound_us);
	}
}
