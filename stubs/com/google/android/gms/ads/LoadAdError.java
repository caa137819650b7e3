// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): no ad ever fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Reports "no fill" to the callback on the main thread, as every load in this stand-in ends. */
    public static void postNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }

    public interface Callback {
        void onAdFailedToLoad(LoadAdError error);
    }
}
