package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class PageClickListener implements android.content.DialogInterface.OnClickListener {
    final CatalogPageFragment pageFragment;

    PageClickListener(CatalogPageFragment fragment) {
        pageFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
