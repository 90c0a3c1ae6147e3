/*
 * Fragment that only inflates a fixed layout and adds no behavior of its own.
 */
package com.taldenia.rebindictplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.R;

public class My_Fragment_Place_Only extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_my__fragment__place__only, container, false);
    }
}
