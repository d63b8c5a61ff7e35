/*
 * Binds the map activity's five view fields from its layout and sends clicks on the location icon
 * and the submit button to the activity's onClick; the search field, title and toolbar get no
 * click handling. unbind clears the fields and the two listeners and may run only once. The
 * one-argument constructor looks up views under the window's decor view, so setContentView must
 * already have run.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;

public class ServiceWinchMapActivity_ViewBinding implements Unbinder {
    private ServiceWinchMapActivity target;

    /**
     * Holds the location icon so unbind can detach its listener; the next field holds the submit
     * button for the same reason.
     */
    private View view2131296497;
    private View view2131296344;

    public ServiceWinchMapActivity_ViewBinding(ServiceWinchMapActivity target) {
        // The decor view is the window's root, so it contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public ServiceWinchMapActivity_ViewBinding(final ServiceWinchMapActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so layout mistakes show up at bind time.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AutoCompleteTextView.class);
        // ivMyLocation is looked up through the garmetro.com.mechanice R class, while the other
        // views use the imported garmetro.com.mechanic_e R class; the ids must match the ones
        // onClick compares against.
        view = Utils.findRequiredView(source, garmetro.com.mechanice.R.id.ivMyLocation, "field 'ivMyLocation' and method 'onClick'");
        target.ivMyLocation = Utils.castView(view, garmetro.com.mechanice.R.id.ivMyLocation, "field 'ivMyLocation'", ImageView.class);
        view2131296497 = view;
        // Debouncing drops a quick second click, so a double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both clickable views share the activity's single onClick, which tells them apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'onClick'");
        target.bSubmit = Utils.castView(view, R.id.bSubmit, "field 'bSubmit'", MyButton.class);
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title and toolbar are only assigned to fields; onCreate styles them right after
        // binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", MyTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ServiceWinchMapActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivMyLocation = null;
        target.bSubmit = null;
        target.tvTitle = null;
        target.toolbar = null;

        // Detaching the listeners stops the views from keeping the activity reachable after
        // unbinding.
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
    }
}
