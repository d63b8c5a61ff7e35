/*
 * Attaches the logo, arrow and name views of one service row to a
 * SelectServiceRVAdapter.ViewHolder. Each view is found by id in the row root and cast to the
 * field's type. unbind sets the three fields to null.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class SelectServiceRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectServiceRVAdapter.ViewHolder target;

  public SelectServiceRVAdapter$ViewHolder_ViewBinding(SelectServiceRVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemLogo = Utils.findRequiredViewAsType(source, R.id.ivItemLogo, "field 'ivItemLogo'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    SelectServiceRVAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemLogo = null;
    target.ivArrow = null;
    target.ivItemName = null;
  }
}
