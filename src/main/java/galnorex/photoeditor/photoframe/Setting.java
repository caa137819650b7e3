/*
 * Settings screen: wires the rate, more apps, privacy and update rows to click listeners. It
 * starts an update check whose listener receives this activity, which holds the views and the flag
 * that listener updates.
 */
package galnorex.photoeditor.photoframe;

import android.os.Bundle;
import android.view.View;

import ads.MarketOpener;
import ads.PlayStoreOpener;
import ads.RateSnackbarListener;
import ads.UpdateCheckListener;
import ads.UrlOpener;
import androidx.appcompat.app.AppCompatActivity;
import updater.UpdateChecker;

public class Setting extends AppCompatActivity {
    /** Shown, and isReady set, once the update check finds a newer version. */
    public View adContainer, placeholder;
    public boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        adContainer = findViewById(R.id.update_available);
        placeholder = findViewById(R.id.update_dot);
        findViewById(R.id.rate).setOnClickListener(new MarketOpener(this));
        findViewById(R.id.more_apps).setOnClickListener(new PlayStoreOpener(this));
        findViewById(R.id.privacy).setOnClickListener(new UrlOpener(this));
        findViewById(R.id.check_update).setOnClickListener(new RateSnackbarListener(this));
        // The listener is attached before start, so a result produced during start still reaches
        // it.
        UpdateChecker checker = new UpdateChecker(this);
        checker.listener = new UpdateCheckListener(this);
        checker.start();
    }
}
