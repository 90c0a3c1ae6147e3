/*
 * Provides a tab that lists English sentences from DictionaryDatabase and narrows them as the user
 * types. onCreateView fills the static sentences list with a default query when it is empty,
 * attaches the adapter and styles the search box. onQueryTextChange then builds a full-text MATCH
 * clause from each edit, replaces sentences and redraws the adapter with the typed text as its
 * highlight. The tab callbacks show the activity's camera button when the tab appears and drop
 * search focus when the tab is left.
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

import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

public class EnglishKurdishSentenceFragment extends BaseFragment implements SearchView.OnQueryTextListener {

	private ListView listView;
	SentenceSearchAdapter adapter;
	/**
	 * Static, so loaded sentences outlive the fragment's view and a later onCreateView reuses them
	 * instead of querying again; each text change swaps in a new list object rather than editing
	 * this one.
	 */
	public static ArrayList sentences;
	public SearchView searchView;

	@Override
	public void onTabCreated() {
		super.onTabCreated();
	}

	@Override
	public void onTabShown() {
		super.onTabShown();

		// getActivity() is cast to MainActivity, so this tab only works when hosted there; the
		// visibility change is posted through runOnUiThread.
		MainActivity activity = (MainActivity) getActivity();
		activity.runOnUiThread(new Runnable() {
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

		MainActivity activity = (MainActivity) getActivity();
		activity.cameraButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTabUnselected() {
		super.onTabUnselected();
		// Leaving the tab drops focus from the search box, so it does not keep input focus while
		// another tab is shown.
		clearSearchFocus(searchView);
	}

	@Override
	public void onTabDestroyed() {
		super.onTabDestroyed();
	}

	public void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		// toggleSoftInput toggles the keyboard rather than forcing it open: with these flags it is
		// shown implicitly, or hidden if it was already shown implicitly.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void clearSearchFocus(View view) {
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
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment__english__kurdish_sentence, container, false);

		searchView = (SearchView) v.findViewById(R.id.my_Id_SearchView);
		listView = (ListView) v.findViewById(R.id.my_Id_ListView);

		// The SearchView's inner plate and text field are looked up by framework resource name, so
		// either lookup may yield null, which the checks below allow for.
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(searchPlateId);

		int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
		if (searchEditText != null) {
			searchEditText.setHint("");
			searchEditText.setBackgroundColor(Color.TRANSPARENT);
		}
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}

		searchView.setOnQueryTextListener(this);
		searchView.requestFocus();

		// The shared list is created lazily, and defaults are loaded only while it is empty, so
		// returning to the tab keeps the last result set.
		if (sentences == null) {
			sentences = new ArrayList();
		}

		if (sentences.size() == 0) {
			// Default content: up to 200 sentences whose myFree column matches 'f', one row per
			// distinct myEnglish, shortest first; the text is passed as a WHERE clause.
			sentences = DictionaryDatabase.getInstance(getActivity())
					.getSentences("WHERE myFree MATCH 'f' GROUP by myEnglish ORDER BY length(myEnglish)  LIMIT 200");

		}

		if (adapter == null) {
			adapter = new SentenceSearchAdapter(getActivity());

		}

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), My_Activity_English_Kurdish_Result.class);

			}
		});

		showKeyboard(searchView);

		// The cast assumes the SearchView background is a GradientDrawable; its fill and 2-pixel
		// stroke come from theme attributes, so the box follows the active theme.
		GradientDrawable background = (GradientDrawable) searchView.getBackground();
		background.setColor(ThemeHelper.getInstance().resolveThemeAttribute(getActivity(), R.attr.mColor_SearchView_BackGround));
		background.setStroke(2, ThemeHelper.getInstance().resolveThemeAttribute(getActivity(), R.attr.mColor_SearchView_Stroke));

		return v;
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

		// The normalised text is used both to build the query and as the highlight.
		String searchText = AppUtils.getInstance().normalizePersianText(newText);

		// Quotes are doubled so the text stays inside the SQL string literal
		String escapedText = searchText.replace("'", "''");
		// Prefix search: typing dog, if normalisation leaves it as is, gives WHERE myEnglish MATCH
		// 'dog*' ..., matching English entries with a token starting with dog, up to 200 rows.
		String query = "WHERE " + "myEnglish" + " MATCH '" + escapedText + "*' GROUP by myEnglish ORDER BY length(myEnglish) LIMIT 200";

		if (searchText.length() == 0) {
			// Empty input falls back to the default myFree list, capped at 100 rows here rather
			// than the 200 used in onCreateView.
			query = "WHERE myFree MATCH 'f' GROUP by myEnglish ORDER BY length(myEnglish) LIMIT 100";
		}
		sentences = DictionaryDatabase.getInstance(getActivity()).getSentences(query);

		if (adapter == null) {

			adapter = new SentenceSearchAdapter(getActivity());
			listView.setAdapter(adapter);
		}

		// The adapter receives the normalised text as highlightText before it redraws.
		adapter.highlightText = searchText;
		adapter.notifyDataSetChanged();

		if (sentences.size() > 0) {
			// Scroll back to the top so the first, shortest matches are in view; skipped when
			// nothing matched.
			listView.smoothScrollToPosition(0);
		}

		// Returning false leaves the SearchView's default handling of the change in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting only drops focus, because results already follow each edit; returning true
		// marks the submit as handled.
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
