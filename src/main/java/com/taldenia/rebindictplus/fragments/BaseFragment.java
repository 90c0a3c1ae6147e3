package com.taldenia.rebindictplus.fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of MainActivity. MainActivity calls these hooks as the page is created, shown, paused,
 * resumed, selected, unselected and destroyed; pages override the ones they need and call super.
 */
public class BaseFragment extends Fragment {

    /**
     * The page was added and its view is built.
     */
    public void onTabCreated() {
    }

    /**
     * The page became the current one.
     */
    public void onTabShown() {
    }

    /**
     * The page was left, or the main screen paused.
     */
    public void onTabPaused() {
    }

    /**
     * The page was shown, or the main screen resumed with it.
     */
    public void onTabResumed() {
    }

    /**
     * Runs after onTabShown and onTabResumed when the page becomes current.
     */
    public void onTabSelected() {
    }

    /**
     * Runs before onTabPaused when another page is chosen.
     */
    public void onTabUnselected() {
    }

    /**
     * The page is being replaced or the main screen destroyed.
     */
    public void onTabDestroyed() {
    }
}
