package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import photo.collage.photo.editss.MainActivity;
import photo.collage.photo.editss.R;

/**
 * The start runner, standing in for the device that would launch the app: registers the media
 * store stand-in over -Dmedia.root, launches MainActivity with -Dfragment and -Dtool when given,
 * prints what the screen shows and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        String tool = System.getProperty("tool");
        MainActivity activity = launch(new File(System.getProperty("media.root", "media")), System.getProperty("fragment"),
                tool == null ? null : Integer.valueOf(tool));
        // gives the thumbnail loads time to finish
        idleFor(1000);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName());
        print(screen, "  ");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    // Launches MainActivity over the media under root, with the extras that are given, and waits
    // for the picker's media load.
    public static MainActivity launch(File root, String fragment, Integer tool) throws InterruptedException {
        MediaStoreProvider.register(root);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fragment != null) {
            intent.putExtra("fragment", fragment);
        }
        if (tool != null) {
            intent.putExtra("tool", tool);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        awaitItems((RecyclerView) activity.findViewById(R.id.recycleview_folder), 5000);
        return activity;
    }

    // Runs the main looper until the list shows items (the media load has arrived) or time is up.
    public static void awaitItems(RecyclerView list, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            idleFor(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    // Prints each shown text; the texts of one list item go on one line.
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getParent() instanceof RecyclerView) {
            System.out.println(indent + "[" + texts(view).trim() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
