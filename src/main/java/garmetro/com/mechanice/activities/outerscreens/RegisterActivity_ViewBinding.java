/*
 * Binds the registration form of RegisterActivity: text inputs, pickers shown as text views, the
 * sign-up and Facebook controls, and the terms checkbox. Ten views get a debounced click listener
 * that calls a no-argument handler on the activity, such as onCityClicked or onGarageTypeClicked.
 * Each of those views is also kept in a view2131... field, while the rest are only assigned to the
 * activity's fields. Binding must happen after the layout is set, because every lookup is
 * required. Unbind reverses it once, nulling the activity's fields and detaching the ten
 * listeners.
 */
package garmetro.com.mechanice.activities.outerscreens;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyEditText;
import garmetro.com.mechanice.views.MyTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * As in the other bindings, target doubles as the cleared flag: it is non-null until unbind
   * runs.
   */
  private RegisterActivity target;

  /**
   * Listener-bearing views are declared in this order, but the constructor and unbind handle them
   * in the order of the lookups, starting with tvCity.
   */
  private View view2131296343;

  private View view2131296775;

  private View view2131296761;

  private View view2131296488;

  private View view2131296823;

  private View view2131296786;

  private View view2131296822;

  private View view2131296852;

  private View view2131296779;

  private View view2131296810;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description when the id is
    // missing from source, so one absent view stops the whole activity from binding.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", MyEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", MyEditText.class);
    // Some ids come from the garmetro.com.mechanic_e R class and others from
    // garmetro.com.mechanice R; each must match the id the inflated layout really carries, or the
    // lookup fails.
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.etConfirmPassword, "field 'etConfirmPassword'", MyEditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", MyEditText.class);
    // tvCity and tvArea are cast to plain TextView, unlike the MyTextView pickers below; castView
    // throws if the found view cannot be cast to the requested class.
    view = Utils.findRequiredView(source, garmetro.com.mechanic_e.R.id.tvCity, "field 'tvCity' and method 'onCityClicked'");
    target.tvCity = Utils.castView(view, garmetro.com.mechanic_e.R.id.tvCity, "field 'tvCity'", TextView.class);
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityClicked();
      }
    });
    view = Utils.findRequiredView(source, garmetro.com.mechanic_e.R.id.tvArea, "field 'tvArea' and method 'onAreaClicked'");
    target.tvArea = Utils.castView(view, garmetro.com.mechanic_e.R.id.tvArea, "field 'tvArea'", TextView.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAreaClicked();
      }
    });
    // etAddress is an input only; with no listener it needs no view2131... field.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", MyEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.etName, "field 'etName'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.bSignUp, "field 'bSignUp' and method 'onSignUpClicked'");
    target.bSignUp = Utils.castView(view, R.id.bSignUp, "field 'bSignUp'", MyButton.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
    // This view calls onFBClicked with no argument, whereas the login binding routes its ivFB
    // clicks to onViewClicked(v).
    view = Utils.findRequiredView(source, R.id.ivFB, "field 'ivFB' and method 'onFBClicked'");
    target.ivFB = Utils.castView(view, R.id.ivFB, "field 'ivFB'", ImageView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFBClicked();
      }
    });
    // Each picker below has its own handler, so the activity never needs to inspect which view was
    // clicked.
    view = Utils.findRequiredView(source, R.id.tvGenderValue, "field 'tvGenderValue' and method 'onGenderClicked'");
    target.tvGenderValue = Utils.castView(view, R.id.tvGenderValue, "field 'tvGenderValue'", MyTextView.class);
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, garmetro.com.mechanic_e.R.id.tvDOB, "field 'tvDOB' and method 'onDOBClicked'");
    target.tvDOB = Utils.castView(view, garmetro.com.mechanic_e.R.id.tvDOB, "field 'tvDOB'", MyTextView.class);
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDOBClicked();
      }
    });
    target.etGarageName = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.etGarageName, "field 'etGarageName'", MyEditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, garmetro.com.mechanic_e.R.id.etDescription, "field 'etDescription'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tvGarageType, "field 'tvGarageType' and method 'onGarageTypeClicked'");
    target.tvGarageType = Utils.castView(view, R.id.tvGarageType, "field 'tvGarageType'", MyTextView.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGarageTypeClicked();
      }
    });
    // The opening-time view calls onViewWorkingTimeClicked, a name that does not follow the field
    // name the way the other handlers do.
    view = Utils.findRequiredView(source, R.id.tvOpenWorkingTime, "field 'tvOpenWorkingTime' and method 'onViewWorkingTimeClicked'");
    target.tvOpenWorkingTime = Utils.castView(view, R.id.tvOpenWorkingTime, "field 'tvOpenWorkingTime'", MyTextView.class);
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewWorkingTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClosingWorkingTime, "field 'tvClosingWorkingTime' and method 'onClosingWorkingTimeClicked'");
    target.tvClosingWorkingTime = Utils.castView(view, R.id.tvClosingWorkingTime, "field 'tvClosingWorkingTime'", MyTextView.class);
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosingWorkingTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, garmetro.com.mechanic_e.R.id.tvFacilities, "field 'tvFacilities' and method 'onFacilitiesClicked'");
    target.tvFacilities = Utils.castView(view, garmetro.com.mechanic_e.R.id.tvFacilities, "field 'tvFacilities'", MyTextView.class);
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacilitiesClicked();
      }
    });
    // tvTerms, cbTerms and tvSignFB are bound without listeners; this binding adds no click or
    // check handling for them.
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", MyTextView.class);
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'cbTerms'", AppCompatCheckBox.class);
    target.tvSignFB = Utils.findRequiredViewAsType(source, R.id.tvSignFB, "field 'tvSignFB'", MyTextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The target is read into a local first, so the fields can still be cleared after this.target
    // is set to null; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor filled is nulled, including the ones without listeners, so the
    // activity holds no view references after unbinding.
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etMobileNumber = null;
    target.tvCity = null;
    target.tvArea = null;
    target.etAddress = null;
    target.etName = null;
    target.bSignUp = null;
    target.ivFB = null;
    target.tvGenderValue = null;
    target.tvDOB = null;
    target.etGarageName = null;
    target.etDescription = null;
    target.tvGarageType = null;
    target.tvOpenWorkingTime = null;
    target.tvClosingWorkingTime = null;
    target.tvFacilities = null;
    target.tvTerms = null;
    target.cbTerms = null;
    target.tvSignFB = null;

    // Each listener is removed before its field is nulled; the other order would leave the
    // listener attached with no way left to reach the view.
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
  }
}
