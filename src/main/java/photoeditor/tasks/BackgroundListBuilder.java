/*
 * Wraps an image path, a thumbnail and a selection flag in a BackgroundModel and appends it to the
 * given list.
 */
package photoeditor.tasks;

import galnorex.photoeditor.photoframe.bg_changer.model.BackgroundModel;

import java.util.ArrayList;

public final class BackgroundListBuilder {

    public static void addBackground(String image, String thumb, boolean selected, ArrayList list) {
        list.add(new BackgroundModel(image, thumb, selected));
    }
}
