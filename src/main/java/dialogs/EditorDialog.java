/*
 * Shows one text field filled with the sticker's words. Done casts the host activity to
 * EditorListener and passes it the typed text, and Cancel just closes. The text field is set by
 * show before the dialog builds its view.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/** Edits the words of a text sticker; Done hands the new words to the activity. */
public class EditorDialog extends DialogFragment {

    public interface EditorListener {
        void onTextEdited(String text);
    }

    /**
     * Not saved with the fragment, so it is null if the system re-creates the dialog.
     */
    public String text;

    /** The activity must be the EditorListener. */
    public static EditorDialog show(AppCompatActivity activity, String text) {
        EditorDialog dialog = new EditorDialog();
        dialog.text = text;
        dialog.show(activity.getSupportFragmentManager(), "EditorDialog");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        // Giving the field an id lets Android save and restore its typed text with the dialog's
        // view state.
        input.setId(android.R.id.edit);
        input.setText(text);
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Done", (dialog, which) ->
                        ((EditorListener) requireActivity()).onTextEdited(input.getText().toString()))
                .create();
    }
}
