/*
 * Loader that downloads one page image into the file cache on a background thread and delivers the
 * cached File. The constructor picks the URL from the page entry. loadInBackground streams it to
 * disk, and onStartLoading reuses a cached result or forces a load. onReset sets the cancelled
 * flag, which makes a running download delete its partial file and return null. Subclasses get
 * every finished, cancelled or released file through onPostDownload.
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

public class ImageDownloader extends AsyncTaskLoader<File> {

    /**
     * Last delivered file. It is replayed on restart and cleared on reset.
     */
    private File result;
    /**
     * Set only by onReset and polled inside the copy loop.
     */
    private boolean cancelled;
    private String url;

    boolean highRes;

    /**
     * High-res uses pageUrl on tablets and zoomUrl otherwise; low-res always uses thumbnailUrl.
     */
    public ImageDownloader(Context context, PageEntry pageData, boolean highRes, boolean isTablet) {
        super(context);
        if(isTablet){
            url = highRes ? pageData.pageUrl: pageData.thumbnailUrl;
        }
        else
            url =highRes? pageData.zoomUrl : pageData.thumbnailUrl;
        this.highRes = highRes;
    }

    // Logging is disabled.
    private void log(String message) {

    }

    /**
     * Returns the cached file, or null when the URL is null, the copy is cancelled or an
     * IOException occurs.
     */
    public File downloadFile(String url) {
        int count;
        try {
            if (url != null) {
                URL pageUrl = new URL(url);
                URLConnection con = pageUrl.openConnection();
                con.connect();
                int lenghtOfFile = con.getContentLength();
                log("Lenght of file:" + lenghtOfFile);
                File file = BaseActivity.getCacheFile(url);
                log("Donwloading Image :" + file);
                // The download is skipped when a cache file exists with the same length as the
                // server reports. A content length of -1 (unknown) never matches, so the file is
                // downloaded again.
                if(file.exists() && file.length() == lenghtOfFile){
                    log("already exists ." + file);
                    return file;
                }
                InputStream input = new BufferedInputStream(pageUrl.openStream());
                OutputStream output = new FileOutputStream(file.getPath());
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked once per 1024-byte chunk. The partial file is then
                    // deleted so that a later length check cannot mistake it for a complete
                    // download.
                    if (cancelled) {
                        output.flush();
                        output.close();
                        input.close();
                        file.delete();
                        return null;
                    }
                    total += count;
                    output.write(data, 0, count);
                    log("downloading ." + total);
                }
                output.flush();
                output.close();
                input.close();
                log("Completed download ." + file);
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deliverResult(File result) {
        if (isReset()) {
            if (result != null)
                onPostDownload(result);
        }
        // The file is cached so that onStartLoading can deliver it again without downloading.
        this.result = result;
        // Results only reach listeners while the loader is started.
        if (isStarted()) {
            super.deliverResult(result);
        }
        if (result != null)
            onPostDownload(result);
    }

    @Override
    public void onCanceled(File file) {
        super.onCanceled(file);
        // The file may be null here, for example after a cancelled download.
        onPostDownload(file);
    }

    // Hook for subclasses; does nothing by default.
    protected void onPostDownload(File result) {

    }


    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // A new download starts when nothing is cached or when the content is marked as changed.
        if (takeContentChanged() || result == null)
            forceLoad();

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // The flag is set before the load is cancelled, so that a download still in its copy loop
        // stops at its next chunk.
        cancelled = true;
        onStopLoading();
        if (result != null) {
            onPostDownload(result);
            result = null;
        }
    }

    @Override
    public File loadInBackground() {
        return downloadFile(url);

    }
}
