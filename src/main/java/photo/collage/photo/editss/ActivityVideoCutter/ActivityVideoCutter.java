package photo.collage.photo.editss.ActivityVideoCutter;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "path".
 */
public class ActivityVideoCutter extends ToolActivity {
    public ActivityVideoCutter() {
        // Key must match the one the video picker uses for tool 1.
        super("path");
    }
}
