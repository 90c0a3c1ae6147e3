/*
 * Lists the search history from DictionaryDatabase in a tab, with a trash button that clears it
 * after a confirm dialog and row taps that open the result screen for each entry's type.
 * onCreateView inflates the views and then calls reloadList once they exist; onTabResumed and a
 * confirmed clear call it again, each time replacing the public static history list that the row
 * click handler indexes. Showing or selecting the tab hides MainActivity's camera button.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;
import com.taldenia.rebindictplus.activities.My_Activity_Idiom_Reslut;
import com.taldenia.rebindictplus.activities.My_Activity_Kurdish_English_Result;
import app.common.dialog.AlertDialog;
import app.common.dialog.IndexSelectionListener;
import app.common.model.WordEntry;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {
    private ListView listView;
    /**
     * Replaced by a new list on every reload rather than refilled, so a reference kept elsewhere
     * does not follow later reloads.
     */
    public static ArrayList<WordEntry> history;
    /**
     * Created lazily by reloadList and kept for later reloads.
     */
    ResultListAdapter2 adapter;

    ImageButton trashButton;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The camera button is hidden on both onTabShown and onTabSelected, posted to the UI thread.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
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
        reloadList();
        Log.d("mytag2", "didSlideToRightMore: ");
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }
    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }

    /**
     * Refetches history from the database, shows the trash button only for a non-empty list,
     * creates the adapter once and reattaches it before notifyDataSetChanged. trashButton and
     * listView must already be assigned by onCreateView, since both are used without null checks.
     */
    public void reloadList() {
        if (history == null) {
            history = new ArrayList();
        }
        history = DictionaryDatabase.getInstance(getActivity()).getHistory();
        // Example: an empty history hides the trash button; one entry or more shows it.
        if (history.size() == 0) {
            trashButton.setVisibility(View.INVISIBLE);
        } else {
            trashButton.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ResultListAdapter2(getActivity());
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_history, container, false);
        listView = view.findViewById(R.id.my_Id_ListView);
        trashButton = (ImageButton) view.findViewById(R.id.my_Id_Image_Button_Trash);
        trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<String>();
                items.add("\u0628\u0647\u200c\u06b5\u06ce");
                // The options are passed in this order, and the listener acts only on index 0, the
                // first.
                items.add("\u0646\u0647\u200c\u062e\u06ce\u0631");
                AlertDialog dlg = new AlertDialog(getActivity(), "\u062f\u06b5\u0646\u06cc\u0627\u06cc\u061f",
                        "\u062f\u06b5\u0646\u06cc\u0627\u06cc \u0643\u0647\u200c \u062f\u0647\u200c\u062a\u0647\u200c\u0648\u06ce\u062a \u0647\u0647\u200c\u0645\u0648\u0648 \u06af\u0647\u200c\u0695\u0627\u0646\u0647\u200c\u0643\u0627\u0646\u06cc \u067e\u06ce\u0634\u0648 \u0628\u0633\u0695\u06cc\u062a\u0647\u200c\u0648\u0647\u200c\u061f",
                        items, new IndexSelectionListener() {
                      @Override
                      public void select(int index) {
                          if (index == 0) {
                              // Only the database history is cleared here; no preference keys are
                              // touched, unlike the favorites clear.
                              DictionaryDatabase.getInstance(getActivity()).clearHistory();
                              reloadList();
                          }
                      }
                  });
                dlg.show();
            }
        });
        // Called only after listView and trashButton are assigned above, because reloadList sets
        // the button's visibility and the list's adapter.
        reloadList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the static history list directly, so it assumes
                    // that list matches the rows shown.
                    WordEntry entry = history.get(position);
                    Intent intent;
                    // entry.type picks the target: 777 opens the idiom screen, 1 English-Kurdish
                    // and 2 Kurdish-English, each receiving its entry through a static field
                    // before startActivity; any other type does nothing.
                    if (entry.type == 777) {
                        intent = new Intent(getActivity(), My_Activity_Idiom_Reslut.class);
                        My_Activity_Idiom_Reslut.idiom = entry.idiomInfo;
                    } else if (entry.type == 1) {
                        intent = new Intent(getActivity(), My_Activity_English_Kurdish_Result.class);
                        My_Activity_English_Kurdish_Result.currentEntry = entry.termInfo;
                    } else if (entry.type == 2) {
                        intent = new Intent(getActivity(), My_Activity_Kurdish_English_Result.class);
                        My_Activity_Kurdish_English_Result.searchedWord = entry.meaningInfo;
                    } else {
                        return;
                    }
                    getActivity().startActivity(intent);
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
    }
}
