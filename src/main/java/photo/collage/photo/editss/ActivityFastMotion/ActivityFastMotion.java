package photo.collage.photo.editss.ActivityFastMotion;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videofilename".
 */
public class ActivityFastMotion extends ToolActivity {
    public ActivityFastMotion() {
        // Key must match the one the video picker uses for tool 9.
        super("videofilename");
    }
}
