/*
 * Finds the check image and name text of a row in the source view, stores them into the holder,
 * and nulls them again on unbind. Unbind may run once; a second call throws IllegalStateException
 * because the target is already gone.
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

public class ContactUsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactUsRVAdapter.ViewHolder target;

  @UiThread
  public ContactUsRVAdapter$ViewHolder_ViewBinding(ContactUsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field named in the
    // message.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivItemName = null;
  }
}
