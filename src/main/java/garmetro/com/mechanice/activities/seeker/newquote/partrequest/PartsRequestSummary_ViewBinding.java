/*
 * Connects PartsRequestSummary's view fields to the views in its layout, and clears them again.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor finds each view by id under the given root and fails when a view is missing or has
 * the wrong type. It keeps the target so that unbind can null every field exactly once.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

public class PartsRequestSummary_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were set; it is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private PartsRequestSummary target;

  @UiThread
  public PartsRequestSummary_ViewBinding(PartsRequestSummary target) {
    // Starting from the decor view makes every view in the window reachable by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartsRequestSummary_ViewBinding(PartsRequestSummary target, View source) {
    this.target = target;

    // The quoted description is used in the exception message when the id is not found or the view
    // has another type. As written, the ids come from two different R classes, and each must
    // define the id it is asked for.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvRequestPart = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvRequestPart, "field 'tvRequestPart'", MyTextView.class);
    target.tvCommentSummary = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvCommentSummary, "field 'tvCommentSummary'", MyTextView.class);
    target.tvDescriptionVinMumber = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvDescriptionVinMumber, "field 'tvDescriptionVinMumber'", MyTextViewBold.class);
    target.tvVinNumberSummary = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvVinNumberSummary, "field 'tvVinNumberSummary'", MyTextView.class);
    // Separators are fetched with findRequiredView and kept as plain View, so no type check is
    // made.
    target.vinNumberSeparator = Utils.findRequiredView(source, garmetro.com.mechanice.R.id.vinNumberSeparator, "field 'vinNumberSeparator'");
    target.tvPartCondition = Utils.findRequiredViewAsType(source, R.id.tvPartCondition, "field 'tvPartCondition'", MyTextView.class);
    target.tvPartSpecification = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvPartSpecification, "field 'tvPartSpecification'", MyTextView.class);
    target.tvDescriptionPartNumber = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvDescriptionPartNumber, "field 'tvDescriptionPartNumber'", MyTextViewBold.class);
    target.tvPartNumberSummary = Utils.findRequiredViewAsType(source, garmetro.com.mechanice.R.id.tvPartNumberSummary, "field 'tvPartNumberSummary'", MyTextView.class);
    target.partNumberSeparator = Utils.findRequiredView(source, garmetro.com.mechanice.R.id.partNumberSeparator, "field 'partNumberSeparator'");
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", MyButton.class);
    target.tvimages = Utils.findRequiredViewAsType(source, R.id.tvimages, "field 'tvimages'", MyTextViewBold.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartsRequestSummary target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above fires on any later call.
    this.target = null;

    // Each field is set to null so the activity no longer holds references to its views after
    // unbinding.
    target.toolbar = null;
    target.tvRequestPart = null;
    target.tvCommentSummary = null;
    target.tvDescriptionVinMumber = null;
    target.tvVinNumberSummary = null;
    target.vinNumberSeparator = null;
    target.tvPartCondition = null;
    target.tvPartSpecification = null;
    target.tvDescriptionPartNumber = null;
    target.tvPartNumberSummary = null;
    target.partNumberSeparator = null;
    target.llImages = null;
    target.bSubmit = null;
    target.tvimages = null;
  }
}
