/*
 * Provides an idiom search tab inside MainActivity. Each text change in the SearchView is passed
 * through AppUtils.normalizePersianText and then DictionaryDatabase.searchIdioms, and the result
 * replaces the static idioms list that row clicks read by position. When the view is built while
 * that list is empty, it is filled with the results for "a". Tapping a row either shows
 * MainActivity's lock animation, or records the phrase in history and opens
 * My_Activity_Idiom_Reslut, passing the chosen Phrase through that activity's static idiom field.
 * The tab callbacks keep MainActivity's camera button visible and take focus off the search field
 * when the tab is left.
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
import com.taldenia.rebindictplus.activities.My_Activity_Idiom_Reslut;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.dictionary.db.DictionaryDatabase;
import app.common.model.Phrase;
import app.common.model.WordEntry;

import java.util.ArrayList;

public class IdiomSearchFragment extends BaseFragment implements  SearchView.OnQueryTextListener {
    public SearchView searchView;
    IdiomSearchAdapter resultAdapter;
    /**
     * Static, so the last result set outlives this fragment instance and a recreated view reuses
     * it without a new query; it is a raw list, and each item is cast to Phrase when its row is
     * tapped.
     */
    public static ArrayList idioms;
    private ListView resultList;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The host must be a MainActivity for this cast to succeed, and getActivity() returns null
        // if the fragment is not attached.
        final MainActivity activity = (MainActivity) getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cameraButton.setVisibility(View.VISIBLE);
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
        final MainActivity activity = (MainActivity) getActivity();
        activity.cameraButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        // Leaving the tab clears focus from the search field, so it does not keep input focus
        // while another tab is shown.
        clearViewFocus(searchView);
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before the keyboard call so that the soft input is directed at this
        // view.
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        // toggleSoftInput flips the keyboard state rather than only showing it. With
        // HIDE_IMPLICIT_ONLY it hides the keyboard only if it was shown implicitly, so a call made
        // while such a keyboard is up closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void clearViewFocus(View view) {
        view.clearFocus();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idiom_search, container, false);
        searchView = (SearchView) view.findViewById(R.id.my_Id_SearchView);
        resultList = (ListView) view.findViewById(R.id.my_Id_ListView);
        // Get reference to the search plate inside SearchView
        int plateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(plateId);
        // Clear search view
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
        if (searchEditText != null) {
            // An empty hint and transparent inner backgrounds let the drawable on the SearchView
            // itself, tinted at the end of this method, show through.
            searchEditText.setHint("");
            searchEditText.setBackgroundColor(Color.TRANSPARENT);
        }
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        // Configure and set data
        searchView.setOnQueryTextListener(this);
        searchView.requestFocus();

        // Set search result list
        if (idioms == null) {
            // A null list is replaced first so the size check cannot fail. An empty list triggers
            // the seed query for "a", whether it is new or was left empty by a search with no
            // hits.
            idioms = new ArrayList();
        }
        if (idioms.size() == 0) {
            idioms = DictionaryDatabase.getInstance(getActivity()).searchIdioms("a");
        }
        // The adapter outlives view recreation, so it is created once and then attached again to
        // each new ListView.
        if (resultAdapter == null) {
            resultAdapter = new IdiomSearchAdapter(getActivity());
        }
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), My_Activity_Idiom_Reslut.class);
                // The position indexes idioms, which onQueryTextChange replaces as a whole; this
                // lookup stays aligned with the rows only because the adapter is notified right
                // after each replacement.
                Phrase phrase = (Phrase) idioms.get(position);
                    // Without visible activation, phrases with order 200 or more are blocked. An
                    // order of 150 opens normally; an order of 200 shows the lock animation and
                    // returns before any history entry or navigation.
                    if (!ActivationFragment.refreshActivationState(getActivity()).visible) {
                        if (phrase.order >= 200) {
                            ((MainActivity) getActivity()).showLockAnimation();
                            return;
                        }
                    }
                WordEntry.addHistory(getActivity(), phrase.headword, 777);
                getActivity().startActivity(intent);
                // startActivity only queues the launch. Setting the static field right after it
                // still completes in this callback, before the new activity is created on the main
                // thread.
                My_Activity_Idiom_Reslut.idiom = phrase;
            }
        });
        showKeyboard(searchView);
        // The cast requires the SearchView's background to be a shape (GradientDrawable) and
        // throws otherwise; its fill and its 2-pixel stroke both come from theme attributes.
        GradientDrawable gradientDrawable = (GradientDrawable) searchView.getBackground();
        gradientDrawable.setColor(ThemeHelper.getInstance().resolveThemeAttribute(getActivity(),R.attr.mColor_SearchView_BackGround));
        gradientDrawable.setStroke(2, ThemeHelper.getInstance().resolveThemeAttribute(getActivity(),R.attr.mColor_SearchView_Stroke));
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
    public boolean onQueryTextChange(String searchText) {
        // The normalized text is used for both the query and the adapter's highlight, so the
        // highlight matches what was searched.
        searchText = AppUtils.getInstance().normalizePersianText(searchText);
        idioms = DictionaryDatabase.getInstance(getActivity()).searchIdioms(searchText);
        if (resultAdapter == null) {
            resultAdapter = new IdiomSearchAdapter(getActivity());
            resultList.setAdapter(resultAdapter);
        }
        resultAdapter.setQuery(searchText);
        resultAdapter.notifyDataSetChanged();
        // The list scrolls back to the top only when there are results; a query with no hits
        // leaves the list where it was.
        if (idioms.size() > 0) {
            resultList.smoothScrollToPosition(0);
        }
        // Returning false lets the SearchView run its default handling, such as showing
        // suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchText) {
        // Submitting only drops focus, because results are already updated on every keystroke.
        // Returning true marks the submit as handled, so the SearchView does not launch its
        // default search.
        searchView.clearFocus();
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
