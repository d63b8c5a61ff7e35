/*
 * Finds the facility name text, facility image and check image of a row in the source view, stores
 * them into the holder, and nulls all three on unbind. Unbind may run only once: the target is
 * nulled first, so a second call throws IllegalStateException.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class FacilitiesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FacilitiesRVAdapter.ViewHolder target;

  @UiThread
  public FacilitiesRVAdapter$ViewHolder_ViewBinding(FacilitiesRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tvFacility = Utils.findRequiredViewAsType(source, R.id.tvFacility, "field 'tvFacility'", MyTextView.class);
    target.ivFacilityImage = Utils.findRequiredViewAsType(source, R.id.ivFacilityImage, "field 'ivFacilityImage'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacilitiesRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFacility = null;
    target.ivFacilityImage = null;
    target.ivCheck = null;
  }
}
