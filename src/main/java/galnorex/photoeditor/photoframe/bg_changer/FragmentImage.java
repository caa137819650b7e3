/*
 * Inflates the background image layout and binds its views through ButterKnife. It posts a
 * PreDrawLayoutTask that runs after this method has returned the view.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import galnorex.photoeditor.photoframe.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import photoeditor.tasks.PreDrawLayoutTask;

/**
 * Shows the background image behind the cut-out; it sizes the screen layout once measured.
 */
public class FragmentImage extends Fragment {
    public ImageView imgBg;
    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Posted rather than run here, so the task runs only after the view is returned and can be
        // laid out.
        view.post(new PreDrawLayoutTask(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view references when the view is destroyed while the fragment
        // itself may live on.
        unbinder.unbind();
    }
}
