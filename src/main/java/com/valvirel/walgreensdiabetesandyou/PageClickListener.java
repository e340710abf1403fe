package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

import com.valbefen.model.PageEntry;

class PageClickListener implements android.content.DialogInterface.OnClickListener {
    final CatalogPageFragment pageFragment;

    PageClickListener(CatalogPageFragment fragment) {
        pageFragment = fragment;
    }

    // Retry: fetch the page info again (both pages of a landscape spread), and set the regions anew.
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int page = pageFragment.pageNumber;
        int last = pageFragment.updateOrientation() && page != 0 && page + 1 < BaseActivity.currentPages.size() ? page + 1 : page;
        pageFragment.imageDisplayed = false;
        for (int i = page; i <= last; i++) {
            ((PageEntry) BaseActivity.currentPages.get(i)).loaded = false;
            pageFragment.ensurePageLoaded(i);
        }
    }
}
