package photo.collage.photo.editss.ActivitySlowmotion;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videofilename".
 */
public class ActivitySlowMotionVideo extends ToolActivity {
    public ActivitySlowMotionVideo() {
        // Key must match the one the video picker uses for tool 10.
        super("videofilename");
    }
}
