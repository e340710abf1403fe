/*
 * Supplies catalog page fragments to a ViewPager from a list of page indices that is built at
 * construction, with index 0 as the cover. The count reported to the pager is the value passed in,
 * not the list size, so getItem stays in range only while that count does not exceed the list
 * size.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class CatalogPagerAdapter extends FragmentStatePagerAdapter {
	final CatalogActivity activity;
	/**
	 * Raw list of boxed ints; getItem casts each entry back to Integer.
	 */
	ArrayList pageIndices = new ArrayList();
	private int pageCount;

	public CatalogPagerAdapter(CatalogActivity activity, FragmentManager fm, int pagecount) {
		super(fm);
		this.activity = activity;
		this.pageCount = pagecount;
		populatePages();
	}

	@Override
	public Fragment getItem(int position) {
		CatalogActivity.log("ScreenSlidePagerAdapter getItem is called position:" + position);
		return CatalogPageFragment.newInstance(((Integer) pageIndices.get(position)).intValue(), this.activity);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View view = (View) object;
		((ViewPager) container).removeView(view);
		CatalogActivity.log("ScreenSlidePagerAdapter destroyItem is called:");
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	// Cover page first, then every page, or every spread in landscape
	public void populatePages() {
		int increment = 1, position = 0;

		// Clearing first lets a repeated call rebuild the list instead of appending to it.
		pageIndices.clear();

		if (activity.isLandscape()) {
			increment = 2;
		}

		pageIndices.add(position++);
		String pageList = " Page List: ";
		// With 3 entries in currentPages, i runs below 6: portrait adds 1 to 5 and landscape adds
		// 1, 3 and 5, so the list holds 6 or 4 indices with the cover.
		for (int i = 1; i < BaseActivity.currentPages.size() * 2; i += increment) {
			pageIndices.add(i);
			pageList += "" + i + " , ";
		}
		CatalogActivity.debugLog(pageList);
		CatalogActivity.log("pagecount" + pageIndices.size());
	}
}
