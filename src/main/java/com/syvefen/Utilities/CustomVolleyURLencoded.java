/*
 * Posts a form-encoded request with Volley and hands the reply to a VolleyTaskListener as a
 * JSONObject. Constructors or setters supply the URL, the body map and up to three optional header
 * pairs. execute then builds a StringRequest on a fresh queue that stops once the request
 * finishes. The reply is parsed as JSON twice: first in parseNetworkResponse, where invalid JSON
 * becomes a ParseError sent to onError, and again in onResponse before postExecute.
 */
package com.syvefen.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvaLix.Networking.VolleyTaskListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVolleyURLencoded {
	private String URL = null;
	private VolleyTaskListener listener;
	/**
	 * Optional header name/value pairs; a pair is sent only when both its name and its value are
	 * non-null.
	 */
	private String headers1;
	private String headerValue1;
	private String headers2;
	private String headerValue2;
	/**
	 * Form fields that Volley encodes into the request body; getParams calls toString on this map,
	 * so it must be non-null when the request is sent.
	 */
	private HashMap<String, String> requestBody;
	private StringRequest jsonObjReq = null;
	/**
	 * Shown by execute and dismissed on success or error, but only when non-null.
	 */
	private ProgressDialog mProgDialog;
	/**
	 * Passed to DefaultRetryPolicy: a 20000 ms timeout, 1 retry and a backoff multiplier of 1, so
	 * a failing request is tried at most twice, the second time with a timeout of 20000 + 20000 ×
	 * 1 = 40000 ms.
	 */
	private int requestTimeout=20000;
	private int requestFailureCount=1;
	private int backOffMulti=1;
	private String headers3;
	private String headerValue3;
	private Context context;
	private String msg ;
	/**
	 * Leaves every field at its default; execute needs context, URL, requestBody and listener to
	 * be set before it runs.
	 */
	public CustomVolleyURLencoded() {

	}

	/**
	 * Single-header form; the second and third pairs stay null and getHeaders skips them.
	 */
	public CustomVolleyURLencoded(VolleyTaskListener listener, String URL,HashMap requestBody,
			String headers1, String headerValue1,Context context) {
		this.URL = URL;
		this.headers1 = headers1;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context=context;
		this.headerValue1=headerValue1;

	}

	public CustomVolleyURLencoded(VolleyTaskListener listener, String URL,HashMap requestBody,
			String headers1, String headerValue1,String headers2,String headerValue2,Context context) {
		this.URL = URL;
		this.headers1 = headers1;
		this.headers2 = headers2;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context=context;
		this.headerValue1=headerValue1;
		this.headerValue2=headerValue2;

	}

	public CustomVolleyURLencoded(VolleyTaskListener listener, String URL,HashMap requestBody,
			String headers1, String headerValue1,String headers2,String headerValue2,
			String headers3,String headerValue3,Context context) {
		this.URL = URL;
		this.headers1 = headers1;
		this.headers2 = headers2;
		this.headers3 = headers3;
		this.requestBody = requestBody;
		this.listener = listener;
		this.context=context;
		this.headerValue1=headerValue1;
		this.headerValue2=headerValue2;
		this.headerValue3=headerValue3;

	}


	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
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
	 * Returns at once and delivers the result later through the listener. An exception thrown
	 * while building the request is only logged, in which case neither listener callback runs.
	 */
	public void execute() {
		if(mProgDialog!=null)
		{
			mProgDialog.show();
		}
		// A new queue for each call, stopped once its request has finished.
		final RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
			@Override
			public void onRequestFinished(Request<String> request) {
				// Each execute creates its own queue, so stopping it here ends that queue's worker
				// threads once its single request is done.
				queue.stop();
			}
		});
		try {

			jsonObjReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if(mProgDialog!=null && mProgDialog.isShowing())
					{
						mProgDialog.dismiss();
					}					

					Log.i("Custom Volley", "Custom Volley Response : " + response.toString());
					try {

						// The text was already checked as a JSON object in parseNetworkResponse,
						// so this parse normally succeeds; if it throws, the error is only printed
						// and postExecute is not called.
						listener.postExecute(new JSONObject(response));

					} catch (JSONException e) {

						e.printStackTrace();

					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("Custom Volley", "Custom Volley error : " + error.getMessage());

					// Reached for network failures, non-2xx replies and ParseErrors raised by
					// parseNetworkResponse.
					listener.onError(error);
					if(mProgDialog!=null && mProgDialog.isShowing())
					{
						mProgDialog.dismiss();
					}
				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Log.d("REQUEST DATA",requestBody.toString());
					return requestBody;
				}

				@Override
				protected Map<String, String> getPostParams() throws AuthFailureError {
					Log.d("REQUEST DATA",requestBody.toString());
					return requestBody;
				}
				@Override  
				public Map<String, String> getHeaders() throws AuthFailureError { 
					// Pairs are added in order, so a later pair with the same name replaces an
					// earlier one; for example, headers2 equal to headers1 sends only
					// headerValue2.
					Map<String, String> params = new HashMap<String, String>();  
					params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"); 
					if(headers1!=null && headerValue1!=null)
					{
						params.put(headers1,headerValue1);
					}
					if(headers2!=null && headerValue2!=null)
					{
						params.put(headers2, headerValue2);
					}
					if(headers3!=null && headerValue3!=null)
					{
						params.put(headers3, headerValue3);
					}
					return params;  
				}
				@Override
				protected Response<String> parseNetworkResponse(NetworkResponse response) {
					try {
						Log.d("HEADERS",response.headers+"");
						// Decodes the bytes with the charset named in the response headers, which
						// HttpHeaderParser defaults to ISO-8859-1 when none is given.
						String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
						// Parsing into a JSONObject turns any non-object reply, such as an array
						// like [1] or plain text, into a ParseError instead of a success.
						return Response.success(new JSONObject(jsonString).toString(),
								HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						return Response.error(new ParseError(je));
					}
				}


				@Override  
				public String getBodyContentType() {
					// Matches the Content-Type set in getHeaders; Volley labels the encoded params
					// body with this type.
					return "application/x-www-form-urlencoded; charset=UTF-8";
				}
			};
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(requestTimeout,requestFailureCount,backOffMulti));
			// With caching off, every execute goes to the network even when the same request was
			// sent before.
			jsonObjReq.setShouldCache(false);
			queue.add(jsonObjReq);
		} catch (Exception e) {
			Log.i("Custom Volley ", "Custom Volley Excpetion : " + e.toString());
		}
	}
}
