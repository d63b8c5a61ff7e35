/*
 * Looks up the switch, service name and price field of an auto-reply service row in the given
 * source view and stores them into the holder's fields, and nulls them again on unbind. The
 * constructor must run first. Unbind works only once: it clears the target before the fields, so a
 * second call throws IllegalStateException.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class AutoReplyServicesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoReplyServicesRVAdapter.ViewHolder target;

  @UiThread
  public AutoReplyServicesRVAdapter$ViewHolder_ViewBinding(AutoReplyServicesRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception whose message names the field if the id is missing or the
    // view has another type, so the row layout must hold all three ids.
    target.switchService = Utils.findRequiredViewAsType(source, R.id.switchService, "field 'switchService'", SwitchCompat.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", MyTextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReplyServicesRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchService = null;
    target.tvService = null;
    target.etPrice = null;
  }
}
