/*
 * Unchecked exception whose fixed message reports that the required sharing app is not installed.
 */
package com.b.share.errors;

public class PinterestNotInstalledException extends RuntimeException {
    public PinterestNotInstalledException() {
        super("Pinterest for Android is not installed!");
    }
}
