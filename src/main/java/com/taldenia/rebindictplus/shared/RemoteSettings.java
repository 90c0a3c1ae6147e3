package com.taldenia.rebindictplus.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the app's form posts with Volley and keeps the settings the server sends. Replies are read
 * in the charset their Content-Type names (Volley takes ISO-8859-1 when none is named).
 */
public class RemoteSettings {
    private static RemoteSettings instance;

    /**
     * The system property that names another server, as "http://127.0.0.1:8080". When it is set,
     * every request goes to that server instead of the one in its URL, with the URL's path kept.
     */
    public static final String SERVER_PROPERTY = "rebindict.server";

    /**
     * The settings file, on the server the translate page posts to.
     */
    private static final String SETTINGS_URL = "https://dictionary.example/dictapp/settings.json";

    private RequestQueue requestQueue;

    public static RemoteSettings getInstance() {
        if (instance == null)
            instance = new RemoteSettings();
        return instance;
    }

    private static String routeUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0)
            return url;
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * Posts params as a form and answers on the main thread: callback gets the reply's body, or the
     * error when no reply came.
     */
    public void postRequest(String url, final Map<String, String> params, final ApiCallback callback, Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(new StringRequest(Request.Method.POST, routeUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * Fetches the settings, a JSON object of texts, and stores each under "remote_" + its name:
     * price, support_phone, second_phone, kurdish_enabled and activation_blocked ("yes" or "no"),
     * api_key. Settings already stored stay when the fetch fails.
     */
    public void fetchRemoteSettings(final Context context) {
        postRequest(SETTINGS_URL, new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject settings = new JSONObject(response);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    Iterator<String> names = settings.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        editor.putString("remote_" + name, settings.getString(name));
                    }
                    editor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        }, context);
    }

    /**
     * A setting never fetched reads as its default: empty texts, and "no" for the switches.
     */
    private String getSetting(Context context, String name, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("remote_" + name, defaultValue);
    }

    public String getPriceLimit(Context context) {
        return getSetting(context, "price", "");
    }

    public String getSupportPhone(Context context) {
        return getSetting(context, "support_phone", "");
    }

    public String getSecondaryPhone(Context context) {
        return getSetting(context, "second_phone", "");
    }

    /**
     * When on, the translate page offers the target list with Kurdish (to_kurdish.json).
     */
    public boolean isKurdishEnabled(Context context) {
        return getSetting(context, "kurdish_enabled", "no").equalsIgnoreCase("yes");
    }

    /**
     * When on, refreshActivationState drops a stored activation.
     */
    public boolean isActivationBlocked(Context context) {
        return getSetting(context, "activation_blocked", "no").equalsIgnoreCase("yes");
    }

    /**
     * The API key the translate dialog sends with each request.
     */
    public String getMapsApiKey(Context context) {
        return getSetting(context, "api_key", "");
    }
}
