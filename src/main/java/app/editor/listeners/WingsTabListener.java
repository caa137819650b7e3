package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for WingsActivity. Opening a tab and tapping the selected one both pass the tab to
 * handleTabSelected, and unselecting does nothing.
 */
public class WingsTabListener implements TabLayout.OnTabSelectedListener {
    public final WingsActivity activity;

    public WingsTabListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        WingsActivity.handleTabSelected(activity, tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        WingsActivity.handleTabSelected(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
