/*
 * Opens the application's private "app_preferences" store. App.instance must be set before
 * construction, and the static instance is left for callers to assign.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import galnorex.photoeditor.photoframe.New_Splesh.App;

public class AppPreferences {
    public static AppPreferences instance;
    public final SharedPreferences preferences;

    public AppPreferences() {
        preferences = App.instance.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}
