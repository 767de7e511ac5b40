/*
 * Rows come from scanning the image and video files under root, not from a database, so an id is a
 * place in a path-sorted list that each query renumbers, unlike MediaStore's stable row ids.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media") under Robolectric: answers the Images
 * and Video EXTERNAL_CONTENT_URI queries from the real image and video files found under one
 * folder, and opens a row's file for its content Uri. Other Uris get no rows.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "date_modified", "_size"};
    public static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    public static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");

    public File root;
    // The files that the last query numbered; openFile resolves ids against them.
    public List<File> files = new ArrayList<>();

    // Registers a provider for authority "media" that serves the files under root.
    public static MediaStoreProvider register(File root) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreProvider provider = Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
        provider.root = root.getAbsoluteFile();
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and selection arguments are ignored, so every row carries all six
        // columns, whereas MediaStore applies them.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        List<String> types = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? IMAGE_TYPES
                : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? VIDEO_TYPES : null;
        if (types != null) {
            files = mediaFiles();
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String name = file.getName();
                if (types.contains(extension(name))) {
                    rows.add(new Object[]{(long) i + 1, file.getPath(), name, name.substring(0, name.lastIndexOf('.')),
                            file.lastModified() / 1000, file.length()});
                }
            }
            sort(rows, sortOrder);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    // Orders rows as "column [ASC|DESC]" asks; with no order they stay in id order.
    public static void sort(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return;
        }
        String[] words = sortOrder.trim().split("\\s+");
        final int column = Arrays.asList(COLUMNS).indexOf(words[0]);
        if (column < 0) {
            throw new IllegalArgumentException("no such column: " + words[0]);
        }
        Comparator<Object[]> order = new Comparator<Object[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object[] first, Object[] second) {
                return ((Comparable<Object>) first[column]).compareTo(second[column]);
            }
        };
        Collections.sort(rows, words.length > 1 && words[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(order) : order);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file always opens read-only.
        return ParcelFileDescriptor.open(files.get((int) id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // Every image and video file under root, by path; a file's id is its place here plus one.
    public List<File> mediaFiles() {
        List<File> files = new ArrayList<>();
        collect(root, files);
        Collections.sort(files);
        return files;
    }

    public static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (IMAGE_TYPES.contains(extension(child.getName())) || VIDEO_TYPES.contains(extension(child.getName()))) {
                files.add(child);
            }
        }
    }

    public static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every Uri, where MediaStore gives a MIME type; insert, delete and
        // update likewise change nothing.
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
