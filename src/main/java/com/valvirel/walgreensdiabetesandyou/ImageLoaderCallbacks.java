/*
 * Loader callbacks for a single page image. onCreateLoader builds an ImageDownloader for the
 * fragment's currentPage, with the fragment's tablet flag. When the load finishes, the downloaded
 * file is passed to showSingleImage, using the resolution flag read back from the loader itself.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.File;

class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final CatalogPageFragment pageFragment;
    private final boolean highRes;

    ImageLoaderCallbacks(CatalogPageFragment pageFragment, boolean highRes) {
        this.pageFragment = pageFragment;
        this.highRes = highRes;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new ImageDownloader(pageFragment.getActivity(), pageFragment.currentPage, highRes, pageFragment.isTablet);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void onImageLoaded(Loader loader, File imageFile) {
        if (loader != null) {
            pageFragment.showSingleImage(imageFile, ((ImageDownloader) loader).highRes);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onImageLoaded(loader, (File) o);
    }
}
