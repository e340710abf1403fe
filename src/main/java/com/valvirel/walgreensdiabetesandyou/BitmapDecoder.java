/*
 * Loads an image file as a bitmap that fits a requested width and height. The file is read twice:
 * first for its bounds only, to choose a sample size, and then for real with that size. The result
 * is then shrunk to fit the box with its aspect ratio kept.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    /**
     * Reads only the image header and returns the larger overflow ratio, rounded up. Example:
     * 2000x1000 into 800x600 gives max(2.5, 1.67), which becomes 3.
     */
    private static int readSampleSize(InputStream stream,int widthRequired,int heightRequired){
        BitmapFactory.Options optionsJustBounds = new BitmapFactory.Options();
        optionsJustBounds.inJustDecodeBounds = true;
        // This call consumes the stream, which is why the caller reopens the file afterwards.
        BitmapFactory.decodeStream(stream, null, optionsJustBounds);

        return (int) Math.ceil(Math.max((double) optionsJustBounds.outWidth / widthRequired,
                (double) optionsJustBounds.outHeight / heightRequired));
    }
    public static Bitmap decodeScaled(Context context, File file,int widthRequired,int heightRequired) throws IOException {
        InputStream stream= null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        stream = new BufferedInputStream(
                new FileInputStream(file.getAbsolutePath()));
        // A width of 0 means no size limit: the image is decoded at full size and no scaling is
        // done afterwards.
        if (stream != null && widthRequired != 0) {
            options.inSampleSize = readSampleSize(stream,widthRequired,heightRequired);
            stream.close();
            // The bounds pass has already read the first stream, so a fresh one is needed for the
            // real decode.
            stream = new BufferedInputStream(
                    new FileInputStream(file.getAbsolutePath()));
        }
        else
            options.inSampleSize = 1;
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;

        Bitmap b = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        if(b != null && widthRequired != 0)
            b = scaleBitmap(b,widthRequired,heightRequired);

        // A null bitmap means the file could not be decoded, and this is reported to the caller as
        // an IOException.
        if(b == null)
            throw new IOException();

        return b;
    }
    /**
     * Fits the bitmap by the side that overflows more, keeping aspect ratio. Example: 1000x500 into
     * 800x600 gives 800x400.
     */
    public static Bitmap scaleBitmap(Bitmap b,int widthRequired,int heightRequired)
    {
        int width = b.getWidth();
        int height = b.getHeight();
        boolean scaled = false;
        // Images are only ever shrunk. One that already fits is returned as the same instance.
        if(width > widthRequired || height > heightRequired){
            if((float)width/widthRequired > (float)height/heightRequired){
                float ratio =  (float)widthRequired/width;
                width = widthRequired;
                // The cast truncates. For example, 1000x333 into 800x600 uses a ratio of 0.8, so
                // the height becomes 266.
                height = (int)(height*ratio);
                scaled = true;
            }else{
                float ratio =  (float)heightRequired/height;
                height = heightRequired;
                width = (int)(width*ratio);
                scaled = true;
            }
        }

        if(scaled)
            b = Bitmap.createScaledBitmap(b, width, height, true);

        return b;

    }
}
