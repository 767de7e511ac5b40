/*
 * Checks which picker MainActivity hosts, based on its launch extras, over two JPEGs in Camera, a
 * PNG in Screenshots and an MP4 in Movies. With no extras it shows the photo picker's image
 * folders. With a video picker and a tool number, it shows the video folders and stores the number
 * in ToolSelection.selectedTool.
 */
package photo.collage.photo.editss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.gallery.FolderBrowserFragment;
import app.gallery.Pickers;
import app.gallery.VideoFolderFragment;
import tools.ToolSelection;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public File root;

    @Before
    public void setUp() throws Exception {
        Pickers.clearSelections();
        root = temp.getRoot();
        Pickers.file(root, "Camera/a.jpg");
        Pickers.file(root, "Camera/b.jpg");
        Pickers.file(root, "Screenshots/s.png");
        Pickers.file(root, "Movies/m.mp4");
    }

    @Test
    public void startShowsThePhotoPickerWithTheDevicesImageFolders() throws Exception {
        // Neither a fragment nor a tool is given, so the photo picker is shown.
        MainActivity activity = Pickers.launch(root, null, null);

        assertTrue(Pickers.picker(activity) instanceof FolderBrowserFragment);
        RecyclerView folders = Pickers.list(activity, R.id.recycleview_folder);
        // Movies holds only a video, so two image folders are listed: Camera with 2 items, then
        // Screenshots.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("2", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvcount)).getText().toString());
        assertEquals("Screenshots", ((TextView) Pickers.item(folders, 1).findViewById(R.id.tvFolderName)).getText().toString());
    }

    @Test
    public void extrasOpenTheNamedPickerWithTheTool() throws Exception {
        // Tool 5 reaches ToolSelection.selectedTool through the "tool" extra, and Movies is the
        // only video folder.
        MainActivity activity = Pickers.launch(root, VideoFolderFragment.class, 5);

        assertTrue(Pickers.picker(activity) instanceof VideoFolderFragment);
        assertEquals(5, ToolSelection.selectedTool);
        RecyclerView folders = Pickers.list(activity, R.id.recycleview_folder);
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Movies", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvFolderName)).getText().toString());
    }
}
