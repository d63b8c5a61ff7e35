/*
 * Binds a PartsCategoriesRVAdapter row holder to its views. The constructor looks up the logo
 * image, the name text and the card view in the source view and stores them in the holder. unbind
 * sets all three back to null, and a second unbind call throws.
 */
package garmetro.com.mechanice.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.adapters.PartsCategoriesRVAdapter.ViewHolder;
import garmetro.com.mechanice.views.MyTextView;

public class PartsCategoriesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public PartsCategoriesRVAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.ivPartCategoryLogo = Utils.findRequiredViewAsType(source, R.id.ivPartCategoryLogo, "field 'ivPartCategoryLogo'", ImageView.class);
    target.tvPartCategoryName = Utils.findRequiredViewAsType(source, R.id.tvPartCategoryName, "field 'tvPartCategoryName'", MyTextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_parts, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind sees null and throws rather
    // than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPartCategoryLogo = null;
    target.tvPartCategoryName = null;
    target.cardView = null;
  }
}
