/*
 * Connects the confirmation activity's three view fields to the views in its layout and routes
 * clicks on the request button and home link to the activity's onClick. The one-argument
 * constructor searches the window's decor view, so it only works after setContentView has run.
 * unbind undoes everything the constructor set up and may run only once.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;

public class CongratulationsQuoteActivity_ViewBinding implements Unbinder {
    private CongratulationsQuoteActivity target;

    /**
     * Kept so unbind can detach the click listener from the request button; the next field does
     * the same for the home link.
     */
    private View view2131296332;
    private View view2131296824;

    public CongratulationsQuoteActivity_ViewBinding(CongratulationsQuoteActivity target) {
        // The decor view is the window's root, so every view in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    public CongratulationsQuoteActivity_ViewBinding(final CongratulationsQuoteActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout or the view is not of the
        // requested type, so a layout change fails here at bind time rather than later.
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.bMyRequest, "field 'bMyRequest' and method 'onClick'");
        target.bMyRequest = Utils.castView(view, R.id.bMyRequest, "field 'bMyRequest'", MyButton.class);
        view2131296332 = view;
        // A debouncing listener ignores a second click that arrives before the first has finished
        // posting, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHome, "field 'tvHome' and method 'onClick'");
        target.tvHome = Utils.castView(view, R.id.tvHome, "field 'tvHome'", MyTextView.class);
        view2131296824 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CongratulationsQuoteActivity target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.bMyRequest = null;
        target.tvHome = null;

        // Removing the listeners stops the views from holding a reference back to the activity
        // after unbinding.
        view2131296332.setOnClickListener(null);
        view2131296332 = null;
        view2131296824.setOnClickListener(null);
        view2131296824 = null;
    }
}
