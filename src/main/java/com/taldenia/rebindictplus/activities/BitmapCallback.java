/*
 * Delivers a Bitmap to whoever registered this callback once it is ready.
 */
package com.taldenia.rebindictplus.activities;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapReady(Bitmap bitmap);
}
