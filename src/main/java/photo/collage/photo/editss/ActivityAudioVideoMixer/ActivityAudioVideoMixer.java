package photo.collage.photo.editss.ActivityAudioVideoMixer;

import photo.collage.photo.editss.ToolActivity;

/**
 * Stand-in for the editing tool of this name (see ToolActivity): shows the path passed as "song".
 */
public class ActivityAudioVideoMixer extends ToolActivity {
    public ActivityAudioVideoMixer() {
        // Key must match the one the video picker uses for tool 4.
        super("song");
    }
}
