/*
 * Binds a RegisterSelectServiceRVAdapter row holder to its views. The constructor finds the logo
 * image, the check image and the name text in the source view and stores them in the holder.
 * unbind clears the three fields and throws if it is called again.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.adapters.RegisterSelectServiceRVAdapter.ViewHolder;
import garmetro.com.mechanice.views.MyTextView;

public class RegisterSelectServiceRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public RegisterSelectServiceRVAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.ivItemLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogo, "field 'ivItemLogo'", ImageView.class);
    // The check view uses the ivArrow id from garmetro.com.mechanic_e.R.
    target.ivArrow = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // The target is already null after one unbind, so a repeated call is refused with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemLogo = null;
    target.ivArrow = null;
    target.ivItemName = null;
  }
}
