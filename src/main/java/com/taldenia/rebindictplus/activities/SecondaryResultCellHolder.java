/*
 * Caches the views of a result row that shows a secondary result text instead of a tapped-word
 * result line, found by id once per inflated row.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class SecondaryResultCellHolder {
	TextView kurdishText;
	MyClickableTextView englishView;
	/**
	 * secondaryResultText comes from my_id_textview_secondary_result, the one id here that the
	 * sentence holders do not use.
	 */
	TextView secondaryResultText;
	Button reportButton;
	Button translateButton;
	Button recordButton;
	Button favoriteButton;
	Button soundUkButton;
	Button soundUsButton;
	

	/**
	 * The englishView cast fails if the layout holds another view type under that id.
	 */
	public SecondaryResultCellHolder (View cellView){
		englishView = (MyClickableTextView)cellView.findViewById(R.id.my_id_textview_english);
		kurdishText = (TextView)cellView.findViewById(R.id.my_id_textview_kurdish);
		secondaryResultText = (TextView)cellView.findViewById(R.id.my_id_textview_secondary_result);
		
		reportButton = (Button) cellView.findViewById(R.id.cell_btn_report);
		translateButton = (Button) cellView.findViewById(R.id.cell_btn_translate);
		recordButton = (Button) cellView.findViewById(R.id.cell_btn_record);
		favoriteButton = (Button) cellView.findViewById(R.id.cell_btn_favorite);
		soundUkButton = (Button) cellView.findViewById(R.id.cell_btn_sound_uk);
		soundUsButton = (Button) cellView.findViewById(R.id.cell_btn_sound_us);
	}
}
