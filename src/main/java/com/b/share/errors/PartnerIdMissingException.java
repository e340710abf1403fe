/*
 * Unchecked exception whose fixed message reports that partnerId was left null.
 */
package com.b.share.errors;

public class PartnerIdMissingException extends RuntimeException {
    public PartnerIdMissingException() {
        super("partnerId cannot be null! Did you call setPartnerId?");
    }
}
