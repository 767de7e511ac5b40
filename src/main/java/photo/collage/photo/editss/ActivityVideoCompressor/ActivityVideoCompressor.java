package photo.collage.photo.editss.ActivityVideoCompressor;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videouri".
 */
public class ActivityVideoCompressor extends ToolActivity {
    public ActivityVideoCompressor() {
        // Key must match the one the video picker uses for tool 2.
        super("videouri");
    }
}
