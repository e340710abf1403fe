/*
 * Fetches text from url in the background, by GET or, when formParams is set, by multipart POST,
 * optionally showing an indeterminate progress dialog. The dialog is a static field shared by all
 * loaders, so starting one with showProgress dismisses any dialog another loader left open.
 */
package com.valbefen.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class PageTextLoader extends AsyncTask {
	public boolean showProgress = false;
	String url = null;
	String loadingMessage = null;
	String imagePath = null;
	String[] formParams = null;
	Context context = null;
	Class resultType = null;
	private static ProgressDialog progressDialog = null;
	public PageTextLoader(Context context, String url,Class resultType,boolean showProgress){
		this.context = context;
		this.url = url;
		this.resultType = resultType;
		this.showProgress = showProgress;
		loadingMessage = "Loading...";
		
		 
	}
	
	@Override
	protected void onProgressUpdate(Object... value) {
		
	}
	@Override
	public void onPreExecute(){
		try {
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (showProgress){
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(context,"",loadingMessage,true);
			
		}
	}
	@Override
	protected void onPostExecute(Object result) {

		try {
			if (showProgress){
				// Exceptions are swallowed here, including the case where another loader has
				// already set the shared dialog to null.
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
	
	protected Object loadContent(Void... params) {
		Object object = null;
		String loaded = null;
		// Spaces are encoded before the request and %20 is decoded in the body, e.g. "a b" becomes
		// "a%20b".
		this.url = this.url.replace(" ","%20");
		try {
			if (formParams != null){
				loaded = HttpHelper.httpPostMultipart(this.url,imagePath,formParams);
			}else{
				loaded = HttpHelper.httpGet(this.url);
			}
			loaded = loaded.replace("%20", " ");
			// object is never assigned, so this is true unless resultType is String, and any other
			// result type gives a null result.
			if (!(object instanceof String) && resultType.getName().equals(String.class.getName()) == false){
				loaded = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loaded = null;
		}
		publishProgress(loaded);
		return loaded;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadContent();
	}

	

}
