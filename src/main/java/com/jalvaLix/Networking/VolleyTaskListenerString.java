package com.jalvaLix.Networking;

import com.android.volley.VolleyError;

/**
 * Callback for CustomVolleyString that receives the raw body string or the Volley error.
 */
public interface VolleyTaskListenerString {
        void postExecute(String response);
        void onError(VolleyError error);
}
