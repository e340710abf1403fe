/*
 * Registers the device for push messages on a background thread. It gets the account name, creates
 * the activity's GCM client if needed and registers with the sender id. It then stores the
 * registration id on the activity and reports the device details to a notification server with an
 * HTTP GET. It returns the registration id, or null if any step throws an IOException.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.os.AsyncTask;

import com.valbefen.ui.AccountUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegisterDeviceTask extends AsyncTask<String, Void, String>{
    final MainActivity activity;

    public RegisterDeviceTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        String regid = null;
        try {
            String email = AccountUtils.getGoogleAccountName(this.activity.context);
            // The GCM client is created lazily and kept on the activity so that later tasks reuse
            // it.
            if (this.activity.gcm == null) {
                this.activity.gcm = GoogleCloudMessaging.getInstance(this.activity.context);
            }
            regid = this.activity.gcm.register(MainActivity.senderId);
            MainActivity.debugLog("Registration id = " + regid);
            // The id is stored before the server is told. If the GET then fails, the id stays
            // stored even though null is returned.
            this.activity.storeRegistrationId(this.activity.context, regid);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // Lowercasing with Locale.ENGLISH gives the same result on devices set to locales with
            // special casing rules, such as Turkish.
            String url = "http://notification.example/handledeviceregistration.php?email=" + email + "&id=" + MainActivity.senderId + "&devicename=" + MainActivity.deviceModel.toLowerCase(Locale.ENGLISH) + "&os=" + MainActivity.platformVersion + "&appid=" + this.activity.getPackageName().toLowerCase(Locale.ENGLISH) + "&regid=" + regid;
            httpclient.execute(new HttpGet(url));
            MainActivity.debugLog("url " + url);
        } catch (IOException e1) {
            MainActivity.debugLog("Error :" + e1.getMessage());
            regid = null;
        }
        return regid;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result != null){
            if(result.equals(null));
        }
    }
}
