/*
 * Drives the two-video picker, VideoFolderFragment2, which is launched with no tool over a Clips
 * folder of three MP4 files and a Trips folder of one. Tapping a video toggles its absolute path
 * in SelectionStore.selections, which holds at most two paths. The tests check the marks, the
 * refusal toast, what a relaunch sees, and a reload that drops the opened folder.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import photo.collage.photo.editss.MainActivity;
import photo.collage.photo.editss.R;
import selection.SelectionStore;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragment2Test {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public String[] paths = new String[3];
    public File root;
    public MainActivity activity;
    public RecyclerView folders;
    public RecyclerView videos;

    @Before
    public void setUp() throws Exception {
        Pickers.clearSelections();
        root = temp.getRoot();
        // paths keeps the absolute paths of Clips/0.mp4 to 2.mp4, which match grid positions 0 to
        // 2.
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Pickers.file(root, "Clips/" + i + ".mp4").getAbsolutePath();
        }
        Pickers.file(root, "Trips/t.mp4");
        activity = Pickers.launch(root, VideoFolderFragment2.class, null);
        folders = Pickers.list(activity, R.id.recycleview_folder);
        videos = Pickers.list(activity, R.id.recycleview_sub);
    }

    @Test
    public void openAFolderAndPickAVideo() {
        assertEquals(2, folders.getAdapter().getItemCount());
        // Folder 0 is Clips; opening it hides the folder list and shows its three videos.
        Pickers.click(folders, 0);
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(videos, 1)));

        // A tap on an unpicked video appends its path, and a second tap removes it.
        Pickers.click(videos, 1);
        assertEquals(Collections.singletonList(paths[1]), SelectionStore.selections);
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(videos, 1)));

        Pickers.click(videos, 1);
        assertEquals(0, SelectionStore.selections.size());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(videos, 1)));
    }

    @Test
    public void aThirdPickIsRefusedWithAToastWhileDeselectingStillWorks() {
        Pickers.click(folders, 0);
        Pickers.click(videos, 0);
        Pickers.click(videos, 1);

        // With two videos picked, a third tap shows the toast and changes neither the list nor the
        // mark.
        Pickers.click(videos, 2);
        assertEquals("Select Maximum two Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(paths[0], paths[1]), SelectionStore.selections);
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(videos, 2)));

        Pickers.click(videos, 0);
        assertEquals(Collections.singletonList(paths[1]), SelectionStore.selections);
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(videos, 0)));
        // Deselecting 0 frees a slot, so 2 is appended after 1.
        Pickers.click(videos, 2);
        assertEquals(Arrays.asList(paths[1], paths[2]), SelectionStore.selections);
    }

    @Test
    public void aPickerOpenedAgainCountsAndMarksTheStoredPicks() throws Exception {
        Pickers.click(folders, 0);
        Pickers.click(videos, 0);
        Pickers.click(videos, 1);

        // The store still holds 0 and 1, so the new picker marks 0 and refuses 2.
        MainActivity again = Pickers.launch(root, VideoFolderFragment2.class, null);
        RecyclerView againVideos = Pickers.list(again, R.id.recycleview_sub);
        Pickers.click(Pickers.list(again, R.id.recycleview_folder), 0);
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(againVideos, 0)));
        Pickers.click(againVideos, 2);
        assertEquals(Arrays.asList(paths[0], paths[1]), SelectionStore.selections);
    }

    @Test
    public void aReloadWithoutTheOpenedFolderGoesBackToTheFolders() throws Exception {
        // Folder 1 is Trips. Deleting its only video makes the reload return one folder, so the
        // picker leaves the vanished folder and goes back to the folder list.
        Pickers.click(folders, 1);
        new File(root, "Trips/t.mp4").delete();
        Pickers.reload(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);

        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
    }
}
