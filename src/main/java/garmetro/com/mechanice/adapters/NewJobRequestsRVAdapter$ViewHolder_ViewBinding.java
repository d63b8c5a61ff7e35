/*
 * Connects a job-request row's ViewHolder fields to the views inside its row, and later detaches
 * them. The constructor looks up each of ten ids under the source view with ButterKnife's
 * findRequiredViewAsType, which throws when an id is absent or its view has another type. unbind()
 * then sets the same fields to null so the holder no longer refers to the row's views.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class NewJobRequestsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The first unbind() sets this to null, which is how a second call is
   * detected.
   */
  private NewJobRequestsRVAdapter.ViewHolder target;

  public NewJobRequestsRVAdapter$ViewHolder_ViewBinding(NewJobRequestsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tvServices, "field 'tvServices'", MyTextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", MyTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", MyTextView.class);
    target.tvQuoteNumbers = Utils.findRequiredViewAsType(source, R.id.tvQuoteNumbers, "field 'tvQuoteNumbers'", MyTextView.class);
    target.tvRequestID = Utils.findRequiredViewAsType(source, R.id.tvRequestID, "field 'tvRequestID'", MyTextView.class);
  }

  @Override
  public void unbind() {
    NewJobRequestsRVAdapter.ViewHolder target = this.target;
    // Unbinding works once per binding: a repeat call finds target already null and throws instead
    // of clearing the fields again.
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
  }
}
