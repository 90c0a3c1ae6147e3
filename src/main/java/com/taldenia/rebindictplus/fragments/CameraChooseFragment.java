/*
 * Offers three entry points into the camera screens and keeps MainActivity's camera button hidden
 * while this page is up. onCreateView wires the take-image, live and pick-image buttons to methods
 * that start either the real-time camera activity or the saved-image activity. For the saved-image
 * activity, the static flag My_Activity_Camera_Saved_Image.takePicture is set first: true from
 * openSavedImageCapture and false from openSavedImagePreview. The button-hiding update runs from
 * four callbacks, each casting getActivity() to MainActivity. The static hideKeyboard is called
 * while the view is built.
 */
package com.taldenia.rebindictplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Camera_Real_Time;
import com.taldenia.rebindictplus.activities.My_Activity_Camera_Saved_Image;

public class CameraChooseFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; each button only forwards to one of the open methods.
     */
    Button pickImageButton, liveButton, takeImageButton;

    /**
     * Static and takes the activity as an argument, so it works without a fragment instance.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 asks for an unconditional hide, not just one that applies only to an
        // implicitly shown keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // This page hides the main camera button. onTabSelected, onResume and onStart repeat the
        // same update, so it stays hidden whichever callback runs last.
        MainActivity mainActivity = (MainActivity) getActivity();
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

    public void openSavedImagePreview() {
        // The choice travels as static class state, not an intent extra, so it must be set before
        // startActivity and is shared by every instance of that activity.
        My_Activity_Camera_Saved_Image.takePicture = false;
        Intent nextScreen = new Intent(getActivity(), My_Activity_Camera_Saved_Image.class);
        startActivity(nextScreen);
    }

    public void openRealTimeCamera() {
        // No flag is set for the real-time camera, and its intent carries no extras.
        Intent nextScreen = new Intent(getActivity(), My_Activity_Camera_Real_Time.class);
        startActivity(nextScreen);
    }

    public void openSavedImageCapture() {
        // The true value here, against false in openSavedImagePreview, is the only difference
        // between the two saved-image entry points.
        My_Activity_Camera_Saved_Image.takePicture = true;
        Intent nextScreen = new Intent(getActivity(), My_Activity_Camera_Saved_Image.class);
        startActivity(nextScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("xxxx","onStart:3 ");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_choose, container, false);
        pickImageButton = view.findViewById(R.id.myButton_Camera_pick_image);
        liveButton = view.findViewById(R.id.myButton_Camera_start_live);
        takeImageButton = view.findViewById(R.id.myButton_Camera_take_image);
        // The mapping is take-image to capture, live to real-time camera, and pick-image to
        // preview.
        takeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSavedImageCapture();
            }
        });
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRealTimeCamera();
            }
        });
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSavedImagePreview();
            }
        });
        // Called during view creation so that any soft keyboard open in the activity, such as the
        // one the search fragment raises in showKeyboard, is closed when this page is built.
        hideKeyboard(getActivity());
        Log.e("xxxx","onStart:4 ");
        return view;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from one of the camera activities started here goes through onStart and
        // onResume, which is when these calls reapply the hidden state.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    } // Call when Fragment start visible
}
