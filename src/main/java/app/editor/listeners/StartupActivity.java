/*
 * Launch activity that creates the shared AppPreferences instance if none exists, then reads the
 * stored baseUrl preference.
 */
package app.editor.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import settings.AppPreferences;

public class StartupActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating it only when the static field is null keeps a single shared instance.
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences();
        }

        // The stored base URL is read but not used here.
        AppPreferences.instance.preferences.getString("baseUrl", "");
    }
}
