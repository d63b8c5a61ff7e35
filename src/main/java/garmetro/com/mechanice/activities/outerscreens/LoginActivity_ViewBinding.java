/*
 * Looks up the login screen's views in the given root view, stores them in the LoginActivity's
 * fields, and wires click listeners on six of them to the activity's handlers. The constructor
 * must run after the activity's layout is set. Each lookup is required, so it fails at once if the
 * id is absent or the view has another type. Each view that gets a listener is also kept in a
 * view2131... field so that unbind can detach that listener later. Unbind then nulls every field
 * it filled, and it may run only once.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyEditText;
import garmetro.com.mechanice.views.MyLinearLayout;
import garmetro.com.mechanice.views.MyTextView;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296813;

  private View view2131296342;

  private View view2131296910;

  private View view2131296488;

  private View view2131296892;

  private View view2131296921;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every view in the inflated window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", MyEditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", MyLinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", MyEditText.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.llPassword, "field 'llPassword'", MyLinearLayout.class);
    // If the view is missing, the description string goes into the exception message, naming both
    // the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'onForgotPasswordClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", MyTextView.class);
    view2131296813 = view;
    // DebouncingOnClickListener drops a click that arrives before earlier clicks are re-enabled,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClicked();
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
    // This view and ivFB both call onViewClicked with the clicked view, so the activity must tell
    // them apart by that argument.
    view = Utils.findRequiredView(source, R.id.tvSignWithSocial, "field 'tvSignWithSocial' and method 'onViewClicked'");
    target.tvSignWithSocial = Utils.castView(view, R.id.tvSignWithSocial, "field 'tvSignWithSocial'", MyTextView.class);
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivLogo and ivRadial get no listener, so no extra field keeps them for unbind.
    target.ivRadial = Utils.findRequiredViewAsType(source, R.id.ivRadial, "field 'ivRadial'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivFB, "field 'ivFB' and method 'onViewClicked'");
    target.ivFB = Utils.castView(view, R.id.ivFB, "field 'ivFB'", ImageView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onRegisterClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", MyTextView.class);
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTerms, "field 'tvTerms' and method 'onTermsClicked'");
    target.tvTerms = Utils.castView(view, R.id.tvTerms, "field 'tvTerms'", MyTextView.class);
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here because the first one set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.etEmail = null;
    target.llEmail = null;
    target.etPassword = null;
    target.llPassword = null;
    target.tvForgotPassword = null;
    target.bSignIn = null;
    target.tvSignWithSocial = null;
    target.ivRadial = null;
    target.ivFB = null;
    target.tvRegister = null;
    target.tvTerms = null;

    // Detaching each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives this binding does not keep the activity reachable.
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
  }
}
