/*
 * Gives the app's fragments shared helpers that forward navigation and title changes to the
 * hosting BaseActivity, while permission handling comes from FragmentManagePermission. Each
 * subclass supplies its header title through setHeaderTitle(), and onResume pushes that title to
 * the activity each time the fragment comes back to the foreground. The navigation wrappers catch
 * and drop every Exception, including a cast failure when the host is not a BaseActivity, so a
 * failed call does nothing.
 */
package garmetro.com.mechanice.fragments

import android.support.v4.app.Fragment
import android.view.View

import garmetro.com.mechanice.activities.BaseActivity

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission

/** The support library's Fragment has no requireView(): the fragments call it for their view. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

abstract class BaseFragment : FragmentManagePermission() {


    // Title to show in the activity header on each resume; return null to leave the current header
    // unchanged.
    abstract fun setHeaderTitle():String?

    fun goToFragment(fragment: Fragment, name: String = fragment.javaClass.name, withAnimation: Boolean = false, containerId: Int = -1) {
        try {
            (activity as BaseActivity).goToFragment(fragment, name, withAnimation, containerId, true, false)
        } catch (e: Exception) {
        }

    }

    fun goToFragment(fragment: Fragment) {
        try {
            (activity as BaseActivity).goToFragment(fragment, fragment.javaClass.name, false, -1, true, false)
        } catch (e: Exception) {
        }

    }

    fun goToFragment(fragment: Fragment, containerId: Int = -1) {
        try {
            (activity as BaseActivity).goToFragment(fragment, fragment.javaClass.name, false, containerId, true, false)
        } catch (e: Exception) {
        }

    }

    fun goToFragment(fragment: Fragment, replacingFragment: Boolean = true, addingToStack: Boolean = false) {
        try {
            (activity as BaseActivity).goToFragment(fragment, replacingFragment, addingToStack)
        } catch (e: Exception) {
        }

    }

    fun goToFragment(fragment: Fragment, replacingFragment: Boolean = true) {
        try {
            (activity as BaseActivity).goToFragment(fragment, replacingFragment)
        } catch (e: Exception) {
        }

    }

    // Resolves a string resource; throws when the fragment is not attached, because of activity!!.
    fun setTitle(title: Int) {
        setTitle(activity!!.getString(title))
    }

    fun setTitle(title: String) {
        try {
            (activity as BaseActivity).setHeaderTitle(title)
        } catch (e: Exception) {
            // Unlike the navigation wrappers, a failure here is printed rather than silently
            // dropped.
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // The Elvis return ends onResume early when the subclass gives no title.
        setTitle(setHeaderTitle()?:return)
    }

    fun getFragment(name: String): Fragment? {
        // Looks up a tag in the host's support FragmentManager. It returns null when no fragment
        // matches but throws when the fragment is detached, because of the !!.
        return activity?.supportFragmentManager!!.findFragmentByTag(name)
    }


}
