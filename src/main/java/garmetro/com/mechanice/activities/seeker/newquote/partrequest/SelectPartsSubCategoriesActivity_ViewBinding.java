/*
 * Looks up the activity's four views by ID and assigns them to its annotated fields, then clears
 * them again on unbind. The one-argument constructor searches the window's decor view, so it must
 * run after the content view is set. Each lookup throws when an ID is absent or the view has
 * another type.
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

public class SelectPartsSubCategoriesActivity_ViewBinding implements Unbinder {
  private SelectPartsSubCategoriesActivity target;

  @UiThread
  public SelectPartsSubCategoriesActivity_ViewBinding(SelectPartsSubCategoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPartsSubCategoriesActivity_ViewBinding(SelectPartsSubCategoriesActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.rvPartsSub, "field 'recyclerView'", RecyclerView.class);
    target.partsSearchView = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.partSubSearchView, "field 'partsSearchView'", SearchView.class);
    target.PartsSearchText = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.PartSubSearchText, "field 'PartsSearchText'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPartsSubCategoriesActivity target = this.target;
    // A binding can be cleared only once; a second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the state check above catches any later call.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.partsSearchView = null;
    target.PartsSearchText = null;
  }
}
