/*
 * Handles a failed config request by moving the splash screen on through proceed(), so a network
 * error never leaves it waiting for ConfigResponseListener.
 */
package app.ads;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SplashAdListener implements Response.ErrorListener {
    public final SpleshActivity splashActivity;

    public SplashAdListener(SpleshActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        splashActivity.proceed();
    }
}
