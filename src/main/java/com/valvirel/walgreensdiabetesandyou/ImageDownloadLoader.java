/*
 * Downloads the image files of two pages on a background thread and keeps them in the URL-keyed
 * cache. It exposes the files as firstFile and secondFile for TwoImageLoaderCallbacks. The
 * constructor picks each URL by resolution and device class. loadInBackground runs downloadPages,
 * which calls downloadFile, and the delivery methods hand the result to the loader manager while
 * started. onReset sets an abort flag that stops a running copy and deletes its partial file.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.valbefen.model.PageEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadLoader extends AsyncTaskLoader {

    boolean loadHighRes;
    private File loadedFile;
    private boolean aborted;
    private String firstUrl;
    private String secondUrl;
    public File firstFile;
    public File secondFile;

    /**
     * High resolution uses pageUrl on tablets and zoomUrl on phones. Low resolution always uses
     * thumbnailUrl.
     */
    public ImageDownloadLoader(Context context, PageEntry firstPageEntry, PageEntry secondPageEntry, boolean highres, boolean isTablet) {
        super(context);
        if (isTablet) {
            firstUrl = highres ? firstPageEntry.pageUrl : firstPageEntry.thumbnailUrl;
            secondUrl = highres ? secondPageEntry.pageUrl : secondPageEntry.thumbnailUrl;
        } else {
            firstUrl = highres ? firstPageEntry.zoomUrl : firstPageEntry.thumbnailUrl;
            secondUrl = highres ? secondPageEntry.zoomUrl : secondPageEntry.thumbnailUrl;
        }
        loadHighRes = highres;
        loadedFile = null;
    }

    private void logDebug(String msg) {
    }

    /**
     * Returns null on a null URL, an IOException or an abort. A cached file whose length equals
     * the reported content length is returned without copying.
     */
    public File downloadFile(String url) {
        try {
            if (url != null) {
                URL imageUrl = new URL(url);
                URLConnection connection = imageUrl.openConnection();

                connection.connect();
                int fileLength = connection.getContentLength();
                logDebug("Lenght of file:" + fileLength);

                File tempFile = BaseActivity.getCacheFile(url);
                logDebug("Donwloading Image :" + tempFile);

                // A cached file of the same size is reused
                if (tempFile.exists() && tempFile.length() == fileLength) {
                    logDebug("already exists:" + tempFile);
                    return tempFile;
                }

                InputStream input = new BufferedInputStream(
                        imageUrl.openStream());

                OutputStream output = new FileOutputStream(tempFile.getPath());

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Copies in 1 KB chunks, checking the abort flag before each write so a reset
                // stops within one chunk.
                while ((count = input.read(data)) != -1) {
                    if (aborted) {
                        output.flush();
                        output.close();
                        input.close();
                        tempFile.delete();
                        return null;
                    }

                    total += count;

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                logDebug("Completed download :" + tempFile);

                return tempFile;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the file to the loader manager only while the loader is started. Otherwise it is only
     * kept for the next onStartLoading.
     */
    public void setLoadedFile(File f) {
        if (isReset() && f != null) {
            onFileDelivered(f);
        }
        loadedFile = f;
        if (isStarted()) {
            super.deliverResult(f);
        }
        if (f != null) {
            onFileDelivered(f);
        }
    }

    @Override
    public void onCanceled(Object obj) {
        deliverLoadedFile((File) obj);
    }

    public void deliverLoadedFile(File f) {
        super.onCanceled(f);
        onFileDelivered(f);
    }

    @Override
    public void deliverResult(Object data) {
        setLoadedFile((File) data);
    }

    protected void onFileDelivered(File f) {
    }

    @Override
    public Object loadInBackground() {
        return downloadPages();
    }

    /**
     * Redelivers a file that is already loaded, and downloads again only when content changed or
     * nothing has been loaded yet.
     */
    @Override
    protected void onStartLoading() {
        if (loadedFile != null) {
            setLoadedFile(loadedFile);
        }

        if (takeContentChanged() || loadedFile == null) {
            forceLoad();
        }

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Setting aborted before cancelling lets a running downloadFile stop and delete its partial
     * file.
     */
    @Override
    protected void onReset() {
        super.onReset();
        aborted = true;
        onStopLoading();
        if (loadedFile != null) {
            onFileDelivered(loadedFile);
            loadedFile = null;
        }
    }

    /**
     * Fills firstFile and secondFile, which the callbacks read. The returned file comes from one
     * more call for the first URL, which returns the cached copy without re-copying when its
     * length matches.
     */
    public File downloadPages() {
        if(firstUrl != null) {
            firstFile = downloadFile(firstUrl);
        }

        if (secondUrl != null) {
            secondFile = downloadFile(secondUrl);
        }

        return downloadFile(firstUrl);
    }

}
