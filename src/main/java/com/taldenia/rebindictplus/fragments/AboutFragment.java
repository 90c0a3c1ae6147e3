/*
 * Lists the lessons in a grid and opens a tapped lesson's screen. The list lives in a static
 * field, so it is shared by every instance and outlives the page. The click handler passes the
 * chosen lesson through My_Activity_Lesson_Result's static field before starting that activity.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.My_Activity_Lesson_Result;

import app.common.model.Example;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

/**
 * Grid of the lessons. A tapped lesson opens its dialogue and audio. The list is static, so it is
 * read from the menu database once.
 */
public class AboutFragment extends BaseFragment {

    public static ArrayList lessonItems;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        gridView = view.findViewById(R.id.my_Id_GridView);

        // An empty list counts as unread, so an empty or failed read is tried again the next time
        // the view is built.
        if (lessonItems == null || lessonItems.size() == 0) {
            lessonItems = DictionaryDatabase.getInstance(getActivity()).getLessons();
        }
        gridView.setAdapter(new LessonMenuAdapter(getActivity()));
        // The handler indexes lessonItems by grid position, so the grid's cells must follow
        // lessonItems' order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lesson is set before startActivity so the new screen finds it when it
                // starts.
                My_Activity_Lesson_Result.lesson = (Example) lessonItems.get(position);
                startActivity(new Intent(getActivity(), My_Activity_Lesson_Result.class));
            }
        });
        return view;
    }
}
