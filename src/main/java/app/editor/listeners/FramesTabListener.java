package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for FramesActivity. Opening a tab and tapping the selected one both pass the tab to
 * showTabPanel, and unselecting does nothing.
 */
public class FramesTabListener implements TabLayout.OnTabSelectedListener {
    public final FramesActivity activity;

    public FramesTabListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        FramesActivity.showTabPanel(activity, tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FramesActivity.showTabPanel(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
