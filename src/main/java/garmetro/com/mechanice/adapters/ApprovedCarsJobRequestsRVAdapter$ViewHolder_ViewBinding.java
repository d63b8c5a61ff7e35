/*
 * Binds the eight views of an approved job request row to the fields of
 * ApprovedCarsJobRequestsRVAdapter.ViewHolder and clears them again on unbind. Each field is
 * filled from a required lookup by ID in the row view, which throws when the view is absent or not
 * of the expected class, so the layout must supply all eight. After unbind the holder's fields are
 * null, and a second call throws.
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

public class ApprovedCarsJobRequestsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApprovedCarsJobRequestsRVAdapter.ViewHolder target;

  @UiThread
  public ApprovedCarsJobRequestsRVAdapter$ViewHolder_ViewBinding(ApprovedCarsJobRequestsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.ivType, "field 'ivType'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tvServices, "field 'tvServices'", MyTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", MyTextView.class);
    target.tvRequestID = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvRequestID, "field 'tvRequestID'", MyTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovedCarsJobRequestsRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as used, so a repeated unbind hits the check
    // above.
    this.target = null;

    target.ivCarLogo = null;
    target.ivType = null;
    target.ivStatus = null;
    target.tvCarName = null;
    target.tvServices = null;
    target.tvDateTime = null;
    target.tvRequestID = null;
    target.tvStatus = null;
  }
}
