/*
 * Receives either the completed callback URL or a failure message from an authorization step.
 */
package com.valbefen.twitter;

public interface AuthCallback {

    public void onCallback(String url);
    public void onFailure(String message);
}
