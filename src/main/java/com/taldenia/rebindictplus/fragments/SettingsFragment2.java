/*
 * Shows the staff members in a list built by StaffAdapter from the static staffList, which is
 * shared across instances and re-read from the database only while it is null or empty.
 */
package com.taldenia.rebindictplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taldenia.rebindictplus.R;

import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

/**
 * List of the staff. The list is static, so it is read from the menu database once.
 */
public class SettingsFragment2 extends BaseFragment {

    public static ArrayList staffList;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings2, container, false);
        listView = view.findViewById(R.id.my_Id_ListView);

        // An empty result is treated as unread and fetched again on the next view.
        if (staffList == null || staffList.size() == 0) {
            staffList = DictionaryDatabase.getInstance(getActivity()).getStaffMembers();
        }
        listView.setAdapter(new StaffAdapter(getActivity()));
        return view;
    }
}
