/*
 * Binds a ProviderPartsCategoriesRVAdapter row holder to its views. The constructor finds the logo
 * image, the check image and the name text in the source view and stores them in the holder,
 * taking ids from two R classes. unbind clears the three fields and throws if it is called a
 * second time.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.adapters.ProviderPartsCategoriesRVAdapter.ViewHolder;
import garmetro.com.mechanice.views.MyTextView;

public class ProviderPartsCategoriesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public ProviderPartsCategoriesRVAdapter$ViewHolder_ViewBinding(ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogo, "field 'ivItemLogo'", ImageView.class);
    // The check image is looked up under the ivArrow id from the garmetro.com.mechanic_e R class.
    target.ivCheck = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.ivArrow, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // A null target means the fields were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemLogo = null;
    target.ivCheck = null;
    target.ivItemName = null;
  }
}
