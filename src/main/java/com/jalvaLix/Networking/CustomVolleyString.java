/*
 * Issues an HTTP GET through Volley and passes the raw response body as a string to a
 * VolleyTaskListenerString. It sends the same JSON headers, two optional header pairs and retry
 * policy as the JSON variants, but skips any body check. Each execute uses its own RequestQueue,
 * which stops when the request finishes.
 */
package com.jalvaLix.Networking;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class CustomVolleyString {

    private String JSON_URL;
    private ProgressDialog mProgDialog;
    private VolleyTaskListenerString taskListener;
    private Context context;
    private String progressMessage;

    private String headers1, headerValue1;
    private String headers2, headerValue2;
    private String headers3, headerValue3;
    /**
     * Initial timeout in milliseconds, 20 000 ms.
     */
    private int requestTimeout = 20 * 1000;
    /**
     * Maximum retries after the first attempt.
     */
    private int requestFailureCount = 1;
    /**
     * With multiplier 1 the retry timeout grows to 20 000 + 20 000 = 40 000 ms.
     */
    private int backOffMulti=1;

    /**
     * Only the first header pair is set; the second stays null and is not sent.
     */
    public CustomVolleyString(VolleyTaskListenerString taskListener, String url, String headers1, String headerValue1, Context context)
    {
        JSON_URL = url;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headerValue1 = headerValue1;
    }

    /**
     * A pair with a null name or value is skipped in getHeaders.
     */
    public CustomVolleyString(VolleyTaskListenerString taskListener, String url, String headers1, String headerValue1, String headers2, String headerValue2, Context context)
    {
        JSON_URL = url;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headers2 = headers2;
        this.headerValue1 = headerValue1;
        this.headerValue2 = headerValue2;
    }

    /**
     * Sends asynchronously and returns at once; every call builds a new request and queue.
     */
    public void execute() {
        if (mProgDialog != null) {
            mProgDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }
                        // StringRequest's default parsing is used, with no JSON check, so any body
                        // with a success status is passed on unchanged, including an empty string.
                        taskListener.postExecute(response);
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }
                        // Only network failures, timeouts and HTTP error statuses land here,
                        // because no parse step can fail.
                        taskListener.onError(error);
                    }
                }
        ) {

            // Defaults go first, so a custom pair named Accept or Content-Type replaces them.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");

                if ((headers1 != null) && (headerValue1 != null)) {
                    params.put(headers1, headerValue1);
                }

                if ((headers2 != null) && (headerValue2 != null)) {
                    params.put(headers2, headerValue2);
                }

                return params;
            }

        };

        // A new queue is created and started on each call to execute, and stopped once its
        // request has finished.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Stops this call's queue once its one request finishes, delivered, failed or cancelled.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                requestQueue.stop();
            }
        });
        // Two attempts at most, timing out at 20 000 ms and then 40 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, requestFailureCount,
                backOffMulti)
        );

        requestQueue.add(stringRequest);

    }


}
