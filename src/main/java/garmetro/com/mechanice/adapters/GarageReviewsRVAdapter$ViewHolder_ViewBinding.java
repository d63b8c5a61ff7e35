/*
 * Finds the rating bar, author name and comment text of a review row in the source view and stores
 * them into the holder; unbind nulls the three fields again. The target is cleared before the
 * fields, so a second unbind throws IllegalStateException.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GarageReviewsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GarageReviewsRVAdapter.ViewHolder target;

  @UiThread
  public GarageReviewsRVAdapter$ViewHolder_ViewBinding(GarageReviewsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw an exception that names the
    // field, so the layout must hold all three ids.
    target.ratingComment = Utils.findRequiredViewAsType(source, R.id.ratingComment, "field 'ratingComment'", MaterialRatingBar.class);
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tvCommentName, "field 'tvCommentName'", MyTextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GarageReviewsRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingComment = null;
    target.tvCommentName = null;
    target.tvComment = null;
  }
}
