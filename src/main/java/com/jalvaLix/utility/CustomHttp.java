/*
 * Static, blocking HTTP helpers built on the Apache HttpClient API. Each call creates a new
 * DefaultHttpClient and sends one GET or JSON POST. It returns a map whose "response" key holds
 * the whole body read as a string. The single-header POST also stores one named response header
 * under that header's name. Network and protocol errors reach the caller through the declared
 * Exception.
 */
package com.jalvaLix.utility;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomHttp {
	
	public static HashMap<String, String> httpGet(String url, String[] headers) throws Exception{
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HashMap<String, String> resultMap=new HashMap<String, String>();
									
		HttpGet httpget = new HttpGet(url);
		
		// each header is given as "name/value"
		if(headers!=null)
		{
			for(int k=0;k<headers.length;k++)
			{
				// Only the first two "/"-separated pieces are used, so "Accept/text/html" sends
				// Accept: text. An entry with no "/" throws ArrayIndexOutOfBoundsException.
				String headerArr[] = headers[k].split("/");
				httpget.addHeader(headerArr[0], headerArr[1]);
			}
		}
		
		HttpResponse response = httpclient.execute(httpget);
		resultMap.put("response", EntityUtils.toString(response.getEntity()));
	
		return resultMap;
	}
	
	public static HashMap<String, String> httpPost(String url, String json, String header) throws Exception{

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HashMap<String, String> resultMap=new HashMap<String, String>();
		
		HttpPost httppost = new HttpPost(url);

		// The body is encoded as UTF-8 and labelled application/json.
		StringEntity se = new StringEntity(json, "UTF-8");
		se.setContentType("application/json");
		httppost.setEntity(se);
		
		HttpResponse response = httpclient.execute(httppost);
		String headerValue = null;
		if(header != null){
			// If the response carries the header more than once, the last non-null value wins. If
			// the header is absent, the map stores the header name with a null value.
			Header[] headers = response.getHeaders(header);  
			for (Header h : headers) {  
				if (h != null) {  
					headerValue = h.getValue();
				} 
			}
			resultMap.put(header, headerValue);
		}

		// This is put after the header entry, so a header named "response" is overwritten by the
		// body.
		resultMap.put("response", EntityUtils.toString(response.getEntity()));
	
		return resultMap;
	}
	
	public static HashMap<String, String> httpPost(String url, String json, String[] headers) throws Exception{

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HashMap<String, String> resultMap=new HashMap<String, String>();
		
		HttpPost httppost = new HttpPost(url);

		if(headers!=null)
		{
			for(int k=0;k<headers.length;k++)
			{
				// Same "name/value" split as httpGet, with the same limits.
				String headerArr[] = headers[k].split("/");
				httppost.addHeader(headerArr[0], headerArr[1]);
			}
		}
		
		StringEntity se = new StringEntity(json, "UTF-8");
		se.setContentType("application/json");
		httppost.setEntity(se);
		
		HttpResponse response = httpclient.execute(httppost);
		response.getEntity();
		
		resultMap.put("response", EntityUtils.toString(response.getEntity()));
	
		return resultMap;
	}

}
