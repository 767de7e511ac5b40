package photo.collage.photo.editss.ActivityVideoReverse;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videouri".
 */
public class ActivityVideoReverse extends ToolActivity {
    public ActivityVideoReverse() {
        // Key must match the one the video picker uses for tool 16.
        super("videouri");
    }
}
