package com.valbefen.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.CatalogDocument;

import java.io.File;

/**
 * msg.what is the index of a finished download, equal to the product position. The image is
 * updated on the row view last bound to that position, if it still shows it.
 */
class ProductHandler extends Handler {
	final ProductAdapter adapter;
	
	ProductHandler(ProductAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int position = msg.what;
		View thumb = adapter.itemViews[position];
		if (thumb != null && Integer.valueOf(position).equals(thumb.getTag())) {
			ImageView thumbImage = (ImageView)thumb.findViewById(R.id.imageThumb);

			File cacheFile = BaseActivity.getCacheFile((String)((CatalogDocument)adapter.products.get(position)).imageUrls.get(0));
			if (cacheFile.exists()) {
				Drawable img = Drawable.createFromPath(cacheFile.getAbsolutePath());
				// The decoded drawable is set without a null check, so a file that cannot be
				// decoded clears the image.
				thumbImage.setImageDrawable(img);
			}
		}
	}
}
