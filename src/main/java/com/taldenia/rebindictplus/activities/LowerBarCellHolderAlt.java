/*
 * Looks up the same ids into the same fields as LowerBarCellHolder, so either holder can cache the
 * views of a row built from a layout with those ids.
 */
package com.taldenia.rebindictplus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class LowerBarCellHolderAlt {
	TextView kurdishText;
	MyClickableTextView englishView;
	TextView kurdishClickedResult;
	Button reportButton;
	Button translateButton;
	Button recordButton;
	Button favoriteButton;
	Button soundUkButton;
	Button soundUsButton;
	Button clickButton;
    /**
     * The bar and both separators need no cast, so any view type under those ids is accepted.
     */
    View lowerButtonsBar;
	View separatorOne;
	View separatorTwo;

	/**
	 * englishView must be a MyClickableTextView in the inflated layout, or its cast throws
	 * ClassCastException. Ids missing from the layout leave null fields.
	 */
	public LowerBarCellHolderAlt (View cellView){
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
		
		clickButton = (Button) cellView.findViewById(R.id.my_id_button_click);
		lowerButtonsBar = (View) cellView.findViewById(R.id.my_id_lower_buttons_bar);
		separatorOne = cellView.findViewById(R.id.my_id_linear_separataor1);
		separatorTwo = cellView.findViewById(R.id.my_id_linear_separataor2);
	}
}
