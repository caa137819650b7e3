package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for WingsActivity. a and b both pass the tab to onTabSelected, and c does nothing.
 */
public class WingsTabListener implements TabLayout.d_2 {
    public final WingsActivity activity;

    public WingsTabListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        WingsActivity.onTabSelected(activity, tab);
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        WingsActivity.onTabSelected(activity, tab);
    }

    @Override
    public void c(TabLayout.g_2 tab) {
    }
}
