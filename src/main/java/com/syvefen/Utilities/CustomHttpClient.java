/*
 * Sends HTTP POST requests with the Apache HttpClient in three ways. The first is a multipart
 * upload that returns the body or an error text. The second is a gzip-compressed file upload that
 * returns only the status code. The third is a POST with no body whose status and body come back
 * as a one-entry map. The latter two take their connection and socket timeouts from
 * HttpConnectionConstants and log failures through AppUtilityFunction.saveOngoingLog, passing the
 * static helpers field, which this class never assigns.
 */
package com.syvefen.Utilities;

import android.util.Log;

import com.syvefen.Database.DatabaseHelpers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Custom class to execute HTTP Request
 *
 */

public class CustomHttpClient
{
	static String TAG=" Custom HttpClientClass ";
	/**
	 * Database helper passed to saveOngoingLog when a call fails; it is set from outside this
	 * class and shared by all calls.
	 */
	public static DatabaseHelpers helpers;	

	/**
	 * Posts the multipart entity to url on a client with no timeouts set here, and always returns
	 * a String. On 200 that String is the body; on any other status it is an "Error occurred!"
	 * text with the code; on a protocol or I/O failure it is the exception's toString.
	 */
	public static String multiPartServiceHit(MultipartEntity reqEntity,String storeid,String url)
	{
	       
			String result=null;
	        try 
			{
	        	HttpClient httpClient = new DefaultHttpClient();
			 	HttpPost httppost = new HttpPost(url);
	            // A multipart Content-Type carries the boundary that separates the parts, so it is
	            // copied from the entity onto the request.
	            httppost.addHeader(reqEntity.getContentType());
	           
	            httppost.setEntity(reqEntity);
	            HttpResponse response = httpClient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
				{
					 result=EntityUtils.toString(resEntity);
					 Log.d("RESPONSE",result);
				}
				else
				{
					result="Error occurred! Http Status Code: "+response.getStatusLine().getStatusCode();
				}
				
			} catch (ClientProtocolException e) {

				result=e.toString();
			} catch (IOException e) {
	
				result=e.toString();
			}
		
		return result;
	
	}
	
	/**
	 * Reads zfile whole, gzips it in memory, posts the compressed bytes to url and returns the
	 * HTTP status. 0 comes back whenever an exception occurs, timeouts included; for example a 200
	 * reply returns 200, while a connect timeout logs "-1" with the file path and returns 0.
	 */
	public static int makeservicecallaspresent(String url,File zfile)
	{
		int response=0;
		BasicHttpParams params = new BasicHttpParams ();
		HttpConnectionParams.setConnectionTimeout(params, HttpConnectionConstants.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(params, HttpConnectionConstants.TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(params);
		HttpPost httpost = new HttpPost ();

		try 
		{
			
			httpost.setURI(new URI(url));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(baos);
			// The whole file is held in one array sized by its length, so memory use grows with
			// the file size.
			byte[] b = new byte[(int) zfile.length()];
            BufferedInputStream bof = new BufferedInputStream(new FileInputStream(zfile));
            bof.read(b, 0, b.length);
            bof.close();
			gos.write(b);
			Log.v("bytes", b+"bytes");

		    // Closing the gzip stream writes its trailer; toByteArray must come after this or the
		    // compressed data would be incomplete.
		    gos.close();
		   
		    byte[] compressed = baos.toByteArray();
		    baos.close();
		    // Asks the server for a gzip-encoded reply.
		    httpost.setHeader("Accept-Encoding", "gzip");
			httpost.setEntity(new ByteArrayEntity(compressed));
			if(httpost.getEntity()!=null){
			 HttpProtocolParams.setUseExpectContinue(params, true);
			}
			HttpResponse httpresponse = client.execute(httpost);
			httpresponse.getEntity();
			response=httpresponse.getStatusLine().getStatusCode();
		}


		catch (ConnectTimeoutException e)
		{
			// A connect timeout is logged with code "-1" and the file path; the branch below logs
			// any other failure with code "0" and no path.
			AppUtilityFunction.saveOngoingLog(helpers, url, "-1",zfile.getAbsolutePath(), null, e);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			AppUtilityFunction.saveOngoingLog(helpers, url, 0+"", null, null, e);
		} 
		return response;
		
	}

	/** Performs an HTTP Post request to the specified url.
	 *
	 * @param url The web address to post the request to
	 * @return The result of the request, keyed by its status code
	 */
	public static HashMap<Integer,String> makeServiceCall(String url)
	{

		// Holds exactly one entry: the status code with its body, or on failure the status read so
		// far with an empty body. A connect timeout happens before any status is read, so the
		// entry is then 0 mapped to "".
		HashMap<Integer,String> map=new HashMap<Integer,String>();
		
		BasicHttpParams params = new BasicHttpParams ();
		HttpConnectionParams.setConnectionTimeout(params, HttpConnectionConstants.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(params, HttpConnectionConstants.TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(params);
		HttpPost httpost = new HttpPost ();

		String str_json =null;
		int response=0;
		try 
		{
			httpost.setURI(new URI(url));
			HttpResponse httpresponse = client.execute(httpost);
			HttpEntity resentity = httpresponse.getEntity();
			response=httpresponse.getStatusLine().getStatusCode();
			str_json = EntityUtils.toString(resentity);
			// A null body is stored as an empty string, so a successful entry never holds null.
			if(str_json==null)
			{
				str_json="";
			}
			map.put(response,str_json);

		}
		catch (ConnectTimeoutException e)
		{
			map.put(response, "");
			AppUtilityFunction.saveOngoingLog(helpers, url, "-1", null, null, e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If the failure came after the status line was read, for example while reading the
			// body, the real status is logged and used as the key.
			AppUtilityFunction.saveOngoingLog(helpers, url, response+"", null, null, e);
			map.put(response, "");
		}
		return map;
	}




}
