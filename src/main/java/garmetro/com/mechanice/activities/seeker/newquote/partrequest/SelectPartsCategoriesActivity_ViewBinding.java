/*
 * Connects SelectPartsCategoriesActivity's four view fields to their layout views by id and clears
 * them in unbind. A lookup fails if a view is missing or has the wrong type.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyTextView;

public class SelectPartsCategoriesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private SelectPartsCategoriesActivity target;

  @UiThread
  public SelectPartsCategoriesActivity_ViewBinding(SelectPartsCategoriesActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPartsCategoriesActivity_ViewBinding(SelectPartsCategoriesActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field recyclerView is bound to the rvParts id.
    target.recyclerView = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.rvParts, "field 'recyclerView'", RecyclerView.class);
    target.partsSearchView = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.partsSearchView, "field 'partsSearchView'", SearchView.class);
    target.PartsSearchText = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.PartsSearchText, "field 'PartsSearchText'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPartsCategoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four references are nulled after target is cleared.
    target.toolbar = null;
    target.recyclerView = null;
    target.partsSearchView = null;
    target.PartsSearchText = null;
  }
}
