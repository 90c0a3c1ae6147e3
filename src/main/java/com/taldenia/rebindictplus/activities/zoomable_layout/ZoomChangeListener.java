/*
 * Callback fired when the zoomed content has panned noticeably.
 */
package com.taldenia.rebindictplus.activities.zoomable_layout;

public interface ZoomChangeListener {
    void onZoomChanged();
}
