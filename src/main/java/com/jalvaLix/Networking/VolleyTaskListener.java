/*
 * Callback for CustomVolleyGet that receives the parsed JSON object or the Volley error.
 */
package com.jalvaLix.Networking;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyTaskListener {
        void postExecute(JSONObject response);
        void onError(VolleyError error);
}
