/*
 * Plain data holder for one background choice: a drip image string, a thumbnail string and a
 * selection flag, reachable both as public fields and through getters and setters.
 */
package galnorex.photoeditor.photoframe.bg_changer.model;

public class BackgroundModel {

    public String dripImage;

    public String thumb;

    public boolean isSelect;

    /**
     * Stores all three values exactly as given, with no null or format checks.
     */
    public BackgroundModel(String dripImage, String thumb, boolean isSelect) {
        this.dripImage = dripImage;
        this.thumb = thumb;
        this.isSelect = isSelect;
    }

    public String getDripImage() {
        return this.dripImage;
    }

    public String getThumb() {
        return this.thumb;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setDripImage(String dripImage) {
        this.dripImage = dripImage;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
