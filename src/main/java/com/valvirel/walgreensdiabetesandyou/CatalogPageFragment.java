/*
 * Shows one catalog page, or a two-page spread in landscape, inside a pager. onCreate takes the
 * page index and the shared page list. onCreateView requests each page's region info through
 * ensurePageLoaded and starts image display, which tries cached files first and falls back to
 * loaders whose callbacks call showSingleImage or showTwoImages. PageInfoTask passes the fetched
 * XML to parsePageXml, which fills the page's regions. Touched regions come back through
 * RegionListener to open URLs, send email, jump pages or play media. Players are paused when the
 * page is hidden and released on destroy.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valbefen.model.CatalogDocument;
import com.valbefen.model.CategoryItem;
import com.valbefen.model.DocumentDetails;
import com.valbefen.model.DocumentInfo;
import com.valbefen.model.DocumentSummary;
import com.valbefen.model.PageEntry;
import com.valbefen.player.AudioPlayer;
import com.valbefen.player.VideoPlayer;
import com.valbefen.ui.RegionListener;
import com.valbefen.ui.ViewTouchImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CatalogPageFragment extends Fragment implements RegionListener {

    /**
     * Rewritten by every updateOrientation call, so it reflects the orientation at the last check.
     */
    public boolean isLandscape;
    public int pageNumber;
    /**
     * Becomes true only in applyPageView, which runs only after a high-resolution image is shown.
     */
    private boolean displayStarted;
    /**
     * Holds the result of imageView.setData. PageInfoTask also sets it, and the retry listener
     * resets it to false so the regions are set again.
     */
    boolean imageDisplayed;

    Activity activity;

    public boolean isTablet;
    /**
     * Version index passed to PageEntry.getUrl for high-resolution images: 2 on large or xlarge
     * screens and 1 otherwise. Low-resolution images always use version 0.
     */
    int highResVersion;
    private boolean imagesShown = false;

    /**
     * The loader callbacks read currentPage and nextPage when they build their loaders, so both
     * must be set before initLoader runs.
     */
    PageEntry currentPage = null;
    PageEntry nextPage = null;

    /**
     * The list shared through BaseActivity.currentPages, assigned in onCreate. It is null until
     * then, which setUserVisibleHint guards against.
     */
    private ArrayList pages = null;

    /**
     * Both the high-resolution display and the region data can finish last. applyPageView and
     * PageInfoTask both call this, so the spinner hides only once both are done.
     */
    final void updateProgressVisibility() {
        if (imageDisplayed && displayStarted) {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * The page index goes into the arguments under "page", and onCreate reads it back from there.
     */
    public static CatalogPageFragment newInstance(int pageNumber, Context context) {
        CatalogPageFragment f = new CatalogPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        f.setArguments(args);
        return f;
    }

    /**
     * For a high-resolution request, this first calls itself with highres false so the
     * low-resolution spread appears quickly, then tries the high-resolution pair. If the next page
     * does not exist, it falls back to a single-page display.
     */
    private void startLoaderForTwoImages(int nPageNumber, boolean highres) {
        progressBar.setVisibility(View.VISIBLE);

        if (nPageNumber >= pages.size()) {
            logError("startLoaderFor2Images not valid :" + nPageNumber);
        }

        currentPage = (PageEntry) pages.get(nPageNumber);

        if (nPageNumber + 1 >= pages.size()) { // last page
            logError("startLoaderFor2Images not valid 2:" + (nPageNumber + 1));
            startLoaderForImage(nPageNumber, true);

        } else {
            nextPage = (PageEntry) pages.get(nPageNumber + 1);

            logError("startLoaderFor2Images is called  aPageNumber + 1:" + (nPageNumber + 1));

            if (highres)
                startLoaderForTwoImages(nPageNumber, false);

            File firstFile;
            File secondFile;

            String firstUrl;
            String secondUrl;

            // Cache files are keyed by URL, so the high-resolution and low-resolution versions of
            // a page are cached separately.
            if (highres) {
                firstUrl = currentPage.getUrl(highResVersion);
                firstFile = BaseActivity.getCacheFile(firstUrl);

                secondUrl = nextPage.getUrl(highResVersion);
                secondFile = BaseActivity.getCacheFile(secondUrl);
            } else {
                firstFile = BaseActivity.getCacheFile(currentPage.getUrl(0));
                secondFile = BaseActivity.getCacheFile(nextPage.getUrl(0));
            }
            imagesShown = showTwoImages(firstFile, secondFile, highres);

            // Loader ids 10 (high) and 11 (low) differ from the single-page ids 0 and 1, so low
            // and high loads never share a loader. initLoader reuses a loader that already has the
            // same id.
            if (!imagesShown) {
                getLoaderManager().initLoader(
                        highres ? 10 : 11, null,
                        new TwoImageLoaderCallbacks(this, highres));
            }
        }

    }

    void logError(String logess) {
        Log.e(this.toString(), logess);
    }

    /**
     * Same two-pass scheme as the spread: the low-resolution image is shown or loaded first, then
     * the high-resolution one for the single page.
     */
    private void startLoaderForImage(int nPageNumber, boolean highres) {
        progressBar.setVisibility(View.VISIBLE);

        logError("startLoaderForImage is called:" + nPageNumber);
        currentPage = (PageEntry) pages.get(nPageNumber);

        if (highres)
            startLoaderForImage(nPageNumber, false);

        File firstFile = null;
        String firstPageUrl;
        if (highres) {
            firstPageUrl = currentPage.getUrl(highResVersion);
            firstFile = BaseActivity.getCacheFile(firstPageUrl);
        } else {
            firstFile = BaseActivity.getCacheFile(currentPage.getUrl(0));
        }

        imagesShown = showSingleImage(firstFile, highres);

        if (!imagesShown) {
            getLoaderManager().initLoader(
                    highres ? 0 : 1, null,
                    new ImageLoaderCallbacks(this, highres));
        }
    }

    boolean spread;

    /**
     * Called only after a high-resolution image is set. It records whether the view shows a
     * spread, which PageInfoTask reuses later when it calls setData.
     */
    private void applyPageView(boolean spread) {
        displayStarted = true;
        this.spread = spread;

        logError("displayImage mPageNumber pass in setdata = " + pageNumber + " view type = " + spread);
        imageDisplayed = imageView.setData(pageNumber, spread);

        updateProgressVisibility();
    }

    ViewTouchImage imageView;
    public FrameLayout imageLayout;
    public ProgressBar progressBar;

    /**
     * Also refreshes isLandscape as a side effect. Callers use the result to decide whether this
     * page is shown as a spread.
     */
    protected boolean updateOrientation() {
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape;
    }

    /**
     * Masks out the screen-size bits of the configuration. Large and xlarge screens count as
     * tablets, which also changes which URL ImageDownloadLoader picks.
     */
    void updateScreenLayout() {
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isTablet = true;
            highResVersion = 2;
        } else {
            isTablet = false;
            highResVersion = 1;
        }
    }

    /**
     * Runs after onCreate has set pages, and relies on CatalogActivity.pager already existing for
     * setPager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_catalog_slide_page, container, false);
        updateScreenLayout();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        imageView = (ViewTouchImage) rootView.findViewById(R.id.catalogIV);
        imageView.setRegionListener(this);
        imageView.setPager(CatalogActivity.pager);
        imageLayout = (FrameLayout) rootView.findViewById(R.id.CatalogIVlayout);


        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Page 0 is always shown alone, and so is the last page when no partner follows it. For
        // example, with 5 pages in landscape, page 3 pairs with page 4, while page 4 is single.
        if (updateOrientation() && pageNumber != 0 && pageNumber + 1 < pages.size()) {

            ensurePageLoaded(pageNumber);
            if (pageNumber + 1 < pages.size())
                ensurePageLoaded(pageNumber + 1);

            startLoaderForTwoImages(pageNumber, true);
            logError(" fragment startLoaderFor2Images is called: " + pageNumber);

        } else {
            ensurePageLoaded(pageNumber);
            startLoaderForImage(pageNumber, true);
            logError(" fragment startLoaderForImage is called:" + pageNumber);
        }
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The branch is chosen by mediaType, which parsePageXml assigns: 0 for links, 3 for products
     * (opened as a URL), 1 for video and 2 for audio.
     */
    @Override
    public void onRegionStart(DocumentInfo it, int x, int y, int width,
                              int height) {
        logError("link is clicked with mediatype =" + it.mediaType + " and url is " + it.url);

        if (it.mediaType == 0) {
            DocumentDetails link = (DocumentDetails) it;
            handleLink(link, x, y, width, height);
        } else if (it.mediaType == 3) {
            final CatalogDocument item = (CatalogDocument) it;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(item.url));
            startActivity(i);
        } else if (it.mediaType == 1 || it.mediaType == 2) {

            // Any earlier player on the same region is released before a new one is created, so
            // repeated taps do not leave players alive.
            if (it.player != null) {
                it.player.release();
            }
            if (it.mediaType == 1) {
                it.player = VideoPlayer.create(it.url);
            } else
                it.player = new AudioPlayer();

            it.player.init(
                    getActivity(), imageLayout, it, x,
                    y, width, height);
        }
    }

    /**
     * linkType selects the action. 0 and 3 open the URL, 1 starts an email, and 2 jumps to a page.
     * Other values do nothing.
     */
    protected void handleLink(DocumentDetails link, int x, int y, int width,
                              int height) {
        switch (link.linkType) {
            case 0:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                startActivity(i);
                break;
            case 1:
                // The recipient is the second colon-separated part of the URL, meaning the text
                // after the first colon, up to any second colon.
                String s[] = link.url.split(":");

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("application/octet-stream");

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{s[1]});

                startActivity(email);
                break;
            case 2:
                // The URL holds a 1-based page number. In landscape it is mapped to a spread
                // position where page 0 stands alone, and later pages pair by index. For example,
                // index 3 maps to 3/2+1 = 2, and index 4 maps to 4/2 = 2, so both land on spread
                // 2.
                int nPage = Integer.parseInt(link.url) - 1;

                if (updateOrientation()) {
                    if (nPage <= 0) {
                        nPage = 0;
                    } else {
                        nPage = nPage % 2 == 0 ? nPage / 2 : nPage / 2 + 1;
                    }
                }
                CatalogActivity activity = (CatalogActivity) getActivity();
                activity.showPage(nPage);
                break;
            case 3:
                Intent social = new Intent(Intent.ACTION_VIEW);
                social.setData(Uri.parse(link.url));
                startActivity(social);
                break;
            default:
                break;
        }
    }

    /**
     * Releases and clears every player attached to the given regions, so a later tap builds a
     * fresh one.
     */
    public void releaseImages(ArrayList links) {
        for (Iterator iterator = links.iterator(); iterator.hasNext(); ) {
            DocumentInfo link = (DocumentInfo) iterator.next();
            if (link.player != null) {
                link.player.release();
                link.player = null;
            }
        }
    }

    /**
     * Returns true if the page's region info is already parsed. Otherwise it starts an async fetch
     * and returns false. The result reaches parsePageXml through PageInfoTask.onProgressUpdate,
     * which sets loaded.
     */
    public boolean ensurePageLoaded(int nPage) {
        boolean inMemory = true;
        PageEntry entry = (PageEntry) pages.get(nPage);
        if (!entry.loaded) {
            inMemory = false;
            int pageNumber = ((PageEntry) pages.get(nPage)).index;
            // The service counts pages from 1, so the entry's 0-based index is sent plus one.
            String url = String.format("http://api.flipbook.example/?method=get_page&doc_id=%s&page_num=%d",
                    BaseActivity.currentDocId, pageNumber + 1);
            PageInfoTask webServiceTask = new PageInfoTask(this, getActivity(), url, nPage);
            webServiceTask.execute();

        }
        return inMemory;
    }

    /**
     * Returns false, leaving the caller to start a loader, if either file is missing or decoding
     * throws an IOException.
     */
    public boolean showTwoImages(File firstFile, File secondFile,
                                 boolean highRes) {
        boolean bShown = false;
        logError("showTwoImage    " + highRes);

        if (firstFile != null && firstFile.exists() && secondFile != null
                && secondFile.exists()) {

            try {
                Bitmap firstImage = BitmapDecoder.decodeScaled(getActivity().getApplicationContext(), firstFile, 0, 0);

                Bitmap secondImage = BitmapDecoder.decodeScaled(getActivity().getApplicationContext(), secondFile, 0, 0);

                logError("showTwoImage firstImage.getWidth()   " + firstImage.getWidth());
                logError("showTwoImage secondImage.getWidth()  " + secondImage.getWidth());

                // The output is as wide as both pages together and as tall as the taller one. For
                // example, 600x800 and 600x780 give 1200x800.
                Bitmap bitmapResult = Bitmap.createBitmap(firstImage.getWidth() + secondImage.getWidth(),
                        Math.max(firstImage.getHeight(), secondImage.getHeight()),
                        firstImage.getConfig());

                Canvas canvas = new Canvas(bitmapResult);
                canvas.drawARGB(0, 0, 0, 0);

                Rect dst = new Rect(0, 0, firstImage.getWidth(), firstImage.getHeight());

                canvas.drawBitmap(firstImage, dst, dst, null);

                // The destination keeps the first image's top and bottom. The second image is
                // scaled into the same height and into the 600..1200 range from the example.
                dst.left = firstImage.getWidth();
                dst.right = dst.right + secondImage.getWidth();

                canvas.drawBitmap(secondImage,
                        new Rect(0, 0, secondImage.getWidth(), secondImage.getHeight()),
                        dst,
                        null);

                // Both source bitmaps are recycled once copied, so only the combined bitmap stays
                // in memory.
                firstImage.recycle();
                secondImage.recycle();
                canvas.save();

                imageView.setPageBitmap(bitmapResult, highRes);
                if (highRes) {
                    applyPageView(true);
                }
                bShown = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bShown;
    }

    /**
     * Releases the players of this page and, when a spread was shown, of its partner page. The
     * same spread condition as onCreateView decides this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logError("onDestroy() is called = " + pageNumber);

        PageEntry pageEntry = (PageEntry) pages.get(pageNumber);

        releaseImages(pageEntry.notes);
        releaseImages(pageEntry.links);

        if (updateOrientation() && pageNumber != 0 && pageNumber + 1 < pages.size()) {
            PageEntry pageNext = (PageEntry) pages.get(pageNumber + 1);
            releaseImages(pageNext.notes);
            releaseImages(pageNext.links);
        }
        imageView.setImageBitmap(null);
        System.gc();
    }


    /**
     * Returns false if the file is missing or cannot be decoded. Region data is set through
     * applyPageView only when the image is high-resolution.
     */
    public boolean showSingleImage(File smallFile, boolean highRes) {
        boolean bShown = false;

        logError("displayImage  " + highRes);

        if (smallFile != null && smallFile.exists()) {
            try {
                Bitmap bitmap = BitmapDecoder.decodeScaled(getActivity().getApplicationContext(), smallFile, 0, 0);
                imageView.setPageBitmap(bitmap, highRes);
                if (highRes) {
                    applyPageView(false);
                }
                bShown = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return bShown;
    }

    /**
     * Passed to the network-error dialog in PageInfoTask, so retrying refetches this fragment's
     * page info.
     */
    DialogInterface.OnClickListener errorClickListener = new PageClickListener(this);

    /**
     * Returns true only after a full parse, which is also the only way loaded becomes true. A null
     * result or an encoding, XML or IO error returns false and leaves loaded unchanged, so a later
     * ensurePageLoaded fetches again.
     */
    public boolean parsePageXml(String result, int nPage) {
        XmlPullParser parser = Xml.newPullParser();
        CategoryItem video;
        DocumentDetails link;
        PageEntry pageEntry = null;
        try {
            pageEntry = (PageEntry) pages.get(nPage);
            // Clearing before parsing means a repeated fetch replaces the earlier regions instead
            // of appending duplicates.
            pageEntry.annotations.clear();

            pageEntry.notes.clear();
            pageEntry.links.clear();

            if (result == null) {
                return false;
            }

            DocumentSummary audio;
            CatalogDocument product;
            ByteArrayInputStream bs = new ByteArrayInputStream(result
                    .getBytes("UTF-8"));
            InputStreamReader reader = new InputStreamReader(bs);
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String XmlTagName = parser.getName();
                        // Each tag fills one model type and list: normalimg sets the page size,
                        // product goes to hotspots, video to links, audio to notes and link to
                        // annotations.
                        if (XmlTagName.equals("normalimg")) {
                            pageEntry.width = Integer.parseInt(parser
                                    .getAttributeValue(null, "width"));
                            pageEntry.height = Integer.parseInt(parser
                                    .getAttributeValue(null, "height"));
                        } else if (XmlTagName.equals("product")) {
                            product = new CatalogDocument();
                            product.productId = Integer.parseInt(parser
                                    .getAttributeValue(null, "productid"));
                            product.location = parser
                                    .getAttributeValue(null, "loc");
                            product.url = parser
                                    .getAttributeValue(null, "url");
                            product.color = parser
                                    .getAttributeValue(null, "color");
                            product.opacity = parser
                                    .getAttributeValue(null, "opacity");
                            product.tooltipText = parser
                                    .getAttributeValue(null, "tooltiptext");
                            product.mediaType = 3;
                            pageEntry.hotspots.add(product);
                        } else if (XmlTagName.equals("video")) {
                            video = new CategoryItem();
                            video.id = parser
                                    .getAttributeValue(null, "id");
                            video.autoplay = Integer.parseInt(parser
                                    .getAttributeValue(null, "autoplay"));
                            video.location = parser
                                    .getAttributeValue(null, "loc");
                            video.name = parser
                                    .getAttributeValue(null, "name");
                            video.playLoop = Integer.parseInt(parser
                                    .getAttributeValue(null, "playloop"));
                            video.showControls = Integer.parseInt(parser
                                    .getAttributeValue(null, "showcontrols")) == 1;
                            video.url = parser
                                    .getAttributeValue(null, "url");
                            // Without a url attribute, the media file is taken from a res folder
                            // next to the thumbnail. For example, a thumbnail at a/b/thumb.jpg
                            // with name clip.mp4 gives a/b/res/clip.mp4.
                            if (video.url == null) {
                                video.url = pageEntry.thumbnailUrl.substring(
                                        0,
                                        pageEntry.thumbnailUrl.lastIndexOf("/") + 1)
                                        + "res/" + video.name;
                            }
                            video.mediaType = 1;
                            pageEntry.links.add(video);
                        } else if (XmlTagName.equals("audio")) {
                            audio = new DocumentSummary();
                            audio.id = parser
                                    .getAttributeValue(null, "id");
                            audio.autoplay = Integer.parseInt(parser
                                    .getAttributeValue(null, "autoplay"));
                            audio.location = parser
                                    .getAttributeValue(null, "loc");
                            audio.name = parser
                                    .getAttributeValue(null, "name");
                            audio.playLoop = Integer.parseInt(parser
                                    .getAttributeValue(null, "playloop"));
                            audio.showControls = Integer.parseInt(parser
                                    .getAttributeValue(null, "showcontrols")) == 1;
                            audio.url = parser
                                    .getAttributeValue(null, "url");

                            if (audio.url == null) {
                                audio.url = pageEntry.thumbnailUrl.substring(
                                        0,
                                        pageEntry.thumbnailUrl.lastIndexOf("/") + 1)
                                        + "res/" + audio.name;
                            }
                            audio.mediaType = 2;
                            pageEntry.notes.add(audio);
                        } else if (XmlTagName.equals("link")) {
                            link = new DocumentDetails();
                            link.linkType = Integer.parseInt(parser
                                    .getAttributeValue(null, "linktype"));
                            link.location = parser
                                    .getAttributeValue(null, "loc");
                            link.target = parser
                                    .getAttributeValue(null, "target");
                            link.text = parser
                                    .getAttributeValue(null, "text");
                            link.url = parser
                                    .getAttributeValue(null, "url");
                            link.mediaType = 0;
                            // If the link is an external one without its scheme, we have
                            // to add the "http://" to it.
                            if (!link.url.startsWith("http://") && !link.url.startsWith("https://")
                                    && link.linkType != 1 && link.linkType != 2) {
                                link.url = "http://" + link.url;
                            }
                            pageEntry.annotations.add(link);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                }
                eventType = parser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        pageEntry.loaded = true;
        return true;
    }

    /**
     * Moves an existing video or audio player to the region's new bounds. Other media types have
     * no player to move.
     */
    @Override
    public void onRegionEnd(DocumentInfo it, int x, int y, int width, int height) {

        if (it.mediaType == 1 || it.mediaType == 2) {
            if (it.player != null) {
                it.player.resize(x, y,
                        width, height);
            }
        }
    }


    /**
     * Only pauses the players, so they are kept for resuming. releaseImages frees them.
     */
    public void stopMedia(ArrayList linksOrNotes) {
        for (DocumentInfo it : (ArrayList<DocumentInfo>) linksOrNotes) {
            if (it.player != null) {
                it.player.pause();
            }
        }
    }

    /**
     * Pauses media on this page, and on its spread partner, only when the page is being hidden.
     * Becoming visible changes nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (pages != null) {
            if (!isVisible) {
                logError(" is visible" + isVisible);
                logError("current page");
                PageEntry pageEntry = (PageEntry) pages.get(pageNumber);
                stopMedia(pageEntry.notes);
                stopMedia(pageEntry.links);


                if (updateOrientation() && pageNumber != 0 && pageNumber + 1 < pages.size()) {
                    PageEntry pageNext = (PageEntry) pages.get(pageNumber + 1);
                    stopMedia(pageNext.notes);
                    stopMedia(pageNext.links);
                }
            }
        }

    }

    /**
     * Must run before onCreateView, because the page index and the shared pages list set here are
     * read there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nPageNumber = getArguments().getInt("page");
        pageNumber = nPageNumber;
        logError("onCreate() is called = " + nPageNumber);
        pages = BaseActivity.currentPages;
    }


}
