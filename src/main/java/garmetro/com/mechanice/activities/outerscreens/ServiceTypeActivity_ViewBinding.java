/*
 * Connects ServiceTypeActivity's fields to the views of its layout and routes clicks on five of
 * them to the activity's handlers: the seeker and provider rows, sign in, sign up and skip. The
 * two indicator views, the radial image and the description text are only assigned, since the
 * activity changes their visibility or text itself. Each clicked view is kept in its own
 * view2131... field so that unbind can remove its listener. Unbind may run only once.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

public class ServiceTypeActivity_ViewBinding implements Unbinder {
  private ServiceTypeActivity target;

  private View view2131296580;

  private View view2131296579;

  private View view2131296342;

  private View view2131296343;

  private View view2131296911;

  public ServiceTypeActivity_ViewBinding(ServiceTypeActivity target) {
    // Searches the activity's whole decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceTypeActivity_ViewBinding(final ServiceTypeActivity target, View source) {
    this.target = target;

    View view;
    // viewServiceSeekerr is a plain View, so findRequiredView's result is assigned without a cast.
    target.viewServiceSeekerr = Utils.findRequiredView(source, R.id.viewServiceSeekerr, "field 'viewServiceSeekerr'");
    // The listener sits on the whole row rather than only its indicator, so a tap anywhere on the
    // row selects the seeker role.
    view = Utils.findRequiredView(source, R.id.llServiceSeeker, "field 'llServiceSeeker' and method 'onServiceSeekerClicked'");
    target.llServiceSeeker = Utils.castView(view, R.id.llServiceSeeker, "field 'llServiceSeeker'", LinearLayout.class);
    view2131296580 = view;
    // Debounced: a click arriving before earlier clicks are re-enabled is dropped, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceSeekerClicked();
      }
    });
    target.viewServiceProvider = Utils.findRequiredView(source, R.id.viewServiceProvider, "field 'viewServiceProvider'");
    view = Utils.findRequiredView(source, R.id.llServiceProvider, "field 'llServiceProvider' and method 'onServiceProviderClicked'");
    target.llServiceProvider = Utils.castView(view, R.id.llServiceProvider, "field 'llServiceProvider'", LinearLayout.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceProviderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSignIn, "field 'bSignIn' and method 'onSignInClicked'");
    target.bSignIn = Utils.castView(view, R.id.bSignIn, "field 'bSignIn'", MyButton.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSignUp, "field 'bSignUp' and method 'onSignUpClicked'");
    target.bSignUp = Utils.castView(view, R.id.bSignUp, "field 'bSignUp'", MyButton.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
    target.ivRadial = Utils.findRequiredViewAsType(source, R.id.ivRadial, "field 'ivRadial'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'onSkipClicked'");
    target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", MyTextViewBold.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    // Both role handlers rewrite this text. It is bound last, which is enough because clicks are
    // dispatched on the main thread only after this constructor returns.
    target.tvTypeDescription = Utils.findRequiredViewAsType(source, R.id.tvTypeDescription, "field 'tvTypeDescription'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ServiceTypeActivity target = this.target;
    // Checking the local gives a repeated unbind a clear IllegalStateException instead of a
    // NullPointerException on the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewServiceSeekerr = null;
    target.llServiceSeeker = null;
    target.viewServiceProvider = null;
    target.llServiceProvider = null;
    target.bSignIn = null;
    target.bSignUp = null;
    target.ivRadial = null;
    target.tvSkip = null;
    target.tvTypeDescription = null;

    // Removing the listeners drops the references to the activity that the views held through
    // them.
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
  }
}
