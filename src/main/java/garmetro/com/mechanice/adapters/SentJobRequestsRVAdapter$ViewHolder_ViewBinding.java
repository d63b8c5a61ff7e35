/*
 * Attaches the eleven child views of one job-request row to a SentJobRequestsRVAdapter.ViewHolder.
 * These cover the car logo, type icon, arrow, car name, services, status icon and text, date,
 * quote count, request id and part category. The constructor finds each view by id and casts it to
 * the field's type. unbind sets all eleven fields to null.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyTextView;

public class SentJobRequestsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SentJobRequestsRVAdapter.ViewHolder target;

  public SentJobRequestsRVAdapter$ViewHolder_ViewBinding(SentJobRequestsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view is not of the requested
    // type, so every one of these ids must exist in the layout.
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.ivType, "field 'ivType'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tvServices, "field 'tvServices'", MyTextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", MyTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", MyTextView.class);
    target.tvQuoteNumbers = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvQuoteNumbers, "field 'tvQuoteNumbers'", MyTextView.class);
    target.tvRequestID = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvRequestID, "field 'tvRequestID'", MyTextView.class);
    target.tvPartsServices = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvPartsServices, "field 'tvPartsServices'", MyTextView.class);
  }

  @Override
  public void unbind() {
    SentJobRequestsRVAdapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarLogo = null;
    target.ivType = null;
    target.ivArrow = null;
    target.tvCarName = null;
    target.tvServices = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvDateTime = null;
    target.tvQuoteNumbers = null;
    target.tvRequestID = null;
    target.tvPartsServices = null;
  }
}
