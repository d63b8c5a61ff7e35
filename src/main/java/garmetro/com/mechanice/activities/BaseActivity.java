/*
 * Base for the app's activities. It applies the saved language to each activity's context and
 * keeps an optional toolbar title view that header text can be written to. Every goToFragment
 * overload funnels into the six-argument version, which builds one FragmentTransaction. The
 * overloads default the tag to the fragment's class name and the container to -1, which means the
 * default content container. Animation is off, and replace is true unless the caller passes it.
 * Only the overloads that take addToBackStack can put the transaction on the back stack.
 */
package garmetro.com.mechanice.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import garmetro.com.mechanic_e.R;
import garmetro.com.mechanice.utils.Localization;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class BaseActivity extends ActivityManagePermission {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localization.getInstance(BaseActivity.this);
        // Subclasses usually call super.onCreate before setContentView, so at this point the
        // toolbar is often not inflated yet and tvTitle stays null.
        getToolbar();
    }


    /**
     * Leaves tvTitle null when the current layout has no R.id.toolbar, or when the toolbar has no
     * tvTitle child.
     */
    private void getToolbar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        if (toolBar != null) {
            tvTitle = toolBar.findViewById(R.id.tvTitle);
        }
    }

    public void setHeaderTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            // Looks up the toolbar again lazily, because the lookup in onCreate may have run
            // before the layout was set. If it is still missing, the title is silently dropped.
            getToolbar();
            if (tvTitle != null)
                tvTitle.setText(title);
        }
    }

    // override attachBaseContext method to initialize the language for each Activity
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateUIWithLanguage(newBase));
    }


    // replace fragment in the container
    public void goToFragment(Fragment fragment) {
        goToFragment(fragment , fragment.getClass().getName());
    }

    // replace or add fragment in the container
    public void goToFragment(Fragment fragment , boolean replace) {
        goToFragment(fragment , fragment.getClass().getName(), false, -1 , replace,false);
    }

    // replace or add fragment in the container, optionally adding it to the back stack
    public void goToFragment(Fragment fragment , boolean replace, boolean addToBackStack) {
        goToFragment(fragment , fragment.getClass().getName(), false, -1 , replace,addToBackStack);
    }

    // replace fragment in the container
    public void goToFragment(Fragment fragment , String tag) {
        goToFragment(fragment , tag, false, -1 , true,false);
    }

    // replace fragment in the given container
    public void goToFragment(Fragment fragment , int containerId) {
        goToFragment(fragment , fragment.getClass().getName(), false, containerId , true,false);
    }

    /**
     * animate is a boxed Boolean that gets unboxed in the if, so callers must not pass null.
     * containerId -1 selects the default content container.
     */
    public void goToFragment(Fragment fragment , String tag ,  Boolean animate , int containerId ,boolean replace, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate){
            transaction.setCustomAnimations(garmetro.com.mechanice.R.anim.enter_from_left , garmetro.com.mechanice.R.anim.exit_to_right, garmetro.com.mechanice.R.anim.enter_from_right, garmetro.com.mechanice.R.anim.exit_to_left );
        }
        if (replace) {
            // Example: goToFragment(f, true) passes -1, so f replaces whatever is in R.id.content,
            // tagged with f's class name.
            transaction.replace(containerId == -1 ? garmetro.com.mechanice.R.id.content : containerId, fragment, tag);
        } else {
            transaction.add(containerId == -1 ? garmetro.com.mechanice.R.id.content : containerId, fragment, tag);
        }
        if (addToBackStack) {
            // The back stack entry is named with the same tag as the fragment, so both can be
            // looked up by that one string.
            transaction.addToBackStack(tag);
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }
}
