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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServiceClientInvestor {

	/**
	 * 60 s per attempt. With no retries configured below, this is the full wait. Static and
	 * mutable, so it is shared by all instances.
	 */
	public static int REQUEST_TIMEOUT_MS = 60000;
	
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

	public BaseServiceClientInvestor(NetworkRequestType networkRequestType) {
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

		// The subclass implementation receives a null handler here and must tolerate it.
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
			final Type responseType, final String header)
	{

		Response.Listener<JSONObject> successListener = null;
		Response.ErrorListener errorListener = null;

		// With no handler, the request carries null success and error listeners.
		if (handler != null) {
			successListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonResponse) {
					// T erases to NetworkResponse, so a responseType that is not a NetworkResponse
					// subclass throws ClassCastException here.
					T response = parseJsonResponse(jsonResponse,
							responseType);
					handler.onNetworkResponse(_networkRequestType, response);
				}
			};

			errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) 
				{
					NetworkResponse errorResponse = new NetworkResponse();
					errorResponse.message=error.getMessage();
					Log.d("ERRR", ""+error.networkResponse+error.getMessage());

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
				// Headers are built fresh on each call from the session id captured at creation.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				if (header != null) {
					headers.put("sessionId", header);
				}

				return headers;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(
					com.android.volley.NetworkResponse response) {
				try {
					Log.d("HEADERS", "" + response.headers);
					// parseCharset uses ISO-8859-1 when Content-Type has no charset parameter.
					String jsonString = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
					// Non-object JSON or an empty body throws JSONException, which becomes a
					// ParseError for the error listener.
					JSONObject result = new JSONObject(jsonString);
					// Response headers are stored under "headers", replacing any body field with
					// that name.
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
		// Zero retries gives one attempt only, so the backoff multiplier is unused.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return jsObjRequest;
	}

	protected void queueNetworkRequest(Context callingActivityContext,
			JsonObjectRequest requestObject) {
		NetworkOperationHelper networkOperationHelper = NetworkOperationHelper
				.getInstance(callingActivityContext);
		networkOperationHelper.addToRequestQueue(requestObject);
	}

	protected <T> T parseJsonResponse(JSONObject response, Type responseType) {
		Gson gson = new Gson();


		// The whole body goes out as one log line, with no chunking.
		Log.d(this.getClass().getSimpleName(), "parseJsonRespnse: "
						+ response.toString());

		return gson.fromJson(response.toString(), responseType);
	}

	protected JSONObject getJsonPayload(Object model) throws JSONException {
		Gson gson = new Gson();
		String jsonData = gson.toJson(model);
		Log.d(this.getClass().getSimpleName(), "getJsonPayload: " + jsonData);
		// Fails with JSONException when the model serializes to a JSON array or a primitive rather
		// than an object.
		return new JSONObject(jsonData);
	}

	public static ImageLoader getImageLoader(Context context) {
		return NetworkOperationHelper.getInstance(context)
				.getImageLoader();
	}

	/**
	 * Inner class, so each instance needs an enclosing client instance.
	 */
	public class ValidationException extends Exception {

		public String validationErrorMessage;

		public ValidationException(String validationErrorMessage) {
			this.validationErrorMessage = validationErrorMessage;
		}

	}
}
