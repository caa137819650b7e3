package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for NeonMainActivity. Opening a tab and tapping the selected one both pass the tab to
 * handleTabSelected, and unselecting does nothing.
 */
public class NeonTabListener implements TabLayout.OnTabSelectedListener {
    public final NeonMainActivity activity;

    public NeonTabListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        NeonMainActivity.handleTabSelected(activity, tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        NeonMainActivity.handleTabSelected(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }
}
