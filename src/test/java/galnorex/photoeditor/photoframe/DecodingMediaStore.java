package galnorex.photoeditor.photoframe;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (registered in robolectric.properties): MediaStore.Images.Media.getBitmap decodes the
 * image behind the Uri as the platform does, where Robolectric's own answer is a blank 100x100
 * bitmap. The gallery's crop result, the editor's photo and the background picked from the
 * gallery all come through it.
 */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaStore {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
