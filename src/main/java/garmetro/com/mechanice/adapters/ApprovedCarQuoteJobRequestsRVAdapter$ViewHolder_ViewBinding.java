/*
 * Binds the seven views of an approved quote row to the fields of
 * ApprovedCarQuoteJobRequestsRVAdapter.ViewHolder and clears them on unbind. The constructor takes
 * the row view as source and fills each field from a required lookup by ID, which throws if the
 * view is missing or not of the declared class. Unbind can run once per binding: it drops the
 * holder reference, then nulls every field it set.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ApprovedCarQuoteJobRequestsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApprovedCarQuoteJobRequestsRVAdapter.ViewHolder target;

  @UiThread
  public ApprovedCarQuoteJobRequestsRVAdapter$ViewHolder_ViewBinding(ApprovedCarQuoteJobRequestsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each error message names its field, so a layout mismatch points to the right view.
    target.tvGarageName = Utils.findRequiredViewAsType(source, R.id.tvGarageName, "field 'tvGarageName'", MyTextViewBold.class);
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", MyTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvPrice, "field 'tvPrice'", MyTextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvRating, "field 'tvRating'", MyTextViewBold.class);
    target.ratingComment = Utils.findRequiredViewAsType(source, R.id.ratingComment, "field 'ratingComment'", MaterialRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovedCarQuoteJobRequestsRVAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGarageName = null;
    target.ivCarLogo = null;
    target.tvCarName = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvRating = null;
    target.ratingComment = null;
  }
}
