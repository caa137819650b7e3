package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import galnorex.photoeditor.photoframe.R;

/**
 * Base of the editor's full-screen picture dialogs: the preview a subclass makes, Cancel, Apply
 * and an optional third button (option). Apply calls apply(), which hands the result to the
 * subclass's listener; Cancel leaves the photo as it was.
 */
public abstract class BitmapDialog extends DialogFragment {
    protected TextView option;

    protected abstract View createPreview(Context context);

    protected abstract void apply();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bitmap, container, false);
        if (savedInstanceState != null) {
            // The pictures are not kept when the screen is re-created.
            dismiss();
            return root;
        }
        option = root.findViewById(R.id.dialog_option);
        ((FrameLayout) root.findViewById(R.id.dialog_preview)).addView(createPreview(requireContext()));
        root.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.dialog_apply).setOnClickListener(v -> {
            apply();
            dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
