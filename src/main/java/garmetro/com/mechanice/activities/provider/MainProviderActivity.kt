/*
 * Runs the service provider's main screen, where a bottom navigation bar swaps fragments in the
 * activity and each tab change first empties the fragment back stack. On creation it shows the
 * new-request fragment and registers the navigation listener. It then sends the Firebase messaging
 * token to the server and reads the launching intent for notification extras. Those extras either
 * fetch a job and open its details screen, or show a message dialog. Each resume may redirect to
 * the requests tab, and a back press with an empty back stack asks before leaving.
 */
package garmetro.com.mechanice.activities.provider

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.android.volley.Response
import com.google.firebase.iid.FirebaseInstanceId

import garmetro.com.mechanice.Constants.INTENT_BODY_MSG
import garmetro.com.mechanice.Constants.INTENT_BOOLEAN
import garmetro.com.mechanice.Constants.INTENT_NAVIGATE
import garmetro.com.mechanice.Constants.INTENT_OBJECT
import garmetro.com.mechanice.Constants.INTENT_TITLE_MSG
import garmetro.com.mechanice.Constants.INTENT_TYPE
import garmetro.com.mechanice.Constants.JSON_NID
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.provider.DashboardMoreProviderFragment
import garmetro.com.mechanice.fragments.provider.HistoryFragment
import garmetro.com.mechanice.fragments.provider.MyJobsFragment
import garmetro.com.mechanice.fragments.provider.MyRequestsProviderFragment
import garmetro.com.mechanice.fragments.provider.NewRequestJobFragment
import garmetro.com.mechanice.fragments.seeker.jobrequests.MyJobRequestFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.Permission
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_provider_main.*

import org.json.JSONObject

class MainProviderActivity : BaseActivity() {

    /**
     * Both handlers are lateinit and assigned in onCreate, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement

    /**
     * Every handled item sets the toolbar title, clears the back stack and shows a fresh fragment
     * instance, returning true so the bar marks the item selected.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_requests -> {
                    tvTitle.setText(R.string.direct_request)
                    toolbar.visibility = View.VISIBLE
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry,
                    // so tabs never pile up and Back from a tab reaches the exit dialog.
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    goToFragment(MyRequestsProviderFragment(), true)
                    return true
                }
                R.id.find_a_job -> {
                    tvTitle.setText(R.string.previous_jobs)
                    toolbar.visibility = View.VISIBLE
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    goToFragment(HistoryFragment(), true)
                    return true
                }
                R.id.my_jobs -> {
                    // Unlike the other tabs, this branch and the next leave the toolbar's
                    // visibility as it already is.
                    tvTitle.setText(R.string.my_jobs)
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    goToFragment(MyJobsFragment(), true)
                    return true
                }
                R.id.new_job_request -> {
                    tvTitle.setText(R.string.new_request_jobs)
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    goToFragment(NewRequestJobFragment(), true)
                    return true
                }
                R.id.navigation_more -> {
                    tvTitle.setText(R.string.title_more)
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    toolbar.visibility = View.VISIBLE
                    // Passes whatever the permission field holds now, which is a default
                    // Permission() unless something has reassigned it.
                    goToFragment(DashboardMoreProviderFragment.newInstance(permission), true)
                    return true
                }
            }
            // Returning false for an unknown id leaves the bar's selection unchanged.
            return false
        }

    }

    private var user: User? = null
    private var showLoading = true

    var permission = Permission()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_provider_main)
        sessionManagement = SessionManagement(this)
        httpHandler = HttpHandler(this)

        setSupportActionBar(toolbar)

        // The first fragment is shown without setting a title or checking a menu item.
        goToFragment(NewRequestJobFragment(), true)
        navigation!!.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        updateFirebaseToken()
        // Must run after httpHandler is assigned above, since both branches of the notification
        // handling may use it.
        checkNotification()
    }

    private fun checkNotification() {

        // The check runs when the intent has either a job id or a message body; with only
        // INTENT_BODY_MSG, jobId is null and the dialog branch below runs.
        if (intent.hasExtra(JSON_NID)||intent.hasExtra(INTENT_BODY_MSG)) {
            Log.e("Main Provider Activity", "there is notification")
            val jobId = intent.getStringExtra(JSON_NID)
            if (jobId != null) {
                httpHandler.getJob(jobId, intent.getStringExtra(INTENT_TYPE),
                        Response.Listener<JSONObject> {
                            // The details screen starts only from the success listener, so a
                            // failed fetch opens nothing.
                            val jobRequestItem = Utils.getModel<JobRequestItem>(it, JobRequestItem::class.java)
                            val intent = Intent(this@MainProviderActivity, JobRequestDetailsActivity::class.java)
                            intent.putExtra(INTENT_OBJECT, jobRequestItem)
                            // INTENT_BOOLEAN set to true makes JobRequestDetailsActivity show the
                            // job as one of the provider's own (fromMyJob).
                            intent.putExtra(INTENT_BOOLEAN, true)
                            startActivity(intent)
                        })
            } else {
                // Either extra is enough to show the dialog; a missing one is passed on as null.
                if (intent.hasExtra(INTENT_TITLE_MSG) || intent.hasExtra(INTENT_BODY_MSG)) {
                    DialogUtils.showMessage(this, intent.getStringExtra(INTENT_TITLE_MSG), intent.getStringExtra(INTENT_BODY_MSG))
                }
            }

        } else {
            Log.e("Main Provider Activity", "there is notification")
        }
    }

    override fun onResume() {
        super.onResume()
        // Switch to the requests tab when asked to navigate to the job requests screen
        if (intent != null && (intent.hasExtra(INTENT_NAVIGATE) && intent.getSerializableExtra(INTENT_NAVIGATE) == MyJobRequestFragment::class.java)) {
            // Calling the listener directly does not move the bar's selection, so the item at
            // index 1 is checked by hand first.
            val menuItem = navigation!!.menu.getItem(1)
            menuItem.isChecked = true
            // This runs on every resume while the launching intent still carries the extra.
            mOnNavigationItemSelectedListener.onNavigationItemSelected(navigation!!.menu.findItem(R.id.navigation_requests))

        }
    }

        override fun onBackPressed() {

            // A count of zero means no fragment transaction is left to undo, so leaving the app
            // needs confirmation.
            if (supportFragmentManager.backStackEntryCount == 0) {
                DialogUtils.showOptionDialog(this, getString(R.string.exit), getString(R.string.exit_app), getString(R.string.exit), View.OnClickListener {
                    // The qualified super is needed inside the lambda to reach the Activity's
                    // default back handling.
                    super@MainProviderActivity.onBackPressed();
                })
            } else {
                super.onBackPressed()
            }
        }

        private  fun updateFirebaseToken() {

            // orEmpty keeps the log call from receiving null when no token has been issued yet.
            Log.e("Firebase Token", FirebaseInstanceId.getInstance().token.orEmpty())

            httpHandler.updateUserToken(FirebaseInstanceId.getInstance().token, null)

        }

        private  fun getUserInfo() {
            httpHandler.getUserInfo(Response.Listener<JSONObject> {
                // Stores the parsed user both in the field and in the session, so the session copy
                // stays in step with the server.
                user = Utils.getModel(it.toString(), User::class.java)
                sessionManagement.updateUser(user)
            })
        }
    }
