package app.ads;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import network.Response;
import network.ScaleRunnable;

public class SplashAdListener implements Response.ErrorListener {
    public final SpleshActivity splashActivity;

    public SplashAdListener(SpleshActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onError(ScaleRunnable scaleRunnable) {
        splashActivity.proceed();
    }
}
