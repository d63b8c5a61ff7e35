/*
 * Binds a RegisterCarsMakesRVAdapter row holder to its car logo image, check image and car name
 * text, all found in the source view. Here R is the garmetro.com.mechanic_e class. unbind clears
 * the three fields and can run only once.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.adapters.RegisterCarsMakesRVAdapter.ViewHolder;
import garmetro.com.mechanice.views.MyTextView;

public class RegisterCarsMakesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public RegisterCarsMakesRVAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    // The check image is the view with id tvCarEdit from garmetro.com.mechanice.R, bound as an
    // ImageView.
    target.ivArrow = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvCarEdit, "field 'ivArrow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // A null target means unbind has already run, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarLogo = null;
    target.ivArrow = null;
    target.tvCarName = null;
  }
}
