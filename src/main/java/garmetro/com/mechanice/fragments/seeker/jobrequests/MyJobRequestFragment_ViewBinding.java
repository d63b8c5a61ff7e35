/*
 * Connects MyJobRequestFragment's annotated view fields to the views in its inflated layout. The
 * constructor looks up each of the seven ids in the source view and casts it to its field's type,
 * stopping at the first view that is missing or has the wrong type. unbind drops the target
 * reference and then nulls every field, and a second call throws because the reference is already
 * null.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.RecyclerViewEmptySupport;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class MyJobRequestFragment_ViewBinding implements Unbinder {
  private MyJobRequestFragment target;

  public MyJobRequestFragment_ViewBinding(MyJobRequestFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message raised when this id is missing or has
    // the wrong type.
    target.segmentedControl = Utils.findRequiredViewAsType(source, R.id.segmentedControl, "field 'segmentedControl'", SegmentedControl.class);
    target.rvSentRequests = Utils.findRequiredViewAsType(source, R.id.rvSentRequests, "field 'rvSentRequests'", RecyclerViewEmptySupport.class);
    target.rvCarsApprovedRequests = Utils.findRequiredViewAsType(source, R.id.rvCarsApprovedRequests, "field 'rvCarsApprovedRequests'", RecyclerViewEmptySupport.class);
    target.tvEmptyViewSent = Utils.findRequiredViewAsType(source, R.id.tvEmptyViewSent, "field 'tvEmptyViewSent'", MyTextView.class);
    target.tvEmptyViewApproved = Utils.findRequiredViewAsType(source, R.id.tvEmptyViewApproved, "field 'tvEmptyViewApproved'", MyTextView.class);
    target.llSent = Utils.findRequiredViewAsType(source, R.id.llSent, "field 'llSent'", LinearLayout.class);
    target.llApproved = Utils.findRequiredViewAsType(source, R.id.llApproved, "field 'llApproved'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyJobRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call reaches the null check
    // and throws.
    this.target = null;

    target.segmentedControl = null;
    target.rvSentRequests = null;
    target.rvCarsApprovedRequests = null;
    target.tvEmptyViewSent = null;
    target.tvEmptyViewApproved = null;
    target.llSent = null;
    target.llApproved = null;
  }
}
