/*
 * Downloads one URL or a list of URLs in the background into cache files chosen by
 * BaseActivity.getCacheFile, publishing progress after each file. The worker thread polls the
 * volatile cancelled flag between reads, and cancel() sets it from another thread. onProgressed
 * and onComplete are empty hooks that the AsyncTask callbacks forward to.
 */
package com.valbefen.tasks;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<Integer, Integer, Void> {
	Context context = null;
	public String url = null;
	public String[] urls = null;
	volatile boolean cancelled = false;
	public ImageDownloadTask(Context context,String url){
		this.context = context;
		this.url = url;
	}
	public ImageDownloadTask(Context context,String[] urls){
		this.context = context;
		this.urls = urls;
	}
	
	public static void log(String m){
	}
	 
	private File downloadFile(String urlAsString){
		File localFile = null;
	     try {
			URL url = new URL(urlAsString);
			URLConnection ucon = url.openConnection();
			ucon.connect();

			// This first connection only supplies the length, and a second one below reads the
			// data. An unknown length (-1) never matches the file length, so the file is then
			// always downloaded.
			int size = ucon.getContentLength();
			localFile = BaseActivity.getCacheFile(urlAsString);
			// skip the download when the cached file already has the reported size
			if (localFile.exists() && localFile.length() == size){
				log("already there :" + localFile);
				return localFile;
			}
			BufferedInputStream is = new BufferedInputStream(url.openStream());
			OutputStream fos = new FileOutputStream(localFile.getPath());
			byte data[] = new byte[1024];
			int count;
			long total = 0;
			while ((count = is.read(data)) != -1) {
				// Checked before each chunk of up to 1024 bytes is written: the partial file is
				// deleted and null is returned.
				if (cancelled){
					fos.flush();
					fos.close();
					is.close();
					localFile.delete();
					return null;
				}
				total += count;
				fos.write(data, 0, count);
			}
			log("Completed  :" + localFile);
			fos.flush();
			fos.close();
			is.close();
			return localFile;
	     } catch (IOException ex){
	    	ex.printStackTrace();
	    	logError(ex.getMessage());
	    }
		// Reached only after an IOException: this returns null if it came before the cache file
		// was chosen, otherwise that file, which may be partial.
		return localFile;
	}
	private void logError(String s){
		Log.e("Error", s);
	}
	public void cancel(){
		cancelled = true;
	}
	protected void onProgressed(Integer... value){
		
	
	}
	protected void onComplete(Void result){
		
	}
	protected Void downloadAll(Integer... params){
		try {
			// A single url takes priority over urls when both are set. Progress is 1 for a single
			// file and the zero-based index for a list, e.g. 0, 1, 2 for three URLs.
			if (url!=null){
			downloadFile(url);
			publishProgress(1);
		}else{
			if(urls != null){
				for (int i = 0; i < urls.length; i++) {
					downloadFile(urls[i]);
					publishProgress(i);
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPreExecute(){
	
	}
	protected void onPostExecute(Void result){
			onComplete(result);
	}
	@Override
	protected void onProgressUpdate(Integer... value) {
		onProgressed(value);
	}
	@Override
	protected Void doInBackground(Integer... params) {
		return downloadAll(params);
	}
	

}
