package ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdRequestFactory {

    /**
     * Sets the ad unit id on the given view and returns a default ad request.
     */
    public static AdRequest buildAdRequest(AdView adView, String adUnitId) {
        // This changes the view itself. The returned request carries no unit id of its own.
        adView.setAdUnitId(adUnitId);
       return new AdRequest.Builder().build();
    }
}
