/*
 * Shows the common-sentence categories in a grid and opens a tapped category's sentences.
 * commonSentences is static, shared by every instance, and refilled only when null or empty. The
 * click handler indexes it by grid position and hands the category and its title to
 * My_Activity_Common_Sentences_Result through that activity's static fields.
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
import com.taldenia.rebindictplus.activities.My_Activity_Common_Sentences_Result;

import app.common.model.CommonSentence;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

/**
 * Grid of the common-sentence categories. A tapped category opens its sentences. The list is
 * static, so it is read from the menu database once.
 */
public class SearchFragment extends BaseFragment {

    public static ArrayList commonSentences;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        gridView = view.findViewById(R.id.my_Id_GridView);

        // An empty list counts as unread, so an empty read is retried the next time the view is
        // built.
        if (commonSentences == null || commonSentences.size() == 0) {
            commonSentences = DictionaryDatabase.getInstance(getActivity()).getCommonSentences();
        }
        gridView.setAdapter(new CommonSentenceAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into commonSentences, so the adapter's cells
                // must keep the list's order.
                CommonSentence sentence = (CommonSentence) commonSentences.get(position);
                My_Activity_Common_Sentences_Result.category = sentence;
                // The title is shown in the menu's language.
                My_Activity_Common_Sentences_Result.title = SettingsFragment.isEnglishLangEnabled(getActivity()) ? sentence.english : sentence.kurdish;
                // Both static fields are set before the start, so the new screen reads this
                // category rather than one chosen earlier.
                startActivity(new Intent(getActivity(), My_Activity_Common_Sentences_Result.class));
            }
        });
        return view;
    }
}
