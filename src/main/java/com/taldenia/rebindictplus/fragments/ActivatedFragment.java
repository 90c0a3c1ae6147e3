/*
 * Shows the stored activation code inside a fixed message and keeps the main activity's camera
 * button hidden while this tab is on screen. onCreateView reads the code from preferences and
 * splices it into the message template. It then styles the code through AppUtils.updateSpan, using
 * the color of the other text view, and hides both text views when ActivationFragment.isActivated
 * reports true. The tab callbacks cast getActivity() to MainActivity to reach cameraButton, so the
 * fragment has to be attached to a MainActivity or the cast throws.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.AppUtils;

import app.common.StringConstants;

public class ActivatedFragment extends BaseFragment {


    /**
     * Both views are assigned only in onCreateView: tebiniText supplies the highlight color and
     * codeText receives the styled message.
     */
    TextView tebiniText, codeText;

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        // The camera button is hidden on this page, both here and in onTabSelected.
        super.onTabShown();
        // The direct cast needs an attached MainActivity host; a null getActivity() throws when
        // runOnUiThread is called on it.
        MainActivity mainActivity = (MainActivity) getActivity();
        // runOnUiThread executes at once when already on the main thread and otherwise posts the
        // visibility change there, so the tab callback may arrive from any thread.
        mainActivity.runOnUiThread(new Runnable() {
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
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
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

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(
                R.layout.fragment_activated, container, false);

            tebiniText = (TextView)view.findViewById(R.id.my_Id_TextView_tebini);
            codeText = (TextView)view.findViewById(R.id.my_Id_TextView_code_bpareza);

            // The code stored under KEY_ACTIVATION_CODE is both spliced into the message and
            // passed to updateSpan as the text to style; a null value would make the replace call
            // below throw.
            String code = AppUtils.getStringPref(getActivity(), StringConstants.KEY_ACTIVATION_CODE);

            // replace swaps the fixed marker substring in the template for the code, and every
            // occurrence of that marker is replaced, so the code appears wherever the marker sits.
            String email = "\u0628\u0647\u200c\u0634\u062f\u0627\u0631\u0628\u0648\u0648\u06cc \u0628\u0647\u200c\u0695\u06ce\u0632 \u0643\u06c6\u062f\u06cc \u0686\u0627\u0644\u0627\u0643 \u0643\u0631\u062f\u0646\u0647\u200c\u0643\u0647\u200c\u062a \u0628\u0631\u06cc\u062a\u06cc\u06cc\u0647\u200c \u0644\u0647\u200c \u0632\u0632\u0632\u0632\u0632 \u062a\u0643\u0627\u06cc\u0647\u200c \u0628\u0647\u200c \u062c\u0648\u0627\u0646\u06cc \u0628\u06cc\u067e\u0627\u0631\u06ce\u0632\u0647\u200c \u0628\u06c6 \u0626\u0647\u200c\u0648\u0647\u200c\u06cc \u062f\u0648\u0627\u06cc \u0641\u06c6\u0631\u0645\u0627\u062a\u0643\u0631\u062f\u0646\u06cc \u0645\u06c6\u0628\u0627\u06cc\u0644\u0647\u200c\u0643\u0647\u200c\u062a \u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c \u0628\u0647\u200c\u0643\u0627\u0631\u06cc \u0628\u06ce\u0646\u06cc\u062a\u0647\u200c\u0648\u0647 \u0686\u0648\u0648\u0646\u0643\u0647\u200c \u0628\u06c6\u062a \u0646\u0627\u0646\u06ce\u0631\u062f\u0631\u06ce\u062a\u0647\u200c\u0648\u0647\u200c\u200c\u060c \u0648\u0647\u200c \u0626\u0647\u200c\u06af\u0647\u200c\u0631 \u0645\u06c6\u0628\u0627\u06cc\u0644\u0647\u200c\u0643\u0647\u200c\u0648 \u0628\u06af\u06c6\u0695\u06cc\u062a \u0626\u0647\u200c\u0645 \u0643\u06c6\u062f\u0647\u200c \u0643\u0627\u0631 \u0646\u0627\u0643\u0627\u062a \u0648 \u067e\u06ce\u0648\u06cc\u0633\u062a\u0647\u200c \u0643\u06c6\u062f\u06ce\u0643\u06cc \u062a\u0627\u0632\u0647\u200c \u0628\u0643\u0695\u06cc\u062a."
            .replace("\u0632\u0632\u0632\u0632\u0632", code);

            // The color is read from tebiniText at view creation, so the span uses whatever text
            // color that view resolved from the layout and theme.
            int PiURl = tebiniText.getCurrentTextColor();

            // The trailing flags here are false, true, true, while EnglishResultCell passes true,
            // false, false; their meaning is defined in AppUtils, so check there before changing
            // them.
            SpannableString Styledtext = AppUtils.getInstance().updateSpan(email, code, PiURl,
                    0, false, true, true);

            codeText.setText(Styledtext);

            // The message is still built and set before this check, and INVISIBLE keeps both
            // views' layout space rather than collapsing it.
            if(ActivationFragment.isActivated(getActivity())) {
                codeText.setVisibility(View.INVISIBLE);
                tebiniText.setVisibility(View.INVISIBLE);
            }

            return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    } // Call when Fragment start visible
}
