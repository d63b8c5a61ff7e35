/*
 * Attaches a notification row's single text field to its view by id through ButterKnife, throwing
 * if the view is missing or of another type. unbind() clears the field again and may run only
 * once.
 */
package garmetro.com.mechanice.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;

public class NotificationsRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationsRVAdapter.ViewHolder target;

  public NotificationsRVAdapter$ViewHolder_ViewBinding(NotificationsRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", MyTextView.class);
  }

  @Override
  public void unbind() {
    NotificationsRVAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotification = null;
  }
}
