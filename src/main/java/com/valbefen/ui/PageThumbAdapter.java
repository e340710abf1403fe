/*
 * Shows every document except the first as a thumbnail with its name. The constructor starts a
 * download of all thumbnail URLs. Each finished index reaches the handler, which reloads from the
 * cache file the view recorded at that index in pageViews, then notifies the list. Row position p
 * shows document p + 1, and pageViews uses the same document index as the download task.
 */
package com.valbefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.PageCatalog;

import java.io.File;

@SuppressWarnings("rawtypes")
public class PageThumbAdapter extends BaseAdapter {
	int pageOffset = 0;
	PageThumbAdapter adapter = null;
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new PageThumbHandler(this);
	
	/**
	 * Indexed by document, not by row. Slot 0 is never filled because rows start at document 1,
	 * and a view is recorded only when it is newly inflated.
	 */
	View[] pageViews;

	private Context context;
	public PageThumbAdapter(Context context) {
		super();
		this.context = context;
		this.adapter = this;
		int count = BaseActivity.documents.size();
		String[] thumbnailUrls = new String[count];
		pageViews = new View[count];
		for (int i = 0; i < count; i++) {
			// Document 0 is included, so download index i matches document i and pageViews[i].
			thumbnailUrls[i] = ((PageCatalog)BaseActivity.documents.get(i)).thumbnailUrl;
		}
		
		PageThumbLoadTask pageThumbLoadTask = new PageThumbLoadTask(this, context, thumbnailUrls);
		pageThumbLoadTask.execute();
	}
	
	/**
	 * A cache file that exists and decodes is shown, and its progress bar is hidden. Otherwise the
	 * no_image placeholder is set and the progress bar keeps its current state.
	 */
	final void loadThumbnail(View thumb, int position) {
		FrameLayout layout = (FrameLayout)thumb;
		ImageView thumbImage = (ImageView)layout.findViewById(R.id.imageThumb);
		thumbImage.setScaleType(ScaleType.FIT_CENTER);

        ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		File cacheFile = BaseActivity.getCacheFile(((PageCatalog)BaseActivity.documents.get(position)).thumbnailUrl);
		if (cacheFile.exists()) {
			Drawable img = Drawable.createFromPath(cacheFile.getAbsolutePath());
			if (img != null) {
				thumbImage.setImageDrawable(img);
				progressBar.setVisibility(View.INVISIBLE);
				return;
			}
		}
		thumbImage.setImageResource(R.drawable.no_image);
	}

	/**
	 * One row fewer than there are documents: with 5 documents there are 4 rows, showing documents
	 * 1 to 4.
	 */
	@Override
	public int getCount() {
		return BaseActivity.documents.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// the first document is not listed, so positions are shifted by one
		int currentPosition = position + 1;
		TextView textView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.thumb_item, null);		
	        ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
	        // The progress bar is shown on every bind, and only a successful cache load in
	        // loadThumbnail hides it.
	        progressBar.setVisibility(View.VISIBLE);
	        textView = (TextView) convertView.findViewById(R.id.textThumb);
	        convertView.setBackgroundResource(R.drawable.thumb_selector);
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT, 
	                ViewGroup.LayoutParams.WRAP_CONTENT
	        );
	        convertView.setLayoutParams(layoutParams);
	        pageViews[currentPosition] = convertView;
		}
		else {
			FrameLayout layout = (FrameLayout)convertView;
			ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
	        progressBar.setVisibility(View.VISIBLE);			
			textView = (TextView)layout.findViewById(R.id.textThumb);
		}
		
		// Binding reads the cache directly, so a thumbnail already on disk appears without waiting
		// for the handler.
		loadThumbnail(convertView, currentPosition);
		textView.setText(((PageCatalog)BaseActivity.documents.get(currentPosition)).name);
		
		return convertView;
	}
}
