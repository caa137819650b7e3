/*
 * Stand-in for the billing service the app asks whether the ad-free purchase was made. Billing cannot be
 * had here: it answers unpaid unless a test sets purchased.
 */
package billing;

import android.content.Context;

public class PurchaseHelper {
    public static boolean purchased;

    public static boolean isPurchased(Context context) {
        return purchased;
    }
}
