package galnorex.photoeditor.photoframe.new_sticker;

import java.util.ArrayList;

/** The sticker catalogue as the server sends it: one Datum per category. */
public class Stickermodel {

    public static class Datum {
        public String catid;
        /** Full address of the category's picture. */
        public String catthumb;
        public ArrayList<stickerlistModel> stickers;
    }
}
