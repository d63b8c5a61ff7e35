/*
 * Provider-side "more" menu screen. Once the view exists, it shows the session user's name and
 * wires each menu row to open the profile fragment, an activity (some with a boolean extra set),
 * the app share action, or logout. After the wiring it requests the provider's permission set from
 * the server and hides every row, with its separator, whose flag comes back as 0. A Permission
 * passed through newInstance is read into `permission` in onCreate, but a successful server
 * response replaces it. The session object created in onViewCreated is shared by the click
 * handlers and onResume, which re-reads the name each time the screen returns to the foreground.
 */
package garmetro.com.mechanice.fragments.provider

import garmetro.com.mechanice.fragments.requireView
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.ContactUsActivity
import garmetro.com.mechanice.activities.NotificationActivity
import garmetro.com.mechanice.activities.SettingsActivity
import garmetro.com.mechanice.activities.outerscreens.ServiceTypeActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.GarageDescriptionActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.GarageLocationMapsActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterGarageTimingActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterSelectACarQuoteActivity
import garmetro.com.mechanice.activities.profile.ChangePasswordActivity
import garmetro.com.mechanice.activities.provider.AutoReplyActivity
import garmetro.com.mechanice.activities.provider.FacilitiesActivity
import garmetro.com.mechanice.activities.provider.FindAJobActivity
import garmetro.com.mechanice.activities.provider.GalleryActivity
import garmetro.com.mechanice.activities.provider.GarageMultiAreaSelectionActivity
import garmetro.com.mechanice.activities.provider.ReviewsActivity
import garmetro.com.mechanice.activities.provider.SelectPartsCategoriesActivity
import garmetro.com.mechanice.activities.provider.SelectTowingLocationCitiesActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceCategoriesActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.fragments.ProfileFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.Permission
import garmetro.com.mechanice.utils.Utils
import kotlinx.android.synthetic.main.fragment_dashboard_more_provider.view.*
import org.json.JSONObject

/**
 * Bundle key under which newInstance stores the Permission and onCreate reads it back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

@Suppress("UNCHECKED_CAST")
class DashboardMoreProviderFragment : BaseFragment() {
    /**
     * Assigned in onCreate when the argument is present and castable, and reassigned by
     * loadPermission on success. Reading it before either assignment throws
     * UninitializedPropertyAccessException; in this class it is only read right after
     * loadPermission assigns it.
     */
    lateinit var permission: Permission
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard_more_provider, container, false)
    }

    /**
     * Supplies the dashboard string as this screen's header title through the BaseFragment hook.
     */
    override fun setHeaderTitle() = getString(R.string.dashboard)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the key is missing (null cannot be cast to the non-null
            // Permission) or holds another type. The exception is swallowed, so `permission`
            // simply stays uninitialized until loadPermission succeeds.
            try {
                permission = it.getSerializable(ARG_PARAM1) as Permission
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Created in onViewCreated from the host activity; the click handlers and onResume depend on
     * it, so they must not run before that.
     */
    lateinit var sessionManagement: SessionManagement
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManagement = SessionManagement(activity)
        // All wiring and the permission request happen only while the fragment is attached to its
        // activity.
        if (isAdded) {
            requireView().tvUserName.text = sessionManagement.user.currentUser.fieldName

            // The name, the profile picture and the edit icon are three entry points to the same
            // ProfileFragment call with identical flags.
            requireView().tvUserName.setOnClickListener {
                goToFragment(ProfileFragment(), true, true)
            }
            requireView().ivProfile.setOnClickListener {
                goToFragment(ProfileFragment(), true, true)
            }
            requireView().ivEdit.setOnClickListener {
                goToFragment(ProfileFragment(), true, true)
            }
            requireView().tvNotification.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        NotificationActivity::class.java
                    )
                )
            }

            // The description, cars, locations and days-and-hours rows put INTENT_BOOLEAN as true,
            // while the services, towing and parts rows put INTENT_BOOLEAN2 instead.
            requireView().tvDescription.setOnClickListener {
                val intent = Intent(activity, GarageDescriptionActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN, true)
                startActivity(intent)
            }
            requireView().tvReviews.setOnClickListener {
                val intent = Intent(activity, ReviewsActivity::class.java)
                startActivity(intent)
            }
            requireView().tvFindAJob.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        FindAJobActivity::class.java
                    )
                )
            }
            requireView().tvChangePassword.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        ChangePasswordActivity::class.java
                    )
                )
            }
            requireView().tvGallery.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        GalleryActivity::class.java
                    )
                )
            }
            requireView().tvFacilities.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        FacilitiesActivity::class.java
                    )
                )
            }

            requireView().tvAutoReplay.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        AutoReplyActivity::class.java
                    )
                )
            }
            requireView().tvCars.setOnClickListener {
                val intent = Intent(activity, RegisterSelectACarQuoteActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN, true)
                startActivity(intent)
            }
            requireView().tvServices.setOnClickListener {
                val intent =
                    Intent(activity, SelectServiceCategoriesActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN2, true)
                startActivity(intent)
            }
            requireView().tvTowing.setOnClickListener {
                val intent =
                    Intent(activity, SelectTowingLocationCitiesActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN2, true)
                startActivity(intent)
            }
            requireView().tvParts.setOnClickListener {
                val intent =
                    Intent(activity, SelectPartsCategoriesActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN2, true)
                startActivity(intent)
            }
            // Routing depends on the user's garage types. A list with exactly one entry whose tid
            // equals WINCH_ID opens the multi-area selector. Any other list, e.g. [winch,
            // mechanic] or an empty list (size 0), opens the map screen with INTENT_BOOLEAN set.
            requireView().tvLocations.setOnClickListener {
                try {
                    if (sessionManagement.user.currentUser.fieldGarageType.size == 1 && sessionManagement.user.currentUser.fieldGarageType[0].tid == Constants.WINCH_ID) {
                        val intent = Intent(
                            activity,
                            GarageMultiAreaSelectionActivity::class.java
                        )
                        startActivity(intent)
                    } else {
                        val intent =
                            Intent(activity, GarageLocationMapsActivity::class.java)
                        intent.putExtra(Constants.INTENT_BOOLEAN, true)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    // Any exception while reading the user's garage types falls back to the same
                    // map screen as the non-winch branch, so the row always opens something.
                    val intent =
                        Intent(activity, GarageLocationMapsActivity::class.java)
                    intent.putExtra(Constants.INTENT_BOOLEAN, true)
                    startActivity(intent)
                }
            }
            requireView().tvDaysAndHours.setOnClickListener {
                val intent = Intent(activity, RegisterGarageTimingActivity::class.java)
                intent.putExtra(Constants.INTENT_BOOLEAN, true)
                startActivity(intent)
            }
            requireView().tvContactUs.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        ContactUsActivity::class.java
                    )
                )
            }
            requireView().tvTellAFriend.setOnClickListener {
                // The `!!` throws if the fragment has been detached from its activity by the time
                // the click arrives.
                Utils.shareTheApp(activity!!)
            }
            requireView().tvSettings.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        SettingsActivity::class.java
                    )
                )
            }
            requireView().tvLogout.setOnClickListener {
                // Exceptions from the token request are swallowed, so the session is still cleared
                // and the user is still sent out even if that request cannot be made.
                try {
                    // An empty token is sent, and no listener is given, so the result is not
                    // observed. A new handler takes the current credentials, which a password
                    // change may have replaced.
                    HttpHandler(activity).updateUserToken("", null)
                } catch (e: Exception) {
                }
                // The token request is made before the session is cleared, and the navigation
                // follows only after both.
                sessionManagement.logoutUser()
                // Finishing the host activity takes the dashboard off the back stack. The next
                // screen is then started through this fragment, with INTENT_BOOLEAN set.
                activity!!.finish()
                startActivity(
                    Intent(
                        activity,
                        ServiceTypeActivity::class.java
                    ).putExtra(Constants.INTENT_BOOLEAN, true)
                )
            }


            // Runs after every listener is attached. Hiding rows later only changes visibility;
            // the listeners stay set.
            loadPermission()

        }
    }

    /**
     * Asks the server for the permission set and applies it to the menu when the listener is
     * called. If the call fails or the response is not a success, nothing is hidden and every row
     * stays visible.
     */
    private fun loadPermission() {
        HttpHandler(requireActivity()).getPermission(true, Response.Listener<JSONObject> { response ->
            if (!isAdded) return@Listener
            if (Utils.isSuccess(response)) {
                run {
                    // The nested permissions object is mapped onto a Permission model, replacing
                    // any value that came in through the arguments.
                    permission =
                        Utils.getModel(
                            response.getJSONObject(Constants.JSON_PERMISSIONS).toString(),
                            Permission::class.java
                        )
                    // Each flag hides its row and separator only when it is exactly 0; any other
                    // value leaves them as they are. For example, autoReply = 0 and findJob = 1
                    // hide the auto-reply row and its separator but keep find-a-job. Nothing here
                    // makes a row visible again, so repeated calls can only hide more.
                    permission.let {
                        if (permission.autoReply == 0) {
                            requireView().tvAutoReplay.visibility = View.GONE
                            requireView().viewSeperatorAutoReply.visibility = View.GONE
                        }
                        if (permission.daysHours == 0) {
                            requireView().tvDaysAndHours.visibility = View.GONE
                            requireView().viewSeperatorDaysHours.visibility = View.GONE
                        }
                        if (permission.facilities == 0) {
                            requireView().tvFacilities.visibility = View.GONE
                            requireView().viewSeperatorFacilities.visibility = View.GONE
                        }
                        if (permission.towingLocation == 0) {
                            requireView().tvTowing.visibility = View.GONE
                            requireView().viewSeperatorTowing.visibility = View.GONE
                        }
                        if (permission.myParts == 0) {
                            requireView().tvParts.visibility = View.GONE
                            requireView().viewSeperatorParts.visibility = View.GONE
                        }
                        if (permission.myServices == 0) {
                            requireView().tvServices.visibility = View.GONE
                            requireView().viewSeperatorServices.visibility = View.GONE
                        }
                        if (permission.location == 0) {
                            requireView().tvLocations.visibility = View.GONE
                            requireView().viewSeperatorLocations.visibility = View.GONE
                        }
                        if (permission.findJob == 0) {
                            requireView().tvFindAJob.visibility = View.GONE
                            requireView().findAJobSeperator.visibility = View.GONE
                        }
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        try {
            // Refreshes the name each time the screen resumes, so a name changed elsewhere, e.g.
            // on the profile screen, shows up on return. Failures such as a missing view are
            // printed and ignored.
            requireView().tvUserName.text = sessionManagement.user.currentUser.fieldName
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Factory that passes the Permission through the fragment arguments so onCreate can restore
     * it. The Permission must be Serializable for putSerializable to accept it.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: Permission) =
            DashboardMoreProviderFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }
}
