/*
 * Lists ranked words from the dictionary, restores the last opened position, and opens the result
 * screen for a tapped word. onCreateView loads the static entries list from getRankedWords only
 * while it is empty, attaches a ResultListAdapter and scrolls to the index saved under
 * "3000scroll". The click handler writes that index back after opening a word. Rows from index 500
 * up open only when ActivationFragment.refreshActivationState reports visible; otherwise
 * MainActivity.showLockAnimation runs. The tab callbacks make MainActivity's camera button
 * visible.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;

import java.util.ArrayList;

import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

public class Words3000Fragment extends BaseFragment {

    /**
     * Static and shared by every instance: once loaded, it is reused across view recreation and
     * not reloaded while it is non-empty.
     */
    public static ArrayList entries;
    ResultListAdapter adapter;
    private ListView listView;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.cameraButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTabPaused() {
        super.onTabPaused();
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        MainActivity mainActivity = (MainActivity) getActivity();
        // Unlike onTabShown, this sets visibility directly, so it has to be called on the main
        // thread.
        mainActivity.cameraButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    } // Call when Fragment is attach to activity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    } // Call when start creating Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_3000, container, false);

        listView = view.findViewById(R.id.my_Id_ListView);

        if(entries == null) {
            entries = new ArrayList();
        }

        if(entries.size() == 0) {
            entries = DictionaryDatabase.getInstance(getActivity()).getRankedWords();
        }

        if(adapter == null)
            adapter = new ResultListAdapter(getActivity());

        listView.setAdapter(adapter);

        // Defaults to 0, the top of the list, when nothing has been saved yet.
        int savedPosition = (PreferenceManager.getDefaultSharedPreferences(getActivity())).getInt("3000scroll", 0);
        listView.setSelection(savedPosition);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent nextScreen = new Intent(getActivity(), My_Activity_English_Kurdish_Result.class);
                // arg2 is the clicked row's position and is used directly as an index into
                // entries, so the adapter's rows must line up with that list.
                WordEntry2 entry = (WordEntry2) entries.get(arg2);
                // Positions 0 to 499 are always open. For example, tapping row 499 opens it, while
                // row 500 opens only if refreshActivationState(...).visible is true.
                if(arg2 < 500 || (ActivationFragment.refreshActivationState(getActivity()).visible)) {
                    // History is recorded with the word and the value 1 before the result screen
                    // is started.
                    WordEntry.addHistory(getActivity(), entry.word,1);
                    getActivity().startActivity(nextScreen);
                    // The result screen gets its word through this static field rather than an
                    // intent extra.
                    My_Activity_English_Kurdish_Result.currentEntry = entry;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    // Saving the tapped index makes the next onCreateView scroll back to this
                    // word; a locked tap leaves the saved index unchanged.
                    editor.putInt("3000scroll", arg2);
                    editor.apply();
                }
                else
                {
                    ((MainActivity)getActivity()).showLockAnimation();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    } // Call when Fragment start visible
}
