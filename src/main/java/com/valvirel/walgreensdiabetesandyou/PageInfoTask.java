/*
 * Fetches one page's region XML for CatalogPageFragment and reacts to it in onProgressUpdate. That
 * method receives the text as its first value, shows a retry dialog when the text is empty, and
 * otherwise parses it with parsePageXml. It then sets the region data on the image view if that
 * has not happened yet and refreshes the spinner. pageIndex records which entry of the page list
 * the result belongs to.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.view.View;

import com.valbefen.tasks.PageTextLoader;
import com.valbefen.ui.DialogUtils;

class PageInfoTask extends PageTextLoader {

    final CatalogPageFragment pageFragment;
    int pageIndex;

    public PageInfoTask(CatalogPageFragment pageFragment, Context context, String url, int index) {
        super(context, url, String.class, false);
        this.pageFragment = pageFragment;
        this.pageIndex = index;

    }

    protected void deliverResult(String strResult) {
        super.onPostExecute(strResult);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    /**
     * An empty or null text counts as a network error and offers a retry through the fragment's
     * errorClickListener. A parse failure only shows an information dialog with no retry.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        pageFragment.progressBar.setVisibility(View.GONE);
        String pageInfoXML = (String) values[0];

        if (pageInfoXML == null || pageInfoXML.equals("")) {
            if (!pageFragment.activity.isFinishing()) {
                DialogUtils.showDialog(pageFragment.activity,
                        "Network error has occured. Please check the network status of your phone and retry", 2,
                        pageFragment.errorClickListener);
                pageFragment.progressBar.setVisibility(View.GONE);
            }
        } else if (!pageFragment.parsePageXml(pageInfoXML, pageIndex)) {
            if (!pageFragment.activity.isFinishing()) {
                DialogUtils.showDialog(pageFragment.activity, "Invalid Page Info", 0, null);
                pageFragment.progressBar.setVisibility(View.GONE);
            }
        }
        // Region data may arrive after the high-resolution image. In that case setData runs here,
        // using the spread flag that applyPageView stored earlier.
        if (!pageFragment.imageDisplayed) {
            pageFragment.logError("onProgressUpdate mPageNumber pass in setdata nPage = " + pageIndex + "view type = " + pageFragment.spread);
            pageFragment.imageDisplayed = pageFragment.imageView.setData(pageFragment.pageNumber, pageFragment.spread);
        }

        pageFragment.updateProgressVisibility();
    }

}
