/*
 * Caches the views of one sentence row so a list adapter can bind them without looking them up
 * again. Every field is set in the constructor by ID; IDs absent from the layout give null fields,
 * and a mismatched view type throws ClassCastException at the cast.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.clickable_text_view.MyClickableTextView;

class SentenceViewHolder2 {

	MyClickableTextView englishText;

	TextView kurdishText;
	TextView kurdishClickedResult;

	Button reportButton;
	Button translateButton;
	Button recordButton;
	Button favoriteButton;
	Button soundUkButton;
	Button soundUsButton;
	Button clickButton;

	View lowerButtonsBar;

	View separator1;
	View separator2;

	public SentenceViewHolder2(View view) {

		// This ID must be a MyClickableTextView in the layout, because of the cast.
		this.englishText = (MyClickableTextView) view.findViewById(R.id.my_id_textview_english);

		this.kurdishText = (TextView) view.findViewById(R.id.my_id_textview_kurdish);

		this.kurdishClickedResult = (TextView) view.findViewById(R.id.my_id_textview_kurdish_clicked_result);
		this.reportButton = (Button) view.findViewById(R.id.cell_btn_report);
		this.translateButton = (Button) view.findViewById(R.id.cell_btn_translate);
		this.recordButton = (Button) view.findViewById(R.id.cell_btn_record);
		this.favoriteButton = (Button) view.findViewById(R.id.cell_btn_favorite);
		this.soundUkButton = (Button) view.findViewById(R.id.cell_btn_sound_uk);
		this.soundUsButton = (Button) view.findViewById(R.id.cell_btn_sound_us);
		this.clickButton = (Button) view.findViewById(R.id.my_id_button_click);

		// The lower buttons bar and both separators are kept as plain Views, so callers can change
		// visibility or layout but no widget-specific behaviour without a cast.
		this.lowerButtonsBar = view.findViewById(R.id.my_id_lower_buttons_bar);

		this.separator1 = view.findViewById(R.id.my_id_linear_separataor1);
		this.separator2 = view.findViewById(R.id.my_id_linear_separataor2);

	}

}
