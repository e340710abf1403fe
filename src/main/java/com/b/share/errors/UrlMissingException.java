/*
 * Unchecked exception whose fixed message reports that url was left null.
 */
package com.b.share.errors;

public class UrlMissingException extends RuntimeException {
    public UrlMissingException() {
        super("url cannot be null! Did you call setUrl?");
    }
}
