/*
 * Sends one form-encoded POST with Volley and passes the reply text to a VolleyTaskListenerString.
 * A constructor stores the listener, URL, body map, context and up to three header name/value
 * pairs, and setters can change several of them before execute() runs. execute() shows the
 * progress dialog if one is set and builds a fresh request queue. It then posts the request with a
 * 20 s timeout and one retry. On success it calls postExecute and on failure onError, dismissing
 * the dialog in both paths.
 */
package com.syvefen.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvaLix.Networking.VolleyTaskListenerString;

import java.util.HashMap;
import java.util.Map;

public class CustomVolleyURLencodedStringResp {

	/**
	 * Optional dialog; execute and both callbacks check it for null before touching it.
	 */
	private ProgressDialog mProgDialog;
	private String URL;
	private String headers1;
	private String headers2;
	private String headers3;
	/**
	 * Returned as Map<String, String> from getParams, so every key and value must be a String when
	 * Volley encodes the body.
	 */
	private HashMap requestBody;
	private VolleyTaskListenerString listener;
	private Context context;
	private String headerValue1;
	private String headerValue2;
	private String headerValue3;
	private String msg;
	/**
	 * Milliseconds allowed for the first attempt, given to DefaultRetryPolicy.
	 */
	private int requestTimeout = 20000;
	/**
	 * Number of retries after the first attempt, so at most two attempts are made.
	 */
	private int requestFailureCount = 1;
	/**
	 * Backoff multiplier: with 1 the retry's timeout grows to 20000 + 20000 * 1 = 40000 ms.
	 */
	private int backOffMulti = 1;
	/**
	 * Replaced by each execute call; it holds only the latest request.
	 */
	private StringRequest jsonObjReq;

	public CustomVolleyURLencodedStringResp() {
		super();
	}

	// Construct with Single headers
	public CustomVolleyURLencodedStringResp(
			VolleyTaskListenerString listener, String URL, HashMap requestBody,
			String headers1, String headerValue1, Context con) {
		// With this constructor headers2, headers3 and their values stay null.
		this.URL = URL;
		this.headers1 = headers1;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context = con;
		this.headerValue1 = headerValue1;
	}

	// Construct With Two headers
	public CustomVolleyURLencodedStringResp(
			VolleyTaskListenerString listener, String URL, HashMap requestBody,
			String headers1, String headerValue1, String headers2,
			String headerValue2, Context con) {
		this.URL = URL;
		this.headers1 = headers1;
		this.headers2 = headers2;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context = con;
		this.headerValue1 = headerValue1;
		this.headerValue2 = headerValue2;
	}

	// Construct With Three headers
	public CustomVolleyURLencodedStringResp(VolleyTaskListenerString listener,
			String URL, HashMap requestBody, String headers1,
			String headerValue1, String headers2, String headerValue2,
			String headers3, String headerValue3, Context con) {
		this.URL = URL;
		this.headers1 = headers1;
		this.headers2 = headers2;
		this.headers3 = headers3;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context = con;
		this.headerValue1 = headerValue1;
		this.headerValue2 = headerValue2;
		this.headerValue3 = headerValue3;
	}

	// GETTER N SETTER
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getHeaders1() {
		return headers1;
	}

	public void setHeaders1(String headers1) {
		this.headers1 = headers1;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getHeaderValue1() {
		return headerValue1;
	}

	public void setHeaderValue1(String headerValue1) {
		this.headerValue1 = headerValue1;
	}

	public HashMap getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(HashMap requestBody) {
		this.requestBody = requestBody;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getHeaders2() {
		return headers2;
	}

	public void setHeaders2(String headers2) {
		this.headers2 = headers2;
	}

	public String getHeaderValue2() {
		return headerValue2;
	}

	public void setHeaderValue2(String headerValue2) {
		this.headerValue2 = headerValue2;
	}

	/**
	 * Each call builds and queues a new request, so calling it twice sends two POSTs and gives the
	 * listener two callbacks.
	 */
	public void execute() {

		if (mProgDialog != null) {
			mProgDialog.show();
		}

		// A new queue is built on every call, so context must be non-null here. It is stopped once
		// its request has finished.
		final RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
			@Override
			public void onRequestFinished(Request<String> request) {
				queue.stop();
			}
		});

		try {

			// A StringRequest, so the reply body reaches the listener as unparsed text.
			jsonObjReq = new StringRequest(Request.Method.POST, URL,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							// The dialog is dismissed before the listener runs, so postExecute
							// already sees it gone.
							if (mProgDialog != null && mProgDialog.isShowing()) {
								mProgDialog.dismiss();
							}


							Log.i("Custom Volley","Custom Volley Response : "+response.toString()); 
							// Return Response Here
							try {

								// Exceptions thrown by the listener are caught and printed here,
								// so they do not escape into Volley's response delivery.
								listener.postExecute(response);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							
							Log.i("Custom Volley","Custom Volley error : "+error.getMessage());
							// onError runs before the dialog is dismissed, the reverse of the
							// success order.
							listener.onError(error);

							if (mProgDialog != null && mProgDialog.isShowing()) {
								mProgDialog.dismiss();
							}

						}
					}) {
				// Volley turns this map into key=value pairs joined by & for the POST body.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {

					Log.d("UPLOAD DATA", requestBody.toString());
					return requestBody;
				}

				// Hands the same map to Volley's older post-body hook.
				@Override
				protected Map<String, String> getPostParams()
						throws AuthFailureError {
					return requestBody;
				}

				// Declares the body as form-encoded, matching what getParams produces.
				@Override
				public String getBodyContentType() {

					return "application/x-www-form-urlencoded";
				}

			};

			// Set before queue.add, so the first attempt already uses this timeout and retry
			// count.
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(requestTimeout,
					requestFailureCount, backOffMulti));
			queue.add(jsonObjReq);

		} catch (Exception e) {
			
			// Errors while building or queuing the request are only logged; no listener callback
			// is made for them.
			Log.i("Custom Volley ","Custom Volley Excpetion : "+e.toString());
		}

	}

}
