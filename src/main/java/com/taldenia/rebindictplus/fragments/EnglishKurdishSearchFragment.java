/*
 * Provides the English-to-Kurdish search tab: a themed SearchView over a result list. The static
 * results list is filled from DictionaryDatabase, at first with the query "a" and then on each
 * keystroke with the normalized query, and a WordSearchAdapter is refreshed after each fill.
 * Tapping a row looks up the same index in results and either shows the lock animation or records
 * history and opens the result activity. The tab callbacks show MainActivity's camera button and
 * clear search focus when the tab is left.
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

import app.dictionary.db.DictionaryDatabase;
import app.common.model.WordEntry2;
import app.common.model.WordEntry;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_English_Kurdish_Result;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import java.util.ArrayList;

public class EnglishKurdishSearchFragment extends BaseFragment
    implements SearchView.OnQueryTextListener {

  /**
   * Static, so it survives view recreation. It is replaced on every query, and row clicks read it
   * by position.
   */
  public static ArrayList results;
  public SearchView searchView;
  WordSearchAdapter adapter;
  private ListView resultList;

  @Override
  public void onTabCreated() {
    super.onTabCreated();
  }

  @Override
  public void onTabShown() {
    super.onTabShown();
    // Assumes the host activity is MainActivity; the cast fails otherwise.
    final MainActivity activity = ((MainActivity) getActivity());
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
    ((MainActivity) getActivity()).cameraButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTabUnselected() {
    super.onTabUnselected();
    // This only clears focus; it does not explicitly close the soft keyboard.
    hideKeyboard(searchView);
  }

  @Override
  public void onTabDestroyed() {
    super.onTabDestroyed();
  }

  public void showKeyboard(View view) {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    view.requestFocus();
    view.setFocusableInTouchMode(true);
    // This toggles the keyboard, so it can also hide a keyboard that is already shown implicitly.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  public void hideKeyboard (View view) {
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view =
        inflater.inflate(R.layout.fragment_english_kurdish_dict_search, container, false);
    searchView = (SearchView)view.findViewById(R.id.my_Id_SearchView);
    resultList = (ListView)view.findViewById(R.id.my_Id_ListView);

    // Finds the SearchView's internal plate and text field by resource name; the null checks below
    // handle a lookup that finds nothing.
    int searchPlateId = searchView.getContext().getResources().getIdentifier(
        "android:id/search_plate", null, null);
    View searchPlate = searchView.findViewById(searchPlateId);
    int searchSrcTextId = searchView.getContext().getResources().getIdentifier(
        "android:id/search_src_text", null, null);
    EditText searchEditText = (EditText)searchView.findViewById(searchSrcTextId);
    if (searchEditText != null) {
      searchEditText.setHint("");
      searchEditText.setBackgroundColor(Color.TRANSPARENT);
    }
    if (searchPlate != null) {
      searchPlate.setBackgroundColor(Color.TRANSPARENT);
    }

    searchView.setOnQueryTextListener(this);
    searchView.requestFocus();
    // The default query runs only while the list is empty, so earlier results persist when the
    // view is recreated.
    if (results == null) {
      results = new ArrayList<>();
    }
    if (results.size()==0){
      results = DictionaryDatabase.getInstance(getActivity()).searchWords("a");
    }
    // The adapter is kept across view recreations and reattached to the new ListView.
    if (adapter == null) {
      adapter = new WordSearchAdapter(getActivity());
    }
    resultList.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {

        Intent intent = new Intent(getActivity(),
                                   My_Activity_English_Kurdish_Result.class);
        WordEntry2 entry = (WordEntry2) results.get(position);
        // Without visible activation, words not starting with "a" at rowId 500 or higher are
        // blocked and only the lock animation runs.
        if (!ActivationFragment.refreshActivationState(getActivity()).visible && !entry.word.startsWith("a") && entry.rowId >= 500) {
          ((MainActivity) getActivity()).showLockAnimation();
        } else {
          // Sets the static currentEntry, which the result activity reads as the selected entry.
          WordEntry.addHistory(getActivity(), entry.word, 1);
          getActivity().startActivity(intent);
          My_Activity_English_Kurdish_Result.currentEntry = entry;
        }
      }
    });
    showKeyboard(searchView);
    // Theming
    GradientDrawable searchViewBackground =
        (GradientDrawable)searchView.getBackground();
    searchViewBackground.setColor(
        ThemeHelper.getInstance().resolveThemeAttribute(
            getActivity(), R.attr.mColor_SearchView_BackGround));
    // The stroke is 2 pixels wide.
    searchViewBackground.setStroke(
        2, ThemeHelper.getInstance().resolveThemeAttribute(
            getActivity(), R.attr.mColor_SearchView_Stroke));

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
    // The text is normalized first, so the query and the adapter's highlight use the same string.
    String fixedQuery = AppUtils.getInstance().normalizePersianText(newText);
    results = DictionaryDatabase.getInstance(getActivity()).searchWords(fixedQuery);
    if (adapter == null) {
      adapter = new WordSearchAdapter(getActivity());
      resultList.setAdapter(adapter);
    }
    adapter.setSearchQuery(fixedQuery);
    adapter.notifyDataSetChanged();
    // Scrolls to the top only when there are rows to show.
    if (results.size() > 0) {
      resultList.smoothScrollToPosition(0);
    }

    // Returning false leaves the SearchView's default handling in place.
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Dropping focus on submit hides the cursor; returning true marks the submit as handled.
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
