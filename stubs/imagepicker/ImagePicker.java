package imagepicker;

import android.content.Context;
import android.net.Uri;

import io.reactivex.subjects.PublishSubject;

/**
 * Stands for MLSDev RxImagePicker (not served): one picker per app holding the application
 * context and the subject that receives the picked image's Uri from HiddenActivity.
 */
public class ImagePicker {
    private static ImagePicker instance;

    public Context context;
    public PublishSubject<Uri> subject;

    private ImagePicker(Context context) {
        this.context = context;
    }

    public static ImagePicker with(Context context) {
        if (instance == null) {
            instance = new ImagePicker(context.getApplicationContext());
        }
        return instance;
    }

    public void onImagePicked(Uri uri) {
        if (subject != null) {
            subject.onNext(uri);
        }
    }
}
