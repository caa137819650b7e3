package galnorex.photoeditor.photoframe.New_Splesh;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

public class App extends Application {
    public static App instance;
    /** The picture picked in the gallery, read by the background changer. */
    public Bitmap selectedBitmap;
    /** The saved creation the share screen shows. */
    public File selectedFile;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppOpenManager(this);
    }
}
