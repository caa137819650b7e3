package adapter;

import android.view.View;

/**
 * Told which row of a FrameAdapter was tapped.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
