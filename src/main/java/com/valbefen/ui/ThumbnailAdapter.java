/*
 * Shows the pages in BaseActivity.currentPages as numbered thumbnails in a grid. Every bind
 * records the view in thumbViews and tags it with its position, so ThumbnailHandler can reload the
 * view that still shows a position. loadThumbnail reads the cache file and sets the inherited
 * pending flag when the file is missing or can't be decoded. The constructor calls
 * scheduleRefresh(2000) from BaseGridAdapter.
 */
package com.valbefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.PageEntry;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ThumbnailAdapter extends BaseGridAdapter {
	ThumbnailAdapter adapter = null;
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new ThumbnailHandler(this);
	
	ArrayList items;
	String[] thumbnailUrls;
	View[] thumbViews;

	private Context context;
	public ThumbnailAdapter(Context ctx) {
		super();
		this.context = ctx;
		this.adapter = this;
		// Assigns the shared list itself, not a copy; the arrays below are sized to the list's
		// length at this moment.
		items = BaseActivity.currentPages;
		int itemCount = items.size();
		thumbnailUrls = new String[itemCount];
		thumbViews = new View[itemCount];
		for (int i = 0; i < items.size(); i++) {
			thumbnailUrls[i] = ((PageEntry)items.get(i)).thumbnailUrl;
		}
		
		scheduleRefresh(2000);
	}
	
	/**
	 * No placeholder is set on a miss, so the image view keeps whatever it showed before and the
	 * progress bar stays as it was.
	 */
	final void loadThumbnail(View thumb, int position) {
		FrameLayout layout = (FrameLayout)thumb;
		ImageView thumbImage = (ImageView)layout.findViewById(R.id.imageThumb);
		ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		thumbImage.setScaleType(ScaleType.FIT_CENTER);
		File cacheFile = BaseActivity.getCacheFile(((PageEntry)items.get(position)).thumbnailUrl);
		BaseActivity.log("displayThumb ="+cacheFile);
		if (cacheFile.exists()) {
			Drawable img = Drawable.createFromPath(cacheFile.getAbsolutePath());
			if (img != null) {
				thumbImage.setImageDrawable(img);
				progressBar.setVisibility(View.INVISIBLE);
				return;
			}
		}
		// Set on every miss, and nothing in this class resets it.
		this.pending = true;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the boxed position itself as the item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		View itemView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // The view is inflated without a parent, so the root's layout attributes from the XML
	        // are not applied.
	        convertView = inflater.inflate(R.layout.thumbnailsitems, null);
	        itemView = convertView;
	        ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
	        progressBar.setVisibility(View.VISIBLE);
	        textView = (TextView) convertView.findViewById(R.id.textThumb);
	        // The selector background is set only at inflation, and recycled views keep it.
	        convertView.setBackgroundResource(R.drawable.thumb_selector);
		}
		else {
			FrameLayout layout = (FrameLayout)convertView;
			ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
	        progressBar.setVisibility(View.VISIBLE);
			textView = (TextView)layout.findViewById(R.id.textThumb);
			itemView = convertView;
		}

		// Each bind records the view under its position and tags it, so the handler finds the view
		// that shows a position now.
		thumbViews[position] = convertView;
		convertView.setTag(Integer.valueOf(position));
		loadThumbnail(convertView, position);
		// Labels are one-based, so position 0 shows 1.
		textView.setText(String.valueOf(position+1));
		return itemView;
	}
}
