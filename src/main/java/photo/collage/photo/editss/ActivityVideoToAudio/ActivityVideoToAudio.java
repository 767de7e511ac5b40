package photo.collage.photo.editss.ActivityVideoToAudio;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "videopath".
 */
public class ActivityVideoToAudio extends ToolActivity {
    public ActivityVideoToAudio() {
        // Key must match the one the video picker uses for tool 3.
        super("videopath");
    }
}
