// Stand-in for the AppUpdater library (javiersantos, not served): reads the latest version from the address in
// the system property "app.update.url" (unset: failure) and compares it with the installed versionName.
package updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import updateerrors.UpdateError;
import updatemodels.UpdateInfo;

public class UpdateChecker {
    public static final String URL_PROPERTY = "app.update.url";
    private final Context context;
    public UpdateListener listener;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void start() {
        final String address = System.getProperty(URL_PROPERTY, "");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (address.isEmpty()) {
                    throw new IllegalStateException("no update address set");
                }
                String latest;
                try (InputStream in = new URL(address).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    latest = scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
                }
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                final UpdateInfo info = new UpdateInfo(latest);
                final boolean available = compare(latest, installed) > 0;
                main.post(() -> listener.onSuccess(info, available));
            } catch (Exception e) {
                final UpdateError error = new UpdateError(e.toString());
                main.post(() -> listener.onFailed(error));
            }
        }).start();
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public interface UpdateListener {
        void onSuccess(UpdateInfo info, Boolean isUpdateAvailable);

        void onFailed(UpdateError error);
    }
}
