package app.gallery;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * One folder of media: its absolute path, its name and the items found in it.
 */
public class VideoFolder {
    // Orders folders by name, ignoring case.
    public static final Comparator<VideoFolder> COMPARATOR = new Comparator<VideoFolder>() {
        @Override
        public int compare(VideoFolder first, VideoFolder second) {
            // compareToIgnoreCase puts "alpha" before "Beta", which plain compareTo would reverse.
            // A null name throws.
            return first.name.compareToIgnoreCase(second.name);
        }
    };

    public String path;
    public String name;
    public ArrayList<MediaItem> items;
}
