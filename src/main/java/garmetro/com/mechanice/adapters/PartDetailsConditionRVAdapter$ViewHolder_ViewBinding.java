/*
 * Connects a part-condition row's check icon and name text to the views with the
 * ivCheckPartCondition and ivPartCondition ids through ButterKnife, which throws if either is
 * missing or of another type. unbind() clears both fields and the target, so it may run only once.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class PartDetailsConditionRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartDetailsConditionRVAdapter.ViewHolder target;

  public PartDetailsConditionRVAdapter$ViewHolder_ViewBinding(
      PartDetailsConditionRVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheckPartCondition, "field 'ivCheck'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.ivPartCondition, "field 'ivItemName'", MyTextView.class);
  }

  @Override
  public void unbind() {
    PartDetailsConditionRVAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivItemName = null;
  }
}
