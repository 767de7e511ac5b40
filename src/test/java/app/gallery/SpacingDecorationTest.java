/*
 * Lays out two 50 by 50 items in a vertical 200 by 400 list that uses SpacingDecoration(10), then
 * checks the gaps the decoration leaves around them.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacingDecorationTest {

    @Test
    public void itemsAreSeparatedByTwiceTheSpacing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A spacing of 10 pixels gives the expected offsets below: 10 at the edges and 20 between
        // items.
        list.addItemDecoration(new SpacingDecoration(10));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // The list is measured and laid out by hand at exact sizes, since it is never attached to
        // a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // With spacing 10, the first item sits 10 in from the left edge and 10 down from the top.
        assertEquals(10, first.getLeft());
        assertEquals(10, first.getTop());
        // The gap between the two items is twice the spacing: 2 × 10 = 20.
        assertEquals(20, second.getTop() - first.getBottom());
    }
}
