/*
 * Caches the views of one sentence row, using the same ids and fields as PhraseCellHolder and
 * WordCellHolder, so each of these holders works with any layout that carries those ids.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class SentenceCellHolder {
	TextView kurdishText;
	/**
	 * The layout must use MyClickableTextView under my_id_textview_english, or the cast below
	 * fails.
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
	 * Runs once per inflated row. A missing id leaves its field null, and a wrong widget type
	 * fails its cast.
	 */
	public SentenceCellHolder (View cellView){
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
