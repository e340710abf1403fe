/*
 * Lists search results as rows with a thumbnail, the result text as HTML and the page number.
 * Thumbnails are read from cache files at bind time; a missing or undecodable file gets a
 * placeholder and sets the inherited pending flag. The constructor calls scheduleRefresh(2000)
 * from BaseGridAdapter. SearchResultHandler can reload the view recorded in resultViews for a
 * position and notify the list.
 */
package com.valbefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.CatalogActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.Listing;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings({ "unused" })
public class SearchResultAdapter extends BaseGridAdapter {
	SearchResultAdapter adapter = null;
	
	// Receives result positions in msg.what and reloads the matching recorded view.
	@SuppressLint("HandlerLeak")
	final Handler handler = new SearchResultHandler(this);
	
	private ArrayList results;
	// Indexed by result position and filled only when a row is first inflated, so a recycled row
	// stays recorded under its first position.
	View[] resultViews;

	private Context context;
	public SearchResultAdapter(Context context, ArrayList results) {
		super();
		this.context = context;
		this.adapter = this;
		this.results = results;
		int count = this.results.size();
		String[] thumbnailUrls = new String[count];
		resultViews = new View[count];
		for (int i = 0; i < count; i++) {
			thumbnailUrls[i] = ((Listing)this.results.get(i)).thumbnailUrl;
		}
		
		scheduleRefresh(2000);
	}

	// On success the image is shown, the progress bar is hidden and the method returns early.
	// Every other path shows no_image, leaves the progress bar as it was and marks pending.
	final void loadThumbnail(View thumb, int position) {
		LinearLayout layout = (LinearLayout)thumb;
		ImageView thumbImage = (ImageView)layout.findViewById(R.id.imageThumb);
		ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		File cacheFile = BaseActivity.getCacheFile(((Listing)results.get(position)).thumbnailUrl);
		if (cacheFile.exists()) {
			Drawable img = Drawable.createFromPath(cacheFile.getAbsolutePath());
			if (img != null) {
				thumbImage.setImageDrawable(img);
				progressBar.setVisibility(View.INVISIBLE);
				return;
			}
		}
		thumbImage.setImageResource(R.drawable.no_image);
		// Set only on the placeholder path, and nothing in this class clears it.
		this.pending = true;
	}

	@Override
	public int getCount() {
		return results.size();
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
		TextView textResult;
		TextView textPage;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.search_item, null);		
			ImageView thumbImage = (ImageView)convertView.findViewById(R.id.imageThumb);
			thumbImage.setScaleType(ScaleType.FIT_CENTER);
	        ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
	        progressBar.setVisibility(View.VISIBLE);
	        textResult = (TextView) convertView.findViewById(R.id.textResult);
	        textPage = (TextView) convertView.findViewById(R.id.textPage);
	        convertView.setBackgroundResource(R.drawable.thumb_selector);
	        // Rows fill the list's width at a fixed height of 120 pixels.
	        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
	                LayoutParams.MATCH_PARENT, 
	                120
	        );
	        convertView.setLayoutParams(layoutParams);
	        resultViews[position] = convertView;
		}
		else {
			LinearLayout layout = (LinearLayout)convertView;
			ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
	        progressBar.setVisibility(View.VISIBLE);			
			ImageView thumbImage = (ImageView)layout.findViewById(R.id.imageThumb);
			textResult = (TextView)layout.findViewById(R.id.textResult);
			textPage = (TextView)layout.findViewById(R.id.textPage);
		}
		// The tag tells the shared click listener which result was tapped. It is reset on every
		// bind, unlike resultViews.
		convertView.setTag(Integer.valueOf(position));
		convertView.setOnClickListener(CatalogActivity.itemClickListener);
		// A white background replaces the selector background given at inflation.
		convertView.setBackgroundColor(Color.WHITE);
		
		loadThumbnail(convertView, position);
		
		textResult.setText(Html.fromHtml(((Listing)results.get(position)).resultText));
		textPage.setText(String.valueOf(((Listing)results.get(position)).page));
		
		return convertView;
	}
}
