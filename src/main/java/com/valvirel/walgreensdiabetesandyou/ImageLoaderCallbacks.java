package com.valvirel.walgreensdiabetesandyou;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.File;

class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final CatalogPageFragment pageFragment;
    private final boolean high_res;

    ImageLoaderCallbacks(CatalogPageFragment cataloPageFragment, boolean highRes) {
        pageFragment = cataloPageFragment;
        high_res = highRes;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new ImageDownloader(pageFragment.getActivity(), pageFragment.currentPage, high_res, pageFragment.isTablet);
    }

    @Override
    public void onLoaderReset(Loader cloader) {
    }

    public void onImageLoaded(Loader loader, File imageFile) {
        if (loader != null) {
            pageFragment.showSingleImage(imageFile, ((ImageDownloader) loader).highRes);
        }
    }

    @Override
    public void onLoadFinished(Loader cloader, Object o) {
        onImageLoaded((Loader) cloader, (File) o);
    }
}
