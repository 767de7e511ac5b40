/*
 * Drives the single-video picker, VideoFolderFragment: a tap on a video starts the tool activity
 * that ToolSelection.selectedTool names and passes it the video's absolute path under that tool's
 * key. The files make two video folders, Clips (b.mp4, a.mp4) and Trips, plus Camera, which holds
 * only an image. Each tool activity writes the path it read into its title, which lets a test
 * confirm that the key the path was sent under is the key the activity reads.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import photo.collage.photo.editss.ActivityAudioVideoMixer.ActivityAudioVideoMixer;
import photo.collage.photo.editss.ActivityFastMotion.ActivityFastMotion;
import photo.collage.photo.editss.ActivitySlowmotion.ActivitySlowMotionVideo;
import photo.collage.photo.editss.ActivityVideoCompressor.ActivityVideoCompressor;
import photo.collage.photo.editss.ActivityVideoCutter.ActivityVideoCutter;
import photo.collage.photo.editss.ActivityVideoMirror.ActivityVideoMirror;
import photo.collage.photo.editss.ActivityVideoMute.ActivityVideoMute;
import photo.collage.photo.editss.ActivityVideoReverse.ActivityVideoReverse;
import photo.collage.photo.editss.ActivityVideoRotate.ActivityVideoRotate;
import photo.collage.photo.editss.ActivityVideoToAudio.ActivityVideoToAudio;
import photo.collage.photo.editss.MainActivity;
import photo.collage.photo.editss.R;
import tools.ToolSelection;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public File root;
    public String firstVideo;

    @Before
    public void setUp() throws Exception {
        Pickers.clearSelections();
        root = temp.getRoot();
        Pickers.file(root, "Trips/t.mp4");
        Pickers.file(root, "Clips/b.mp4");
        // a.mp4 is made last, yet the tests expect it at position 0 of Clips.
        firstVideo = Pickers.file(root, "Clips/a.mp4").getAbsolutePath();
        // This file is an image, so Camera is not among the video folders.
        Pickers.file(root, "Camera/p.jpg");
    }

    /**
     * Returns the Intent of the next activity recorded as started, or null when none was; the idle
     * first runs what the tap left on the main looper.
     */
    public static Intent nextStarted() {
        Pickers.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // The tool activity started from the Intent, which shows the path it read as its title.
    public static String titleOf(Class<? extends Activity> tool, Intent started) {
        // setup() runs onCreate, where ToolActivity reads the extra under its key.
        return Robolectric.buildActivity(tool, started).setup().get().getTitle().toString();
    }

    @Test
    public void openAFolderAndHandAVideoToTheTool() throws Exception {
        // Tool 1 is the cutter, which reads the path under "path".
        MainActivity activity = Pickers.launch(root, VideoFolderFragment.class, 1);
        RecyclerView folders = Pickers.list(activity, R.id.recycleview_folder);
        RecyclerView videos = Pickers.list(activity, R.id.recycleview_sub);
        // Clips sorts before Trips, and its count covers its two videos.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Clips", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("2", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvcount)).getText().toString());
        // The play icon is shown on video folder items.
        assertEquals(View.VISIBLE, Pickers.item(folders, 0).findViewById(R.id.iv_play).getVisibility());

        Pickers.click(folders, 0);
        // Opening a folder swaps the folder list for its video list.
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(2, videos.getAdapter().getItemCount());

        Pickers.click(videos, 0);
        Intent started = nextStarted();
        assertEquals(ActivityVideoCutter.class.getName(), started.getComponent().getClassName());
        assertEquals(firstVideo, titleOf(ActivityVideoCutter.class, started));
    }

    @Test
    public void eachToolNumberStartsItsActivityWithThePathUnderItsKey() throws Exception {
        // Each row holds a tool number, the activity it starts, and the extra key that carries the
        // path.
        Object[][] tools = {
                {1, ActivityVideoCutter.class, "path"},
                {2, ActivityVideoCompressor.class, "videouri"},
                {3, ActivityVideoToAudio.class, "videopath"},
                {4, ActivityAudioVideoMixer.class, "song"},
                {5, ActivityVideoMute.class, "videouri"},
                {9, ActivityFastMotion.class, "videofilename"},
                {10, ActivitySlowMotionVideo.class, "videofilename"},
                {13, ActivityVideoRotate.class, "videoPath"},
                {14, ActivityVideoMirror.class, "videouri"},
                {16, ActivityVideoReverse.class, "videouri"},
        };
        // No tool extra is given. The loop sets ToolSelection.selectedTool itself before each tap,
        // and the expected activity changes with it, so the tool is read when the video is tapped.
        MainActivity activity = Pickers.launch(root, VideoFolderFragment.class, null);
        RecyclerView videos = Pickers.list(activity, R.id.recycleview_sub);
        Pickers.click(Pickers.list(activity, R.id.recycleview_folder), 0);

        for (Object[] tool : tools) {
            ToolSelection.selectedTool = (Integer) tool[0];
            Pickers.click(videos, 0);
            Intent started = nextStarted();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> toolClass = (Class<? extends Activity>) tool[1];
            assertEquals(toolClass.getName(), started.getComponent().getClassName());
            assertEquals(firstVideo, started.getExtras().getString((String) tool[2]));
            assertEquals(firstVideo, titleOf(toolClass, started));
        }

        // 7 matches no tool, so the tap starts nothing.
        ToolSelection.selectedTool = 7;
        Pickers.click(videos, 0);
        assertNull(nextStarted());
    }

    @Test
    public void aReloadWithoutTheOpenedFolderGoesBackToTheFolders() throws Exception {
        MainActivity activity = Pickers.launch(root, VideoFolderFragment.class, 1);
        RecyclerView folders = Pickers.list(activity, R.id.recycleview_folder);
        RecyclerView videos = Pickers.list(activity, R.id.recycleview_sub);
        // Folder 1 is Trips; deleting its only video makes the reload return one folder.
        Pickers.click(folders, 1);
        new File(root, "Trips/t.mp4").delete();
        Pickers.reload(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);

        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
        // Clips can still be opened afterwards and shows both its videos.
        Pickers.click(folders, 0);
        assertEquals(2, videos.getAdapter().getItemCount());
    }
}
