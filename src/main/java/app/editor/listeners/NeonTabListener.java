package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for NeonMainActivity. a and b both pass the tab to onTabSelected, and c is left
 * empty.
 */
public class NeonTabListener implements TabLayout.d_2 {
    public final NeonMainActivity activity;

    public NeonTabListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        NeonMainActivity.onTabSelected(activity, tab);
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        NeonMainActivity.onTabSelected(activity, tab);
    }

    @Override
    public void c(TabLayout.g_2 tab) { }
}
