package com.jalvaLix.Networking;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Callback for CustomVolleyGetArray that receives the parsed JSON array or the Volley error.
 */
public interface VolleyTaskListenerArray {
        void postExecute(JSONArray response);
        void onError(VolleyError error);
}
