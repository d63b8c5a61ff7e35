/*
 * Binds the logo, check and name views of a TowingLocationCitiesRVAdapter.ViewHolder from an
 * inflated list_item_row, and nulls them on unbind.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class TowingLocationCitiesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TowingLocationCitiesRVAdapter.ViewHolder target;

  @UiThread
  public TowingLocationCitiesRVAdapter$ViewHolder_ViewBinding(TowingLocationCitiesRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogo, "field 'ivItemLogo'", ImageView.class);
    // ivCheck is looked up by the ivArrow id of garmetro.com.mechanic_e.R rather than an ivCheck
    // id. Each lookup fails with the quoted field name when the view is missing or of another
    // type.
    target.ivCheck = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.ivArrow, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    TowingLocationCitiesRVAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemLogo = null;
    target.ivCheck = null;
    target.ivItemName = null;
  }
}
