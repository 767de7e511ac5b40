/*
 * Holds one media file's path, content Uri and image flag; the folder browser builds one for each
 * existing image row.
 */
package app.gallery;

import android.net.Uri;

public class MediaItem {
    public String path;
    public boolean image;
    public Uri uri;
    public boolean selected;

    public MediaItem(String name, String path, boolean image, Uri uri, long dateModified, long size) {
        this.path = path;
        this.image = image;
        this.uri = uri;
    }
}
