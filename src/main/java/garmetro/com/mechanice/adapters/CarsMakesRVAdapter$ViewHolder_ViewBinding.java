/*
 * Finds the logo image and name text of a car make row in the source view and stores them into the
 * holder, then nulls both fields on unbind. Unbind works once; a second call throws
 * IllegalStateException because the target was already cleared.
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

public class CarsMakesRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarsMakesRVAdapter.ViewHolder target;

  @UiThread
  public CarsMakesRVAdapter$ViewHolder_ViewBinding(CarsMakesRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with the field named in the
    // message.
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'ivCarLogo'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarsMakesRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarLogo = null;
    target.tvCarName = null;
  }
}
