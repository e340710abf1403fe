/*
 * Lists catalog products with their first image, title and description. The constructor downloads
 * each product's first image URL with ProductLoadTask, whose progress indices reach
 * ProductHandler. That handler refreshes the row view last bound to the position, which getView
 * records in itemViews and tags with the position. Rows bound before a download finishes show
 * whatever is already cached.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.CatalogActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.CatalogDocument;

import java.io.File;
import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
	ProductAdapter adapter = null;
	
	/**
	 * Created along with the adapter, so it runs on the looper of the thread that constructs the
	 * adapter.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new ProductHandler(this);
	
	ArrayList products;
	/**
	 * Indexed by product position; each slot holds the view last bound to that position, which may
	 * since show another product.
	 */
	View[] itemViews;

	private Context context;
	public ProductAdapter(Context context, ArrayList products) {
		super();
		this.context = context;
		this.adapter = this;
		this.products = products;
		int count = this.products.size();
		String[] imageUrls = new String[count];
		itemViews = new View[count];
		for (int i = 0; i < count; i++) {
			// Every product needs at least one image URL, because get(0) on an empty list throws
			// and aborts construction.
			imageUrls[i] = (String)((CatalogDocument)this.products.get(i)).imageUrls.get(0);
		}
		
		ProductLoadTask productTask = new ProductLoadTask(this, context, imageUrls);
		productTask.execute();
	}
	
	@Override
	public int getCount() {
		return products.size();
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
		ImageView thumbImage;
		TextView textTitle;
		TextView textDescription;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.product_item, null);
	        thumbImage = (ImageView)convertView.findViewById(R.id.imageThumb);
			thumbImage.setScaleType(ScaleType.FIT_CENTER);
	        textTitle = (TextView) convertView.findViewById(R.id.textTitle);
	        textDescription = (TextView) convertView.findViewById(R.id.textDescription);
	        convertView.setBackgroundResource(R.drawable.thumb_selector);
	        // AbsListView layout params suit the list parent; the height of 120 is in pixels, not
	        // dp.
	        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
	                LayoutParams.MATCH_PARENT, 
	                120
	        );
	        convertView.setLayoutParams(layoutParams);
		}
		else {
			LinearLayout layout = (LinearLayout)convertView;
			thumbImage = (ImageView)layout.findViewById(R.id.imageThumb);
			textTitle = (TextView)layout.findViewById(R.id.textTitle);
			textDescription = (TextView)layout.findViewById(R.id.textDescription);
		}
		// Replaces the selector background set at inflation, on new and recycled rows alike.
		convertView.setBackgroundColor(Color.TRANSPARENT);

		// The tag carries the position for the shared CatalogActivity.itemClickListener and for
		// the handler, which updates the row view last bound to a position.
		convertView.setTag(Integer.valueOf(position));
		// Overwritten on every bind, so a download that finishes later targets the view that shows
		// this product now.
		itemViews[position] = convertView;
		convertView.setOnClickListener(CatalogActivity.itemClickListener);

		File cacheFile = BaseActivity.getCacheFile((String)((CatalogDocument)products.get(position)).imageUrls.get(0));
		// If no cached file decodes, the image view is left empty.
		thumbImage.setImageDrawable(null);
		if (cacheFile.exists()) {
			Drawable img = Drawable.createFromPath(cacheFile.getAbsolutePath());
			if (img != null) {
				thumbImage.setImageDrawable(img);
			}
		}
		
		// Titles are parsed as HTML, so any markup in them is rendered rather than shown as text.
		textTitle.setText(Html.fromHtml(((CatalogDocument)products.get(position)).title));
		textDescription.setText(String.valueOf(((CatalogDocument)products.get(position)).description));
		
		return convertView;
	}
}
