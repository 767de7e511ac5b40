/*
 * Plain data holder that pairs a display name, label and file path with a content Uri, all set by
 * its constructor.
 */
package app.gallery;

import android.net.Uri;

public class AlbumEntry {
    public String name;
    public Uri uri;
    public String label;
    public String path;

    public AlbumEntry(String name, Uri uri, String label, String path) {
        this.name = name;
        this.uri = uri;
        this.label = label;
        this.path = path;
    }
}
