/*
 * Searches dictionary words in one of five languages and lists the results in a tab of
 * MainActivity. The static searchMode code (50 to 54) picks the language: the language buttons set
 * it, currentColumnName maps it to a table column, and updateLanguageBar underlines the chosen
 * button and can clear the query with setQuery. Each text change builds a MATCH clause on that
 * column and replaces the static results list, which the item click handler indexes by position. A
 * clicked entry opens in My_Activity_5Lang_Result only when a name check or the activation state
 * allows it; otherwise MainActivity shows its lock animation.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SearchView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_5Lang_Result;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.model.Contributor;
import app.dictionary.db.DictionaryDatabase;

import java.util.ArrayList;

public class FiveLangSearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, View.OnTouchListener {

	private ListView listView;
	/**
	 * Language code shared by every instance and passed as-is to searchWordsByLanguage. Values
	 * outside 50 to 54 make currentColumnName fall back to myEnglish and leave every underline
	 * hidden.
	 */
	public static int searchMode; // 50-Eng, 51-Kur, 52-Arabic,
									// 53-Persian, 54 Turkish //
	SearchResultAdapter adapter;

	Button englishButton, kurdishButton, arabicButton, persianButton, turkishButton;
	View englishBar, kurdishBar, arabicBar, persianBar, turkishBar;

	public SearchView searchView;
	public HorizontalScrollView scrollView;
	/**
	 * Static result list read by position when a row is clicked. Each search replaces it rather
	 * than editing it, and it survives view recreation, so onCreateView runs the default search
	 * only while it is empty.
	 */
	public static ArrayList results = null;

	@Override
	public void onTabCreated() {
		super.onTabCreated();
	}

	@Override
	public void onTabShown() {
		super.onTabShown();

		MainActivity activity = (MainActivity) getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.cameraButton.setVisibility(View.VISIBLE);
			}
		});

		// Passing false redraws the underline for the current searchMode but keeps whatever query
		// is typed.
		updateLanguageBar(false);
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
		clearSearchFocus(searchView);
	}

	@Override
	public void onTabDestroyed() {
		super.onTabDestroyed();
	}

	public void onArabicClick(View view) {
		searchMode = 52;
		// Uses adapter without a null check, so these language handlers expect onCreateView to
		// have run; searchMode is set first so updateLanguageBar underlines the new language.
		adapter.notifyDataSetChanged();
		updateLanguageBar(true);
	}

	public void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public void onEnglishClick(View view) {
		searchMode = 50;
		adapter.notifyDataSetChanged();
		updateLanguageBar(true);
	}

	public String currentColumnName() {

		// Maps the language code to its column; for example 53 gives myPersian, and any unlisted
		// value gives myEnglish.
		if (searchMode == 50) {
			return "myEnglish";
		}
		if (searchMode == 51) {
			return "myKurdish";
		}
		if (searchMode == 52) {
			return "myArabic";
		}
		if (searchMode == 53) {
			return "myPersian";
		}
		if (searchMode == 54) {
			return "myTurkish";
		}

		return "myEnglish";
	}

	public void onKurdishClick(View view) {
		searchMode = 51;
		adapter.notifyDataSetChanged();
		updateLanguageBar(true);
	}

	public void onPersianClick(View view) {
		searchMode = 53;
		adapter.notifyDataSetChanged();
		updateLanguageBar(true);
	}

	public void clearSearchFocus(View view) {
		view.clearFocus();
	}

	public void onTurkishClick(View view) {
		searchMode = 54;
		adapter.notifyDataSetChanged();
		updateLanguageBar(true);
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
		View v = inflater.inflate(R.layout.fragment_5lang_search, container, false);

		englishButton = (Button) v.findViewById(R.id.my_id_button_english);
		kurdishButton = (Button) v.findViewById(R.id.my_id_button_kurdish);
		arabicButton = (Button) v.findViewById(R.id.my_id_button_arabic);
		persianButton = (Button) v.findViewById(R.id.my_id_button_persian);
		turkishButton = (Button) v.findViewById(R.id.my_id_button_turkish);

		englishBar = (View) v.findViewById(R.id.my_id_5lang_lower_bar_english);
		kurdishBar = (View) v.findViewById(R.id.my_id_5lang_lower_bar_kurdish);
		arabicBar = (View) v.findViewById(R.id.my_id_5lang_lower_bar_arabic);
		persianBar = (View) v.findViewById(R.id.my_id_5lang_lower_bar_persian);
		turkishBar = (View) v.findViewById(R.id.my_id_5lang_lower_bar_turkish);

		// All five buttons and the scroller share this fragment's onTouch, which pauses the swipe
		// menu during a touch while the click listeners still fire.
		englishButton.setOnTouchListener(this);
		kurdishButton.setOnTouchListener(this);
		arabicButton.setOnTouchListener(this);
		persianButton.setOnTouchListener(this);
		turkishButton.setOnTouchListener(this);

		englishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onEnglishClick(view);
			}
		});
		kurdishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onKurdishClick(view);
			}
		});
		arabicButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onArabicClick(view);
			}
		});
		persianButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onPersianClick(view);
			}
		});
		turkishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onTurkishClick(view);
			}
		});

		englishButton.setOnTouchListener(this);

		searchView = (SearchView) v.findViewById(R.id.my_Id_SearchView);
		listView = (ListView) v.findViewById(R.id.my_Id_ListView);

		scrollView = (HorizontalScrollView) v.findViewById(R.id.my_id_horszontal_scroll_view);
		scrollView.setOnTouchListener(this);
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

		if (results == null) {
			results = new ArrayList();
		}

		// On first creation, or after an empty result, the mode is reset to English and words
		// matching 'a*' are loaded (up to 200) with a as the search text; updateLanguageBar(true)
		// then underlines English and clears the query.
		if (results.size() == 0) {
			searchMode = 50;
			String query = "WHERE " + currentColumnName() + " MATCH 'a*' LIMIT 200";
			results = DictionaryDatabase.getInstance(getActivity()).searchWordsByLanguage(query, "a", searchMode);
			updateLanguageBar(true);
		}

		if (adapter == null) {
			adapter = new SearchResultAdapter(getActivity());

		}

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), My_Activity_5Lang_Result.class);

				// The clicked row is looked up in the static results list by position and cast to
				// Contributor.
				Contributor c = (Contributor) results.get(position);

				// Names starting with lowercase a or b open for everyone; other entries need
				// refreshActivationState to report visible. For example apple opens, while cat or
				// Apple opens only when that flag is true.
				if (c.name.startsWith("a") || c.name.startsWith("b") || ActivationFragment.refreshActivationState(getActivity()).visible) {
					// The chosen entry is handed over through a static field set before the
					// activity starts, not through the Intent.
					My_Activity_5Lang_Result.currentWord = c;
					getActivity().startActivity(intent);
				} else {
					MainActivity activity = (MainActivity)getActivity();
					activity.showLockAnimation();
				}

			}
		});

		showKeyboard(searchView);

		// The cast assumes a GradientDrawable background; fill and 2-pixel stroke follow the
		// current theme attributes.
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

		// Normalised text feeds the query, the search text argument and the adapter's highlight.
		String searchText = AppUtils.getInstance().normalizePersianText(newText);

		if (searchText.length() == 0) {
			// Empty input always reruns the English 'a*' search with code 50, whatever language is
			// selected; searchMode itself is left unchanged.
			results = DictionaryDatabase.getInstance(getActivity()).searchWordsByLanguage("WHERE myEnglish MATCH 'a*' LIMIT 200", "a", 50);
		} else {
			// Quotes are doubled so the text stays inside the SQL string literal
			String escapedText = searchText.replace("'", "''");
			// With Kurdish selected (51) and input ro, if normalisation leaves it as is, the
			// clause is WHERE myKurdish MATCH 'ro*' LIMIT 200, and the current searchMode is
			// passed along.
			String query = "WHERE " + currentColumnName() + " MATCH '" + escapedText + "*' LIMIT 200";
			results = DictionaryDatabase.getInstance(getActivity()).searchWordsByLanguage(query, searchText, searchMode);
		}

		if (adapter == null) {

			adapter = new SearchResultAdapter(getActivity());
			listView.setAdapter(adapter);
		}

		// adapter.setQuery hands over the normalised text before the redraw.
		adapter.setQuery(searchText);
		adapter.notifyDataSetChanged();

		if (results.size() > 0) {
			// Scroll back to the top only when there are rows to show.
			listView.smoothScrollToPosition(0);
		}

		// Returning false leaves the SearchView's default handling of the change in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting only drops focus, since results already follow each edit; true marks the
		// submit as handled.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A touch on a language button or the scroller turns the swipe menu off until the touch ends
		// (ACTION_UP or ACTION_CANCEL). Returning false still lets the clicks and scrolls go through.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			MainActivity.swipeMenuEnabled = false;

		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			MainActivity.swipeMenuEnabled = true;
		}

		return false;
	}

	/**
	 * Hides all five underlines, then shows only the one for searchMode, so exactly one is visible
	 * for codes 50 to 54 and none otherwise. With clearQuery true the search text is emptied
	 * through setQuery with submit set, so SearchView may report the change to its listeners.
	 */
	public void updateLanguageBar(boolean clearQuery) {

		englishBar.setVisibility(View.INVISIBLE);
		kurdishBar.setVisibility(View.INVISIBLE);
		arabicBar.setVisibility(View.INVISIBLE);
		persianBar.setVisibility(View.INVISIBLE);
		turkishBar.setVisibility(View.INVISIBLE);

		if (searchMode == 50) {
			englishBar.setVisibility(View.VISIBLE);
		} else if (searchMode == 51) {
			kurdishBar.setVisibility(View.VISIBLE);
		} else if (searchMode == 52) {
			arabicBar.setVisibility(View.VISIBLE);
		} else if (searchMode == 53) {
			persianBar.setVisibility(View.VISIBLE);
		} else if (searchMode == 54) {
			turkishBar.setVisibility(View.VISIBLE);
		}

		if (clearQuery) {

			searchView.setQuery("", true);
		}
	}

}
