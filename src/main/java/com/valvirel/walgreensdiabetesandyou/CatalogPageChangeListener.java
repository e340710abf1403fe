/*
 * Stores the page the pager lands on in the shared static current page and turns it into a spread
 * number in landscape. It then logs the page and reports a View event under the current title.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.support.v4.view.ViewPager;

class CatalogPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final CatalogActivity activity;

	CatalogPageChangeListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pageno) {
		CatalogActivity.currentPage = pageno;
		// In landscape two pages share one view, so map the position to its spread
		if (activity.isLandscape()) {
			if (CatalogActivity.currentPage <= 0) {
				CatalogActivity.currentPage = 0;
			} else {
				// Odd positions round up, so spread k covers positions 2k-1 and 2k: position 3
				// gives 3/2+1 = 2, and position 4 gives 4/2 = 2.
				CatalogActivity.currentPage = ((CatalogActivity.currentPage % 2) == 0) ? CatalogActivity.currentPage / 2
						: CatalogActivity.currentPage / 2 + 1;
			}
		}
		CatalogActivity.log("onPageSelected is called : " + pageno + " focusedPage: " + CatalogActivity.currentPage);
		activity.trackEvent(BaseActivity.getCurrentTitle(), "View",String.valueOf(CatalogActivity.currentPage));
	}
}
