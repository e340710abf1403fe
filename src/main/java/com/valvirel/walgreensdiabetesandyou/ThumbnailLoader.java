/*
 * Image download task for one document position that updates the main activity as progress is
 * reported. Each progress update looks for the document's cached page file and shows it in the
 * main image if it decodes. If the file exists but does not decode, the page image is reloaded. On
 * completion it clears the activity's loadTask reference.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valbefen.model.PageCatalog;
import com.valbefen.tasks.ImageDownloadTask;

import java.io.File;

public class ThumbnailLoader extends ImageDownloadTask {

    final MainActivity activity;
    int position;

    public ThumbnailLoader(MainActivity activity, Context context, String url, int position) {
        super(context, url);
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onComplete(Void aVoid) {
        activity.loadTask = null;
    }

    @Override
    protected void onProgressed(Integer... values) {
        // The entry at this position must be a PageCatalog, or the cast throws.
        PageCatalog data = (PageCatalog) BaseActivity.documents.get(position);
        // The cache file here is keyed by the document's pageUrl.
        File f = BaseActivity.getCacheFile(data.pageUrl);
        // If the file does not exist yet, this update does nothing and a later one can try again.
        if(f.exists()){
            Drawable d = Drawable.createFromPath(f.getAbsolutePath());
            if (d!= null) {
                activity.mainImage.setImageDrawable(d);
                // The loading view is hidden only after a drawable has been set successfully.
                activity.loadingView.setVisibility(View.INVISIBLE);
            }
            else
                activity.reloadPageImage(position);
        }
    }
}
