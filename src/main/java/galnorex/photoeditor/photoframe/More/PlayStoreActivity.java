/*
 * Screen with no layout that fires a view intent for the more_apps_url string and finishes at
 * once, whether or not some app handled the intent.
 */
package galnorex.photoeditor.photoframe.More;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.R;

/** "More apps": opens the store page named by the more_apps_url string and closes. */
public class PlayStoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
        } catch (ActivityNotFoundException e) {
            // With no handler for the link, a short toast is shown instead of letting the
            // exception end the app.
            Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
