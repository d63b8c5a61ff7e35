/*
 * Binds a PartSubCategoriesRVAdapter row holder to its views. The constructor finds the logo image
 * and the name text in the given source view and stores them in the holder's fields. unbind sets
 * those fields back to null, and it can do so only once.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.adapters.PartSubCategoriesRVAdapter.ViewHolder;
import garmetro.com.mechanice.views.MyTextView;

public class PartSubCategoriesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public PartSubCategoriesRVAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.ivPartSubCategoryLogo = Utils.findRequiredViewAsType(source, R.id.ivPartSubCategoryLogo, "field 'ivPartSubCategoryLogo'", ImageView.class);
    target.tvPartSubCategoryName = Utils.findRequiredViewAsType(source, R.id.tvPartSubCategoryName, "field 'tvPartSubCategoryName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPartSubCategoryLogo = null;
    target.tvPartSubCategoryName = null;
  }
}
