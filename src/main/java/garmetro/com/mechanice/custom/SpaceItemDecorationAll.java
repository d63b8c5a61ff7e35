/*
 * Adds a fixed gap of space pixels above, to the right of and below each RecyclerView item,
 * leaving left at the zero RecyclerView sets before each call.
 */
package garmetro.com.mechanice.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationAll extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecorationAll(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
    }
}
