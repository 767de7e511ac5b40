package photo.collage.photo.editss.ActivityVideoMute;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videouri".
 */
public class ActivityVideoMute extends ToolActivity {
    public ActivityVideoMute() {
        // Key must match the one the video picker uses for tool 5.
        super("videouri");
    }
}
