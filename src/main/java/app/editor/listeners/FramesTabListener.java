package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks for FramesActivity. a and b both pass the tab to showTabPanel, and c is left
 * empty.
 */
public class FramesTabListener implements TabLayout.d_2 {
    public final FramesActivity activity;

    public FramesTabListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        FramesActivity.showTabPanel(activity, tab);
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        FramesActivity.showTabPanel(activity, tab);
    }

    @Override
    public void c(TabLayout.g_2 tab) {
    }
}
