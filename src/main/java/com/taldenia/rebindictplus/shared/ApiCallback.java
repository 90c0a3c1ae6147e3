package com.taldenia.rebindictplus.shared;

import com.android.volley.VolleyError;

/**
 * Gets the reply of a RemoteSettings request: the body text, or the error when none came.
 */
public interface ApiCallback {
    void onResponse(String response);

    void onError(VolleyError error);
}
