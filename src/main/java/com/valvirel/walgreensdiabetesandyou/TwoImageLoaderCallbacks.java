/*
 * Loader callbacks for a landscape spread. onCreateLoader builds an ImageDownloadLoader from the
 * fragment's currentPage and nextPage. When the load finishes, showTwoImages receives the loader's
 * firstFile and secondFile fields instead of the returned file, with the loader's own resolution
 * flag.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.File;

class TwoImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final CatalogPageFragment pageFragment;
    private final boolean highRes;

    TwoImageLoaderCallbacks(CatalogPageFragment pageFragment, boolean highRes) {
        this.pageFragment = pageFragment;
        this.highRes = highRes;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new ImageDownloadLoader(pageFragment.getActivity(), pageFragment.currentPage, pageFragment.nextPage, highRes, pageFragment.isTablet);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * The returned file is not used, because the pair of files is read from the loader's fields.
     */
    public void onTwoImagesLoaded(Loader loader, File imageFile) {
        ImageDownloadLoader imageLoader = (ImageDownloadLoader) loader;
        if (loader != null) {
            pageFragment.showTwoImages(imageLoader.firstFile, imageLoader.secondFile, imageLoader.loadHighRes);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onTwoImagesLoaded(loader, (File) o);
    }
}
