/*
 * Fills and later clears the check image and name text of a
 * TowingLocationAreaRVAdapter.ViewHolder, using the ivCheck and ivItemName ids of the inflated
 * row.
 */
package garmetro.com.mechanice.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class TowingLocationAreaRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TowingLocationAreaRVAdapter.ViewHolder target;

  @UiThread
  public TowingLocationAreaRVAdapter$ViewHolder_ViewBinding(TowingLocationAreaRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here with the quoted field name.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivItemName, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    TowingLocationAreaRVAdapter.ViewHolder target = this.target;
    // The first unbind clears the target, so calling it again throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivItemName = null;
  }
}
