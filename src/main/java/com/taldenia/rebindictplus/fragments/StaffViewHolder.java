/*
 * Holds the six views of one staff cell, looked up once in the constructor, so an adapter can
 * reuse them each time the cell is rebound.
 */
package com.taldenia.rebindictplus.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

/**
 * Caches the views of one staff cell (cell_staff), so findViewById runs once per inflated cell.
 */
class StaffViewHolder {
    TextView nameView;
    TextView detailView;
    TextView jobView;
    ImageView staffImage;
    View phoneButton;
    View facebookButton;

    /**
     * view must be an inflated staff cell; any id it lacks leaves that field null.
     */
    public StaffViewHolder(View view) {
        nameView = view.findViewById(R.id.my_Id_TextView_Staff_Name);
        detailView = view.findViewById(R.id.my_Id_TextView_Staff_Detail);
        jobView = view.findViewById(R.id.my_Id_TextView_Staff_Job);
        staffImage = view.findViewById(R.id.my_Id_ImageView_Staff);
        phoneButton = view.findViewById(R.id.my_Id_Button_Staff_Phone);
        facebookButton = view.findViewById(R.id.my_Id_Button_Staff_Facebook);
    }
}
