package galnorex.photoeditor.photoframe.new_sticker;

/** One sticker of a category; sticker_thumb is the full address of its picture. */
public class stickerlistModel {
    public String sticker_id;
    public String sticker_thumb;
}
