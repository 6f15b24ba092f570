/*
 * Issues an HTTP GET through Volley and hands a JSON array body to a VolleyTaskListenerArray. A
 * constructor stores the URL, up to two custom header pairs and the listener. execute builds a
 * StringRequest whose overrides add the headers and reject any body that is not a JSON array. A
 * per-call RequestQueue stops itself when the request finishes, and the array or the error reaches
 * the listener after any progress dialog is dismissed.
 */
package com.jalvaLix.Networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomVolleyGetArray {

    private String JSON_URL;
    private ProgressDialog mProgDialog;
    private VolleyTaskListenerArray taskListener;
    private Context context;
    private String progressMessage;

    private String headers1, headerValue1;
    private String headers2, headerValue2;
    private String headers3, headerValue3;
    /**
     * Initial timeout in milliseconds, so 20 000 ms.
     */
    private int requestTimeout = 20 * 1000;
    /**
     * Maximum number of retries after the first attempt.
     */
    private int requestFailureCount = 1;
    /**
     * Each retry adds timeout × multiplier, so the one retry waits 40 000 ms.
     */
    private int backOffMulti = 1;

    /**
     * Only the first header pair is set; getHeaders skips the null second pair.
     */
    public CustomVolleyGetArray(VolleyTaskListenerArray taskListener, String url,
                           String headers1, String headerValue1, Context context)
    {
        JSON_URL = url;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headerValue1 = headerValue1;
    }


    /**
     * A pair whose name or value is null is not sent.
     */
    public CustomVolleyGetArray(VolleyTaskListenerArray taskListener, String url,
                           String headers1, String headerValue1, String headers2, String headerValue2, Context context)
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
     * Returns immediately, and the listener is called later on the main thread; every call creates
     * a new request and queue.
     */
    public void execute()
    {
        // The dialog is shown only when one has been set, and each listener dismisses it before
        // calling taskListener.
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

                        // The body was already checked as a JSON array in parseNetworkResponse,
                        // and it is logged whole under RESPONSE; on a parse failure null would be
                        // passed to postExecute.
                        JSONArray jArray = null;

                        try {
                            Log.d("RESPONSE", response);
                            jArray = new JSONArray(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        taskListener.postExecute(jArray);
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }
                        // Receives network failures, timeouts after the retry, HTTP error statuses
                        // and the ParseError for a body that is not an array.
                        taskListener.onError(error);
                    }
                }
        )

        {
            // Defaults are put first, so a custom header with the same name overrides them.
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

            @Override
            protected Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                try {
                    Log.d("HEADERS", "" + response.headers);
                    // The charset comes from Content-Type, falling back to ISO-8859-1 in Volley's
                    // parser.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    // A JSON object reply, like any other non-array body, fails here and arrives
                    // at onErrorResponse as a ParseError.
                    JSONArray jArray = new JSONArray(jsonString);
                    return Response.success(jArray.toString(), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // A new queue is created and started on each call to execute, and stopped once its
        // request has finished.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The single request finishing, in any way, stops the queue and its threads.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                requestQueue.stop();
            }
        });
        // Two attempts in total, timing out at 20 000 ms and then 40 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, requestFailureCount,
                backOffMulti));

        requestQueue.add(stringRequest);

    }


}
