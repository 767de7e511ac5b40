package app.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.StartRunner;
import photo.collage.photo.editss.MainActivity;
import photo.collage.photo.editss.R;
import selection.SelectionStore;
import tools.ToolSelection;

/**
 * Test support: media files in a folder, MainActivity launched over them as the app starts, and
 * access to what its picker shows.
 */
public class Pickers {

    /**
     * Clears every static that the pickers share, the tool included, so each test starts alike.
     */
    public static void clearSelections() {
        SelectionStore.selected.clear();
        SelectionStore.names.clear();
        SelectionStore.jobs.clear();
        SelectionStore.selections.clear();
        ToolSelection.selectedTool = 0;
    }

    // Creates the file (and its folders) under root with a few bytes in it.
    public static File file(File root, String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds its own relative path, so it is never empty.
            out.write(path.getBytes());
        }
        return file;
    }

    // Launches MainActivity over the media under root and waits for the picker's media load.
    public static MainActivity launch(File root, Class<? extends Fragment> fragment, Integer tool) throws InterruptedException {
        return StartRunner.launch(root, fragment == null ? null : fragment.getName(), tool);
    }

    // Tells the media store's observers that uri changed and runs the main looper until the folder
    // list shows count folders (the reload has arrived) or time is up.
    public static void reload(MainActivity activity, Uri uri, int count) throws InterruptedException {
        activity.getContentResolver().notifyChange(uri, null);
        RecyclerView folders = list(activity, R.id.recycleview_folder);
        // The 5000 ms limit keeps a reload that never arrives from hanging the test. The caller's
        // asserts then see the old count.
        long end = System.currentTimeMillis() + 5000;
        while (folders.getAdapter().getItemCount() != count && System.currentTimeMillis() < end) {
            StartRunner.idleFor(10);
        }
        // One more idle lets the lists lay out what the reload changed.
        idle();
    }

    public static Fragment picker(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static RecyclerView list(MainActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    // The shown item at position, after pending changes are laid out.
    public static View item(RecyclerView list, int position) {
        // Idle first so pending changes are bound. Otherwise findViewHolderForAdapterPosition can
        // return null or a stale row.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // The drawable resource that the item's selection mark shows.
    public static int mark(View item) {
        // Robolectric records which resource the drawable was created from, such as check or
        // uncheck.
        return shadowOf(((ImageView) item.findViewById(R.id.iv_selected)).getDrawable()).getCreatedFromResId();
    }

    public static void click(RecyclerView list, int position) {
        item(list, position).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
