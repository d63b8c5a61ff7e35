/*
 * Attaches the four child views of one subscription row to a
 * RegisterSubscriptionsRVAdapter.ViewHolder, and later detaches them. The constructor finds each
 * view by id in the row's root view and casts it to the field's type. unbind sets the same fields
 * to null and may run only once per binding.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

public class RegisterSubscriptionsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RegisterSubscriptionsRVAdapter.ViewHolder target;

  public RegisterSubscriptionsRVAdapter$ViewHolder_ViewBinding(RegisterSubscriptionsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the row or the
    // view has another type. A layout change therefore fails as soon as the row is bound, not
    // later when the field is used.
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tvServices, "field 'tvServices'", MyTextView.class);
    target.tvSubscriptionName = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvSubscriptionName, "field 'tvSubscriptionName'", MyTextViewBold.class);
    target.tvSubscriptionPrice = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvSubscriptionPrice, "field 'tvSubscriptionPrice'", MyTextViewBold.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.ivCheck, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterSubscriptionsRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServices = null;
    target.tvSubscriptionName = null;
    target.tvSubscriptionPrice = null;
    target.ivCheck = null;
  }
}
