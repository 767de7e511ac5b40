package photo.collage.photo.editss.ActivityVideoRotate;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videoPath".
 */
public class ActivityVideoRotate extends ToolActivity {
    public ActivityVideoRotate() {
        // Key must match the one the video picker uses for tool 13.
        super("videoPath");
    }
}
