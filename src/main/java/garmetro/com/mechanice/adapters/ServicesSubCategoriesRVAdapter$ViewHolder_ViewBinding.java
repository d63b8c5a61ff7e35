/*
 * Fills the check image and name text fields of a ServicesSubCategoriesRVAdapter.ViewHolder from
 * an inflated sub-category row, and clears them in unbind.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class ServicesSubCategoriesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicesSubCategoriesRVAdapter.ViewHolder target;

  @UiThread
  public ServicesSubCategoriesRVAdapter$ViewHolder_ViewBinding(ServicesSubCategoriesRVAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the row has no view with that id or the
    // view is of another type.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ServicesSubCategoriesRVAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first call clears the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivItemName = null;
  }
}
