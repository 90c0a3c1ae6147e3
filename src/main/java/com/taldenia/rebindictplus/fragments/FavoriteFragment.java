/*
 * Shows the saved favorites from DictionaryDatabase in a list tab, lets the user clear them all
 * after a confirm dialog, and opens the matching result screen when a row is tapped. onCreateView
 * wires the list and the trash button. reloadList, called from onTabResumed and after a clear,
 * refetches favorites into the public static list that the row click handler indexes, so
 * onCreateView must have assigned the views before reloadList runs. Showing or selecting the tab
 * hides MainActivity's camera button.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import java.util.Map;

public class FavoriteFragment extends BaseFragment {
    private ListView listView;
    /**
     * reloadList assigns a new list here on every reload rather than refilling the old one, so a
     * reference kept elsewhere does not follow later reloads.
     */
    public static ArrayList<WordEntry> favorites;
    FavoritesAdapter adapter;
    ImageButton trashButton;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The camera button is hidden in both onTabShown and onTabSelected; posting to the UI thread
        // keeps this valid if either is called from another thread.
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
     * Refetches favorites, shows the trash button only when there is something to clear, creates
     * the adapter once and then reattaches it and calls notifyDataSetChanged so the list redraws.
     * trashButton and listView are dereferenced without checks, so onCreateView must have run
     * first or this throws a NullPointerException.
     */
    public void reloadList() {
        if (favorites == null) {
            favorites = new ArrayList();
        }
        favorites = DictionaryDatabase.getInstance(getActivity()).getFavorites();
        // Example: zero favorites hides the trash button; one or more shows it.
        if (favorites.size() == 0) {
            trashButton.setVisibility(View.INVISIBLE);
        } else {
            trashButton.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new FavoritesAdapter(getActivity());
        }
        // The adapter is set again on each reload even when it is the same instance, which rebinds
        // the list.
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

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        listView = view.findViewById(R.id.my_Id_ListView);

        trashButton = (ImageButton) view.findViewById(R.id.my_Id_Image_Button_Trash);
        trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two dialog options are passed in this order, and the listener treats index 0
                // as the confirming choice; any other index leaves everything unchanged.
                ArrayList<String> items = new ArrayList<String>();
                items.add("\u0628\u0647\u200c\u06b5\u06ce");
                items.add("\u0646\u0647\u200c\u062e\u06ce\u0631");
                AlertDialog dlg = new AlertDialog(getActivity(), "\u062f\u06b5\u0646\u06cc\u0627\u06cc\u061f",
                        "\u062f\u06b5\u0646\u06cc\u0627\u06cc \u0643\u0647\u200c \u062f\u0647\u200c\u062a\u0647\u200c\u0648\u06ce\u062a \u0647\u0647\u200c\u0645\u0648\u0648 \u0648\u0634\u0647\u200c\u0648 \u0695\u0633\u062a\u0647\u200c \u062f\u06b5\u062e\u0648\u0627\u0632\u0647\u200c\u0643\u0627\u0646 \u0628\u0633\u0695\u06cc\u062a\u0647\u200c\u0648\u0647\u200c\u061f",
                        items, new IndexSelectionListener() {
                      @Override
                      public void select(int index) {
                          if (index == 0) {
                              // The database is cleared first, so the following reloadList fetches
                              // an empty list and hides the trash button.
                              DictionaryDatabase.getInstance(getActivity()).clearFavorites();
                              reloadList();
                              SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                              SharedPreferences.Editor editor = prefs.edit();
                              // Every default SharedPreferences key whose name contains
                              // "mFavorite" anywhere is also removed, gathered via getAll and
                              // removed through one editor.
                              Map<String, ?> keys = prefs.getAll();
                              for (String key :  keys.keySet()) {
                                  if (key.contains("mFavorite")) {
                                      editor.remove(key);
                                  }
                              }
                              // commit writes synchronously on this thread; its boolean result is
                              // not checked.
                              editor.commit();
                          }
                      }
                  });
                dlg.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the static favorites list directly, so it relies on
                    // that list matching the rows the adapter shows.
                    WordEntry entry = favorites.get(position);
                    Intent intent;
                    // entry.type selects the screen: 777 opens the idiom screen, 1 the
                    // English-Kurdish screen and 2 the Kurdish-English screen, each given its data
                    // through a static field set before startActivity. Any other type returns
                    // without opening anything.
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
