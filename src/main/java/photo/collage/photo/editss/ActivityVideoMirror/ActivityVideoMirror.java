package photo.collage.photo.editss.ActivityVideoMirror;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videouri".
 */
public class ActivityVideoMirror extends ToolActivity {
    public ActivityVideoMirror() {
        // Key must match the one the video picker uses for tool 14.
        super("videouri");
    }
}
