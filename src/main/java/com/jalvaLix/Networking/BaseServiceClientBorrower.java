package com.jalvaLix.Networking;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvaLix.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServiceClientBorrower {

	/**
	 * 120 s per attempt. The retry policy below allows no retries, so this is the whole wait. The
	 * field is static and mutable, so a change affects every client of this class.
	 */
	public static int REQUEST_TIMEOUT_MS = 120000;

	public NetworkRequestType _networkRequestType;

	private Context _context;

	public static enum NetworkMethodType {
		Get, Post, Put;

		public int getVolleyMethodType() {
			int volleyMethodType = Request.Method.GET; // Default is GET

			switch (this) {
			case Post:
				volleyMethodType = Request.Method.POST;
				break;
			case Put:
				volleyMethodType = Request.Method.PUT;
				break;
			case Get:
			default:
				break;
			}
			return volleyMethodType;
		}
	}

	public BaseServiceClientBorrower(NetworkRequestType networkRequestType) {
		_networkRequestType = networkRequestType;
	}

	/**
	 * fireNetworkRequest(INetworkResponseHandler) method should be
	 * implemented. After preparing all the URL and parameters necessary
	 * for a Network call this method should be called by the derived
	 * classes.
	 *
	 * @param callingActivityContext
	 *            Context of the calling activity
	 * @param networkResponseHandler
	 *            receives the parsed response, may be null
	 * @throws ValidationException
	 *            if the request parameters are not valid
	 */
	public abstract void fireNetworkRequest(Context callingActivityContext,
											INetworkResponseHandler networkResponseHandler)
			throws ValidationException;

	public void fireNetworkRequest(Context callingActivityContext)
			throws ValidationException {

		// Calls the subclass implementation with a null handler, so that implementation must
		// accept null.
		fireNetworkRequest(callingActivityContext, null);
		_context = callingActivityContext;
	}



	/**
	 * Creates a JsonObjectRequest whose JSON response is parsed into
	 * responseType and passed to the handler.
	 *
	 * @param requestMethodType
	 *            Http Request Method (GET/POST/PUT)
	 * @param requestUrl
	 *            The complete url service should connect to
	 * @param requestObject
	 *            parameter body for POST/PUT requests
	 * @param handler
	 *            receives the parsed response or the error response, may be null
	 * @param responseType
	 *            type the JSON response is parsed into
	 * @param header
	 *            session id sent as the "sessionId" header, may be null
	 * @return the request, not yet queued
	 */
	protected <T extends NetworkResponse> JsonObjectRequest createJsonObjectRequest(
			final NetworkMethodType requestMethodType, String requestUrl,
			JSONObject requestObject, final INetworkResponseHandler handler,
			final Type responseType, final String header){

		Response.Listener<JSONObject> successListener = null;
		Response.ErrorListener errorListener = null;

		// Without a handler both listeners stay null and the request is built with no callbacks.
		if (handler != null) {
			successListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonResponse) {
					// T erases to NetworkResponse, so a responseType that Gson does not map to a
					// NetworkResponse subclass fails here with ClassCastException.
					T response = parseJsonResponse(jsonResponse, responseType);
					handler.onNetworkResponse(_networkRequestType, response);
				}
			};

			errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					NetworkResponse errorResponse = new NetworkResponse();

					if(_context!=null)
						errorResponse.message = _context.getResources().getString(R.string.internal_server_problem);
					else
						errorResponse.message = "Please Connect to Internet";

					handler.onNetworkResponse(_networkRequestType, errorResponse);
				}
			};
		}

		JsonObjectRequest jsObjRequest;
		Log.d(this.getClass().getSimpleName(), "Request URL: "
				+ requestUrl);

		jsObjRequest = new JsonObjectRequest(
				requestMethodType.getVolleyMethodType(), requestUrl,
				requestObject, successListener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Rebuilt on every call, so the session id sent is always the one captured when
				// the request was created.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				if (header != null) {
					headers.put("sessionId", header);
				}

				// The session id is masked so it does not end up in the log
				Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
				if (loggedHeaders.containsKey("sessionId")) {
					loggedHeaders.put("sessionId", "***");
				}
				Log.d("REQ HEADERS", loggedHeaders.toString());

				return headers;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(
					com.android.volley.NetworkResponse response) {
				try {
					Log.d("HEADERS", "" + response.headers);
					// When the Content-Type header names no charset, Volley's parseCharset falls
					// back to ISO-8859-1.
					String jsonString = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
					// A body that is not a JSON object, such as an array or an empty body, throws
					// JSONException and reaches the error listener as a ParseError.
					JSONObject result = new JSONObject(jsonString);
					// JSONObject.put replaces any existing "headers" field in the body with the
					// response headers, so the parsed model can read them.
					result.put("headers", new JSONObject(response.headers));
					return Response.success(result,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException je) {
					return Response.error(new ParseError(je));
				}
			}
		};
		// Zero retries means exactly one attempt. The backoff multiplier then has no effect.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return jsObjRequest;
	}

	/**
	 * Creation and queueing are separate steps, so a subclass can adjust the request before it is
	 * sent.
	 */
	protected void queueNetworkRequest(Context callingActivityContext, JsonObjectRequest requestObject) {
		NetworkOperationHelper networkOperationHelper = NetworkOperationHelper
				.getInstance(callingActivityContext);
		networkOperationHelper.addToRequestQueue(requestObject);
	}

	protected <T> T parseJsonResponse(JSONObject response, Type responseType) {
		Gson gson = new Gson();
		int maxLogSize = 2048;
		// Logs the body in 2048-character slices so long bodies are not cut off in one log line.
		// For example, 5000 characters log as 0–2048, 2048–4096 and 4096–5000.
		for (int i = 0; i * maxLogSize < response.toString().length(); i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > response.toString().length() ? response.toString()
					.length() : end;
			Log.d(this.getClass().getSimpleName(), "parseJsonRespnse: "
					+ response.toString().substring(start, end));
		}

		return gson.fromJson(response.toString(), responseType);
	}

	protected JSONObject getJsonPayload(Object model) throws JSONException {
		Gson gson = new Gson();
		String jsonData = gson.toJson(model);
		Log.d(this.getClass().getSimpleName(), "getJsonPayload: " + jsonData);
		// Throws JSONException if the model serializes to anything other than a JSON object, such
		// as an array or a bare value.
		return new JSONObject(jsonData);
	}

	public static ImageLoader getImageLoader(Context context) {
		return NetworkOperationHelper.getInstance(context)
				.getImageLoader();
	}

	/**
	 * Inner, not static, so it can only be constructed through an instance of this client.
	 */
	public class ValidationException extends Exception {

		public String validationErrorMessage;

		public ValidationException(String validationErrorMessage) {
			this.validationErrorMessage = validationErrorMessage;
		}

	}
}
