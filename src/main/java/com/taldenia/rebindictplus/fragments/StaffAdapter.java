/*
 * Binds entries of the static SettingsFragment2.staffList to staff cells showing name, detail,
 * role and photo, plus a Facebook button and a phone button. Each getView loads the member's
 * photo, reuses convertView with its StaffViewHolder tag, and then attaches fresh click listeners
 * that capture that row's member, so a recycled row never acts on the member it showed before.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.AppUtils;

import app.common.dialog.AlertDialog;
import app.common.model.StaffMember;

import java.util.ArrayList;

class StaffAdapter extends BaseAdapter {

	Context context;

	public StaffAdapter(Context c) {
		context = c;
	}

	@Override
	public int getCount() {
		return SettingsFragment2.staffList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		StaffViewHolder holder = null;
		View view = null;

		final StaffMember staffMember = (StaffMember) SettingsFragment2.staffList.get(position);

		// loadPhoto runs before photo is read below, on every bind, including recycled rows.
		staffMember.loadPhoto(context);

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cell_staff, null);
			holder = new StaffViewHolder(view);
			view.setTag(R.id.my_Id_temp_one, holder);

		} else {
			view = convertView;
			// A recycled row carries the holder stored under R.id.my_Id_temp_one when it was first
			// inflated.
			holder = (StaffViewHolder) convertView.getTag(R.id.my_Id_temp_one);

		}

		holder.nameView.setText(staffMember.name);
		holder.detailView.setText(staffMember.detail);
		holder.jobView.setText(staffMember.role);
		holder.staffImage.setImageDrawable(staffMember.photo);

		holder.phoneButton.setVisibility(View.GONE);
		// Only a null Facebook address hides this button; an empty string still shows it.
		holder.facebookButton.setVisibility(staffMember.facebook == null ? View.GONE : View.VISIBLE);

		holder.facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An imageName containing macos passes true as the first flag to openFacebookPage
				// and any other name passes false; the second flag is false in both cases.
				if (staffMember.imageName.contains("macos")) {
					AppUtils.getInstance().openFacebookPage(context, staffMember.facebook, true, false);
				} else {
					AppUtils.getInstance().openFacebookPage(context, staffMember.facebook, false, false);
				}
			}
		});

		holder.phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new AlertDialog is built on each tap from the member's phone, a fixed message
				// and a single button label, with null as its last argument.
				ArrayList buttonLabels = new ArrayList<>();
				buttonLabels.add("\u0628\u0627\u0634\u0647\u200c");
				new AlertDialog(context, staffMember.phone, "\u062a\u0643\u0627\u06cc\u0647\u200c \u0626\u0647\u200c\u06af\u0647\u200c\u0631 \u0643\u0627\u0631\u06ce\u0643\u06cc \u06af\u0631\u06cc\u0646\u06af\u062a \u0646\u06cc\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0645\u0647\u200c\u0643\u0647\u200c \u0628\u0647\u200c \u0626\u0647\u200c\u0646\u062f\u0627\u0645\u0627\u0646\u06cc \u0633\u062a\u0627\u0641\u0647\u200c\u0648\u0647\u200c.", buttonLabels, null).show();
			}
		});

		return view;

	}

}
