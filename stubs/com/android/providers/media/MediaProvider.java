// Stands for the phone's media store (authority "media"), which Robolectric does not provide: it
// answers image queries (columns _data, bucket_id, bucket_display_name, _id, date_modified; a
// "column =?" selection; a "column [ASC|DESC]" sort order) from the image files under one folder
// of this machine. Each directory is an album (bucket). The folder comes from setFolder(...) or
// the system property "mediastore.dir"; register(...) points it at a folder and installs it in
// Robolectric's content resolver.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "date_modified"};
    private static File folder = System.getProperty("mediastore.dir") == null ? null : new File(System.getProperty("mediastore.dir"));

    public static void setFolder(File dir) {
        folder = dir;
    }

    /** Points the media store at dir and registers it under "media" (Robolectric only). */
    public static void register(File dir) throws ReflectiveOperationException {
        setFolder(dir);
        Class.forName("org.robolectric.Robolectric").getMethod("setupContentProvider", Class.class, String.class)
                .invoke(null, MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        collect(folder, rows);
        if (selection != null) {
            int column = Arrays.asList(COLUMNS).indexOf(selection.replace("=?", "").trim());
            rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = Arrays.asList(COLUMNS).indexOf(order[0]);
            Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[column]);
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Adds one row per image file under dir, directories in name order, _id counting from 1. */
    private static void collect(File dir, List<Object[]> rows) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                String parent = file.getParent();
                rows.add(new Object[]{(long) rows.size() + 1, file.getAbsolutePath(),
                        String.valueOf(parent.toLowerCase().hashCode()), new File(parent).getName(), file.lastModified() / 1000});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
