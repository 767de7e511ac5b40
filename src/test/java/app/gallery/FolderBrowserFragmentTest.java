/*
 * Drives the photo picker that MainActivity shows when its Intent names no picker, over image
 * files made in a temporary folder. Each test clears the shared selection state, creates the
 * folders Beta (two JPEGs), alpha (one PNG) and Movies (one MP4), then launches and keeps the
 * folder list, image grid and selection strip. The tests tap, long-press and reload through these
 * views and check what lands in SelectionStore. That store outlives a finished activity, so a
 * second launch in the same test sees the first launch's picks.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import host.MediaStoreProvider;
import photo.collage.photo.editss.MainActivity;
import photo.collage.photo.editss.R;
import selection.SelectionStore;

@RunWith(RobolectricTestRunner.class)
public class FolderBrowserFragmentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public File root;
    public MainActivity activity;
    public FolderBrowserFragment fragment;
    public RecyclerView folders;
    public RecyclerView images;
    public RecyclerView strip;

    @Before
    public void setUp() throws Exception {
        // SelectionStore's lists and ToolSelection's int are static; clearing them makes each test
        // start with no picks and tool 0.
        Pickers.clearSelections();
        root = temp.getRoot();
        // 2.jpg is made before 1.jpg, yet the tests expect 1.jpg at position 0 of Beta's grid.
        Pickers.file(root, "Beta/2.jpg");
        Pickers.file(root, "Beta/1.jpg");
        Pickers.file(root, "alpha/x.png");
        // This file is a video, so the photo picker lists only alpha and Beta, which puts Beta at
        // folder position 1.
        Pickers.file(root, "Movies/m.mp4");
        // No fragment and no tool extra are given, so MainActivity falls back to
        // FolderBrowserFragment; launch returns after the media load.
        activity = Pickers.launch(root, null, null);
        fragment = (FolderBrowserFragment) Pickers.picker(activity);
        folders = Pickers.list(activity, R.id.recycleview_folder);
        images = Pickers.list(activity, R.id.recycleview_sub);
        strip = Pickers.list(activity, R.id.rvselection);
    }

    /**
     * The label reads "N Selected:", where N is the number of picks.
     */
    public String countText() {
        return ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
    }

    public String path(String name) {
        return new File(root, name).getAbsolutePath();
    }

    @Test
    public void pickPhotosFromAFolderAndFinishWithNext() {
        // Names sort ignoring case: plain String order would put "Beta" first, since 'B' (66) is
        // below 'a' (97).
        assertEquals("alpha", ((TextView) Pickers.item(folders, 0).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("2", ((TextView) Pickers.item(folders, 1).findViewById(R.id.tvcount)).getText().toString());
        // The first folder is chosen at launch without a tap.
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(folders, 0)));

        Pickers.click(folders, 1);
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(folders, 0)));
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(folders, 1)));
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(images, 0)));

        Pickers.click(images, 0);
        // A picked image's absolute path goes to selected, the same path goes to names, and one
        // Job goes to jobs.
        assertEquals(Collections.singletonList(path("Beta/1.jpg")), SelectionStore.selected);
        assertEquals(SelectionStore.selected, SelectionStore.names);
        assertEquals(1, SelectionStore.jobs.size());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("1 Selected:", countText());
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(images, 0)));

        // Next finishes MainActivity with RESULT_OK, and the picks stay in SelectionStore.
        activity.findViewById(R.id.tv_nextbtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadGroupsExistingFilesByFolderSortedByName() {
        MatrixCursor cursor = new MatrixCursor(MediaStoreProvider.COLUMNS);
        cursor.addRow(new Object[]{1L, path("Beta/1.jpg"), "1.jpg", "1", 0L, 1L});
        // No file exists for this row, so the load drops it and Beta keeps two items.
        cursor.addRow(new Object[]{2L, path("Beta/gone.jpg"), "gone.jpg", "gone", 0L, 1L});
        cursor.addRow(new Object[]{3L, path("alpha/x.png"), "x.png", "x", 0L, 1L});
        cursor.addRow(new Object[]{4L, path("Beta/2.jpg"), "2.jpg", "2", 0L, 1L});
        // Feeds the load result straight in and bypasses the media query; 6 is the id under which
        // the test looks up the fragment's loader.
        fragment.onLoadFinished(LoaderManager.getInstance(fragment).getLoader(6), cursor);

        assertEquals(2, fragment.folders.size());
        assertEquals("alpha", fragment.folders.get(0).name);
        // A folder's path is the parent directory of its files.
        assertEquals(path("Beta"), fragment.folders.get(1).path);
        assertEquals(path("Beta/1.jpg"), fragment.folders.get(1).items.get(0).path);
        // Items keep cursor order: row 1 (1.jpg) comes before row 4 (2.jpg), and the missing row
        // between them is skipped.
        assertEquals(path("Beta/2.jpg"), fragment.folders.get(1).items.get(1).path);
        // The item URI is the images content URI with the first column, the id 4, appended.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/4", fragment.folders.get(1).items.get(1).uri.toString());

        // An empty result empties the folder list instead of keeping the old one.
        fragment.onLoadFinished(LoaderManager.getInstance(fragment).getLoader(6), new MatrixCursor(MediaStoreProvider.COLUMNS));
        assertEquals(0, fragment.folders.size());
    }

    @Test
    public void tapsLongPressesAndTheStripsRemoveControlKeepTheListsInStep() {
        Pickers.click(folders, 1);
        Pickers.click(images, 0);
        // A long press selects just as a tap does; the idle lets the main looper finish before the
        // lists are read.
        Pickers.item(images, 1).performLongClick();
        Pickers.idle();
        // Picks are listed in the order they were made.
        assertEquals(Arrays.asList(path("Beta/1.jpg"), path("Beta/2.jpg")), SelectionStore.selected);
        assertEquals("2 Selected:", countText());

        // Tapping a picked image removes it from selected, from names and from the strip.
        Pickers.click(images, 0);
        assertEquals(Collections.singletonList(path("Beta/2.jpg")), SelectionStore.selected);
        assertEquals(SelectionStore.selected, SelectionStore.names);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("1 Selected:", countText());

        // The strip's remove control also clears the grid's mark on that image.
        Pickers.item(strip, 0).findViewById(R.id.iv_remove).performClick();
        Pickers.idle();
        assertEquals(0, SelectionStore.selected.size());
        assertEquals(0, SelectionStore.names.size());
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("0 Selected:", countText());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(images, 1)));
    }

    @Test
    public void aPickerOpenedAgainDeselectsWhatTheStoreStillHolds() throws Exception {
        Pickers.click(folders, 1);
        Pickers.click(images, 0);
        activity.findViewById(R.id.tv_nextbtn).performClick();

        // The store is not cleared here, so the new picker opens with 1.jpg already picked and
        // marks it; the tap then removes it from both lists.
        MainActivity again = Pickers.launch(root, null, null);
        RecyclerView againImages = Pickers.list(again, R.id.recycleview_sub);
        Pickers.click(Pickers.list(again, R.id.recycleview_folder), 1);
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(againImages, 0)));
        Pickers.click(againImages, 0);
        assertEquals(0, SelectionStore.selected.size());
        assertEquals(0, SelectionStore.names.size());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(againImages, 0)));
    }

    @Test
    public void reloadFindsTheChosenFolderAgainByPathOrShowsTheFirstWhenItIsGone() throws Exception {
        Pickers.click(folders, 1);
        Pickers.file(root, "Aardvark/z.jpg");
        // Aardvark sorts first ("aardvark" is below "alpha" at the second letter), which pushes
        // Beta from index 1 to 2. The picker finds Beta again by its path and keeps its two images
        // shown.
        Pickers.reload(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3);

        assertEquals(3, fragment.folders.size());
        assertEquals(2, fragment.selectedFolderIndex);
        assertEquals("Beta", fragment.folders.get(2).name);
        assertEquals(2, images.getAdapter().getItemCount());

        // With Beta empty, it drops out of the list. The chosen folder is gone, so the first
        // folder, Aardvark, is chosen and its one image is shown unmarked.
        new File(root, "Beta/1.jpg").delete();
        new File(root, "Beta/2.jpg").delete();
        Pickers.reload(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
        assertEquals(R.drawable.check, Pickers.mark(Pickers.item(folders, 0)));
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(R.drawable.uncheck, Pickers.mark(Pickers.item(images, 0)));
    }
}
