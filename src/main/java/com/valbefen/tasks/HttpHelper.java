/*
 * Static HTTP helpers that return a response body as a string: httpGet fetches a URL and decodes
 * it as UTF-8, and httpPostMultipart uploads form fields plus one JPEG file. httpGet returns an
 * empty string on any exception or a non-200 status, and httpPostMultipart returns one when an I/O
 * or protocol error is caught. Each call builds and releases its own client.
 */
package com.valbefen.tasks;

import android.annotation.SuppressLint;
import android.net.http.AndroidHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private static final String TAG = HttpHelper.class.getSimpleName();
	
	@SuppressLint("NewApi")
	public static String httpGet(String urlAsString) {
		URI uri;
		HttpResponse response = null;
		String content = "";
		AndroidHttpClient httpClient = null;
		try {
			// A malformed URL throws URISyntaxException here, which the catch below turns into the
			// empty-string result.
			uri = new URI(urlAsString);
			HttpGet httpGet =  new HttpGet(uri); 
	       httpClient = AndroidHttpClient.newInstance("ValbeFen");
	       response  = httpClient.execute(httpGet);
	       // Only status 200 reads the body; any other status, even another 2xx, leaves content
	       // empty.
	       if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				content = EntityUtils.toString(entity, HTTP.UTF_8);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally {
			// Closing in finally releases the client on both success and failure; it is still null
			// if the URI failed to parse.
			if (httpClient !=null) httpClient.close();
		}
		
		return content;
	}
	public static String httpPostMultipart(String urlAsString,String localImagePath,String... params) {
		String content = "";
		
		
		
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used. 
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);		
		BasicResponseHandler handler = new BasicResponseHandler();
		
		HttpPost httppost = new HttpPost(urlAsString);
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>(params.length/2);
		 
		try {
			MultipartEntity reqEntity = new MultipartEntity( HttpMultipartMode.BROWSER_COMPATIBLE);
			// params holds alternating name/value pairs
			int i=0;
			// params must hold an even count, because with an odd count params[i+1] runs past the
			// end and throws an index exception that the catches below don't handle. For example,
			// ("name","a","id","7") adds the parts name=a and id=7.
			while(i< params.length){
				reqEntity.addPart(params[i], new StringBody(params[i+1], Charset.forName(HTTP.UTF_8)));
				i=i+2;
			}
			File file = new File(localImagePath);
			
			reqEntity.addPart("image_file", new FileBody(file,"image/jpeg"));
			
			httppost.setEntity(reqEntity);
	       // BasicResponseHandler returns the body for a success status and throws a
	       // ClientProtocolException for 300 or above, so that case is caught and content stays
	       // empty.
	       content = httpClient.execute(httppost, handler);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Runs after the catch blocks, so connections are released after a caught I/O error as
		// well as on success.
		httpClient.getConnectionManager().shutdown();
		
		
		
		return content;
	}
}
