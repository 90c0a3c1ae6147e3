/*
 * Adapts the static AboutFragment.lessonItems list to grid cells that show a numbered English
 * title and a Kurdish title, tinted with each item's variant colour. getView reuses convertView
 * and stores its WordViewHolder as a tag under R.id.my_Id_temp_one.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldenia.rebindictplus.R;

import app.common.model.Example;

class LessonMenuAdapter extends BaseAdapter {

	Context context;

	public LessonMenuAdapter(Context c) {
		context = c;
	}

	@Override
	public int getCount() {
		return AboutFragment.lessonItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give null and 0, so callers must read lessonItems directly.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		WordViewHolder holder = null;
		View view = null;

		final Example example = (Example) AboutFragment.lessonItems.get(position);

		// loadVariant runs before binding so that example.variant holds the colour resource passed
		// to getColor below.
		example.loadVariant(context);

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cell_grid_lession_menu, null);
			holder = new WordViewHolder(view);
			view.setTag(R.id.my_Id_temp_one, holder);

		} else {
			view = convertView;
			holder = (WordViewHolder) convertView.getTag(R.id.my_Id_temp_one);

		}

		// Numbering starts at 1: position 0 shows "1: " before its English title.
		holder.word.setText((position + 1) + ": " + example.titleEnglish);
		holder.meaning.setText(example.titleKurdish);

		holder.circle.setCardBackgroundColor(context.getResources().getColor(example.variant));
		holder.index.setTextColor(context.getResources().getColor(example.variant));

		holder.index.setText((position + 1) + "");

		holder.index.setVisibility(View.GONE);

		return view;

	}

}
