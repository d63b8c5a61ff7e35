/*
 * Fills the three view fields of a ServicesCategoriesRVAdapter.ViewHolder from an inflated row,
 * and clears them again in unbind. The constructor does the lookups once per holder, and unbind
 * may run only once per binding.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class ServicesCategoriesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicesCategoriesRVAdapter.ViewHolder target;

  @UiThread
  public ServicesCategoriesRVAdapter$ViewHolder_ViewBinding(ServicesCategoriesRVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogo, "field 'ivItemLogo'", ImageView.class);
    // ivCheck is taken from the ivArrow id of garmetro.com.mechanic_e.R, not from an ivCheck id.
    // Each lookup fails, naming the quoted field, if the row has no such view or the view is of
    // another type.
    target.ivCheck = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.ivArrow, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ServicesCategoriesRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemLogo = null;
    target.ivCheck = null;
    target.ivItemName = null;
  }
}
