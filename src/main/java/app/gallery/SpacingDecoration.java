/*
 * Gives every item in a RecyclerView the same spacing, in pixels, on all four sides.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration{

    public int spacing;

    public SpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 10, neighbouring items end up 20 pixels apart, since each adds its own 10.
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
        outRect.left = spacing;
    }
}
