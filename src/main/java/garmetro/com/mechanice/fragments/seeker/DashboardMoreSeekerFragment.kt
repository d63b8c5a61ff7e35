/*
 * Shows the signed-in user's name above a menu whose entries open the profile screen, other
 * activities, a share action or a logout. onViewCreated creates a SessionManagement, fills in the
 * name and wires every click listener. onResume then re-reads the name from that same session
 * object each time the fragment returns to the foreground. Logout runs in a fixed order: the
 * server token is cleared, the session is wiped, any Facebook session is ended, the host activity
 * is finished, and the service-type screen is started.
 */
package garmetro.com.mechanice.fragments.seeker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.facebook.login.LoginManager

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.ContactUsActivity
import garmetro.com.mechanice.activities.SettingsActivity
import garmetro.com.mechanice.activities.offers.OffersActivity
import garmetro.com.mechanice.activities.outerscreens.ServiceTypeActivity
import garmetro.com.mechanice.activities.profile.ChangePasswordActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.fragments.ProfileFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Menu fragment for the seeker role; its header title comes from the settings string resource.
 */
class DashboardMoreSeekerFragment : BaseFragment() {

    lateinit var sessionManagement: SessionManagement

    override fun setHeaderTitle(): String = getString(R.string.settings)

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session helper is built here rather than in onCreateView so that onResume, which
        // runs after this, always finds sessionManagement initialised.
        sessionManagement = SessionManagement(activity)
        // Listeners and visibility are set only while the fragment is attached. Otherwise the view
        // keeps its layout defaults and no entry reacts to taps.
        if (isAdded) {
            view.findViewById<MyTextView>(R.id.tvUserName).text = sessionManagement.user.currentUser.fieldName

            view.findViewById<MyTextView>(R.id.tvUserName).setOnClickListener {
                // The name, the avatar and the edit icon all open the same ProfileFragment with
                // identical arguments.
                goToFragment(ProfileFragment(), true, true)
            }

            view.findViewById<ImageView>(R.id.ivProfile).setOnClickListener {
                goToFragment(ProfileFragment(), true, true)
            }

            view.findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
                goToFragment(ProfileFragment(), true, true)
            }

            view.findViewById<MyTextView>(R.id.tvOffers).setOnClickListener {
                val intent = Intent(activity, OffersActivity::class.java)
                startActivity(intent)
            }

            view.findViewById<MyTextView>(R.id.tvMyCars).setOnClickListener {
                val intent = Intent(activity, SelectACarQuoteActivity::class.java)
                // Opens the car-selection screen from the quote flow with Constants.INTENT_EDIT
                // set to true.
                intent.putExtra(Constants.INTENT_EDIT, true)
                startActivity(intent)
            }

            view.findViewById<MyTextView>(R.id.tvContactUs).setOnClickListener {
                startActivity(Intent(activity, ContactUsActivity::class.java))
            }

            view.findViewById<MyTextView>(R.id.tvChangePassword).setOnClickListener {
                startActivity(Intent(activity, ChangePasswordActivity::class.java))
            }

            view.findViewById<MyTextView>(R.id.tvSettings).setOnClickListener {
                startActivity(Intent(activity, SettingsActivity::class.java))
            }

            view.findViewById<MyTextView>(R.id.tvTellAFriend).setOnClickListener {
                // activity!! throws if the fragment has been detached by the time the entry is
                // tapped.
                Utils.shareTheApp(activity!!)
            }

            view.findViewById<MyTextView>(R.id.tvLogout).setOnClickListener {
                // The push token is cleared on the server before the local session is wiped, so
                // this device stops receiving the user's notifications. A new handler takes the
                // current credentials, which a password change may have replaced.
                HttpHandler(activity).updateUserToken("", null)
                sessionManagement.logoutUser()
                // This check runs after logoutUser, so it sees whatever Facebook flag value
                // logoutUser leaves behind.
                if (sessionManagement.isFacebook) {
                    LoginManager.getInstance().logOut()
                }
                // Finishing the host before startActivity is allowed because the fragment stays
                // attached until the activity is actually destroyed. The new screen opens with
                // Constants.INTENT_BOOLEAN set to true.
                activity!!.finish()
                val intent = Intent(activity, ServiceTypeActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN, true)
                startActivity(intent)
            }

            // Facebook logins have no local password, so the change-password entry is hidden
            if (sessionManagement.isFacebook) {
                view.findViewById<MyTextView>(R.id.tvChangePassword).visibility = View.GONE
                view.findViewById<View>(R.id.viewSeperatorChangePassword).visibility = View.GONE
            } else {
                // Both branches set visibility explicitly, so the result never depends on the
                // layout's default state.
                view.findViewById<MyTextView>(R.id.tvChangePassword).visibility = View.VISIBLE
                view.findViewById<View>(R.id.viewSeperatorChangePassword).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception here is printed and the shown name is left unchanged. That includes a null
        // view from view!! and an unset sessionManagement if onViewCreated has not run.
        try {
            view!!.findViewById<MyTextView>(R.id.tvUserName).text = sessionManagement.user.currentUser.fieldName
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
