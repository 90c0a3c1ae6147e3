/*
 * A Kurdish-to-English dictionary search tab: it inflates a search field and result list, restyles
 * the field, and reruns a database search on every text change. Results live in a static list
 * shared by all instances, seeded with the words matching "ئ" when empty, and read by position
 * when a row is tapped. A tap either plays the host's lock animation or records history and opens
 * the result screen, passing the word through a static field. Tab callbacks show the host's camera
 * button and drop the search field's focus, so the fragment must be hosted by MainActivity.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Kurdish_English_Result;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.dictionary.db.DictionaryDatabase;
import app.common.model.DictionaryWord;
import app.common.model.WordEntry;

import java.util.ArrayList;

public class KurdishEnglishSearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    /**
     * Static and raw-typed, so it survives view recreation and is shared by every instance; each
     * search replaces it with a new list rather than filling it.
     */
    public static ArrayList results;
    WordListAdapter adapter;
    private ListView resultsListView;
    public SearchView searchView ;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The cast requires the host activity to be MainActivity, otherwise a ClassCastException
        // is thrown when the tab is shown.
        final MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.runOnUiThread(new Runnable() {

            @Override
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
        final MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.cameraButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        // Dropping focus when the user leaves the tab keeps the search field from holding input
        // focus while hidden.
        this.clearViewFocus(this.searchView);
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();

    }
    public void requestSearchFocus(View view){
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so a
        // keyboard already showing would be hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    public void clearViewFocus(View view){
        view.clearFocus();
    }
    public KurdishEnglishSearchFragment() {}


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__kurdish__english_dict, container, false);
        searchView = (SearchView) view.findViewById(R.id.my_Id_SearchView);
        resultsListView = (ListView) view.findViewById(R.id.my_Id_ListView);

        // The platform's internal ids for the search plate and text field are resolved by name at
        // run time; either view may not be found, so each is only restyled after a null check.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText editText = (EditText) searchView.findViewById(searchSrcTextId);
        if (null != editText) {
            editText.setHint("");
            editText.setBackgroundColor(Color.TRANSPARENT);
        }
        if (null != searchPlate) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setOnQueryTextListener(this);
        searchView.requestFocus();

        if (results == null) results = new ArrayList<>();
        // A list emptied by a previous search is also refilled, so the tab never opens with an
        // empty list.
        if (results.size() == 0) results = DictionaryDatabase.getInstance(this.getActivity()).searchKurdishWords("ئ");

        // The adapter is reused when the view is recreated but is always reattached to the new
        // ListView.
        if (adapter == null) adapter =  new WordListAdapter(this.getActivity());
        resultsListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KurdishEnglishSearchFragment.this.getActivity(), My_Activity_Kurdish_English_Result.class);
                // The tapped row is looked up by position in the static results, so that list must
                // match what the list view currently shows.
                DictionaryWord word = (DictionaryWord) KurdishEnglishSearchFragment.results.get(position);
                // Without activation only words starting with "ئ" or ranked below 1000 are open
                if (!ActivationFragment.refreshActivationState(KurdishEnglishSearchFragment.this.getActivity()).visible
                        && !word.word.startsWith("ئ") && word.rowId >= 1000) {
                    ((MainActivity) KurdishEnglishSearchFragment.this.getActivity()).showLockAnimation();
                } else {
                    // Only taps that pass the gate are recorded in history. For example, without
                    // activation, a word with rowId 1500 not starting with "ئ" shows the lock
                    // animation and is not recorded.
                    WordEntry.addHistory(KurdishEnglishSearchFragment.this.getActivity(), word.word, 2);
                    KurdishEnglishSearchFragment.this.getActivity().startActivity(intent);
                    My_Activity_Kurdish_English_Result.searchedWord = word;
                }
            }
        });

        requestSearchFocus(this.searchView);

        /* Change the color of the searchview background  */
        GradientDrawable background = (GradientDrawable)searchView.getBackground();
        background.setColor(ThemeHelper.getInstance().resolveThemeAttribute(getActivity(),R.attr.mColor_SearchView_BackGround));
        background.setStroke(2,ThemeHelper.getInstance().resolveThemeAttribute(getActivity(),R.attr.mColor_SearchView_Stroke));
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
    public boolean onQueryTextChange(String newText) {
        // The same normalized text drives both the database query and the adapter's query, so what
        // the adapter is given matches what was searched.
        String normalizedText = AppUtils.getInstance().normalizePersianText(newText);
        results = DictionaryDatabase.getInstance(this.getActivity()).searchKurdishWords(normalizedText);
        if (adapter == null) {
            adapter =  new WordListAdapter(this.getActivity());
            resultsListView.setAdapter(adapter);
        }

        adapter.setQuery(normalizedText);
        adapter.notifyDataSetChanged();
        // The list scrolls back to the top only when there are results, so an empty result list is
        // not scrolled.
        if (results.size() > 0)
            resultsListView.smoothScrollToPosition(0);
        // Returning false leaves the SearchView's default handling for text changes in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // on enter key, drop the focus from the search field
        searchView.clearFocus();
        // Returning true marks the submit as handled, so the SearchView performs no default submit
        // action.
        return true;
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
