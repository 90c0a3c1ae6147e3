/*
 * Runs an as-you-type search over the dictionary's sentences and lists the matches, showing
 * MainActivity's camera button on this tab. onCreateView styles the SearchView, loads a default
 * result set into the static results list, attaches a SentenceSearchAdapter2 and raises the
 * keyboard. After that, onQueryTextChange builds an SQL tail from the normalized text, replaces
 * results from DictionaryDatabase.getSentences, and sets the adapter's highlightText before
 * notifyDataSetChanged. Because results is static, it outlives the fragment, and the default query
 * runs only while the list is empty. Leaving the tab clears focus from the search field.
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
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.util.ArrayList;

import app.dictionary.db.DictionaryDatabase;

public class EnglishKurdishSearchFragment2 extends BaseFragment
        implements SearchView.OnQueryTextListener {
    /**
     * Static and shared across instances: filled by the default query on the first view creation
     * and overwritten by every query change.
     */
    public static ArrayList results;
    public SearchView searchView;
    /**
     * Created lazily in onCreateView or onQueryTextChange, whichever runs first, and kept across
     * view recreation for as long as this fragment instance lives.
     */
    SentenceSearchAdapter2 adapter;
    private ListView listView;

    /**
     * Focus is requested before toggling the keyboard so typed input goes to the given view.
     */
    public void showKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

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
        // thread or Android rejects the view change.
        mainActivity.cameraButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        // Clearing focus is the whole of this class's keyboard hiding; see hideKeyboard.
        hideKeyboard(searchView);
    }

    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }

    /**
     * Only clears focus; unlike showKeyboard, no InputMethodManager call is made.
     */
    public void hideKeyboard(final View view) {
        view.clearFocus();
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__kurdish__english_sentence, container, false);

        searchView = view.findViewById(R.id.my_Id_SearchView);
        listView = view.findViewById(R.id.my_Id_ListView);

        // getIdentifier with the full android:id name finds SearchView's internal plate and text
        // views; either lookup can yield no view, hence the null checks below.
        int searchPlateResourceId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = this.searchView.findViewById(searchPlateResourceId);

        int searchTextResourceId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText editText = (EditText) searchView.findViewById(searchTextResourceId);

        // Clearing the hint and the inner backgrounds lets the rounded background colored at the
        // end of this method show through.
        if (editText != null) {
            editText.setHint("");
            editText.setBackgroundColor(Color.TRANSPARENT);
        }

        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        }

        searchView.setOnQueryTextListener(this);

        searchView.requestFocus();

        // A list left non-empty by an earlier search is kept as is, and no default query runs.
        if (results == null) {
            results = new ArrayList();
        }

        if (results.size() == 0) {
            DictionaryDatabase dbAdapter = DictionaryDatabase.getInstance(getActivity());
            // The default tail matches 'f' in the myFree column, keeps one row per myEnglish, puts
            // shorter English text first and caps the result at 200 rows; onQueryTextChange reuses
            // the same string for an empty query.
            String text = " WHERE myFree MATCH 'f' GROUP by myEnglish ORDER BY length(myEnglish) LIMIT 200";
            results = dbAdapter.getSentences(text);
        }

        if (adapter == null) {
            adapter = new SentenceSearchAdapter2(getActivity());
        }
        // setAdapter runs on every view creation because the ListView is new each time, even when
        // the adapter is reused.
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent nextScreen = new Intent(getActivity(), My_Activity_English_Kurdish_Result.class);
            }
        });

        showKeyboard(searchView);

        // The cast relies on the layout giving the SearchView a GradientDrawable background; the
        // fill and the 2-pixel stroke take their colors from theme attributes.
        GradientDrawable shape = (GradientDrawable) searchView.getBackground();
        shape.setColor(ThemeHelper.getInstance().resolveThemeAttribute(getActivity(), R.attr.mColor_SearchView_BackGround));
        shape.setStroke(2, ThemeHelper.getInstance().resolveThemeAttribute(getActivity(), R.attr.mColor_SearchView_Stroke));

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
        // Normalizing first means the SQL match and the highlight use the same text.
        newText = AppUtils.getInstance().normalizePersianText(newText);

        // Quotes are doubled so the text stays inside the SQL string literal
        String query = "WHERE myKurdish MATCH '" + newText.replace("'", "''") + "*" + "' GROUP by myEnglish ORDER BY length(myKurdish) LIMIT 200";
        String defaultQuery = "WHERE myFree MATCH 'f' GROUP by myEnglish ORDER BY length(myEnglish) LIMIT 200";

        // Typing ba builds MATCH 'ba*', a prefix match ordered by Kurdish length. Clearing the
        // field (length 0) switches back to the default tail ordered by English length.
        if (newText.length() == 0) {
            query = defaultQuery;
        }

        DictionaryDatabase dbAdapter = DictionaryDatabase.getInstance(getActivity());
        results = dbAdapter.getSentences(query);

        // If no adapter exists yet, one is created and attached here; otherwise the existing
        // adapter is only notified.
        if (adapter == null) {
            adapter = new SentenceSearchAdapter2(getActivity());
            listView.setAdapter(adapter);
        }

        // highlightText is set before notifyDataSetChanged so the redrawn rows use the new text.
        adapter.highlightText = newText;
        adapter.notifyDataSetChanged();

        // Scrolls back to the top only when there are rows to show.
        if (results.size() > 0) {
            listView.smoothScrollToPosition(0);
        }

        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only clears focus, since results already follow each keystroke; returning
        // true marks the submit as handled.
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
    } // Call when Fragment start visible
}
