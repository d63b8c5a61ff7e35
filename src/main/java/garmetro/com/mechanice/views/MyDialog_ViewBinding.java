/*
 * A ButterKnife binding that routes taps on tvCancel and tvAction to MyDialog's onCancelClicked
 * and onAction1Clicked. It uses debouncing listeners that drop rapid repeat taps. The one-argument
 * constructor searches from the dialog window's decor view, and findRequiredView fails if either
 * view is absent. unbind clears both listeners and references, and it throws if called a second
 * time.
 */
package garmetro.com.mechanice.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;

public class MyDialog_ViewBinding implements Unbinder {
  private MyDialog target;

  private View view2131296763;

  private View view2131296759;

  public MyDialog_ViewBinding(MyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDialog_ViewBinding(final MyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClicked'");
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, garmetro.com.mechanice.R.id.tvAction, "method 'onAction1Clicked'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction1Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
  }
}
