package photo.collage.photo.editss;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for an editing tool that the video picker starts: the editing itself is not in this
 * code. It reads the video path under the key that the picker passes it and shows it as its title.
 */
public class ToolActivity extends Activity {
    public final String pathKey;

    /**
     * Subclasses pass their key from a public no-argument constructor, which Android needs to
     * create the activity.
     */
    public ToolActivity(String pathKey) {
        this.pathKey = pathKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(pathKey));
    }
}
