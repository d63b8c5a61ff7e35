/*
 * Hosts the seeker's main screen, where a bottom navigation bar swaps a root fragment into the
 * content area and sets the title, toolbar and search views for each tab. onCreate builds the
 * session and HTTP helpers, shows the quote fragment, registers the tab listener, sends the
 * Firebase token and then reads the launching intent for notification extras. A notification
 * carrying a job id fetches that job and opens one of two detail screens. A notification without
 * an id shows its title and body in a dialog. onResume can switch to the requests tab on request,
 * and Back with no back stack asks before closing.
 */
package garmetro.com.mechanice.activities.seeker

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.FragmentManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import com.android.volley.Response
import com.google.firebase.iid.FirebaseInstanceId
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.Constants.INTENT_BODY_MSG
import garmetro.com.mechanice.Constants.INTENT_OBJECT
import garmetro.com.mechanice.Constants.INTENT_TITLE_MSG
import garmetro.com.mechanice.Constants.INTENT_TYPE
import garmetro.com.mechanice.Constants.JSON_NID
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.myrequests.ApprovedRequestsActivity
import garmetro.com.mechanice.activities.seeker.myrequests.SentRequestDetailsActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.seeker.DashboardMoreSeekerFragment
import garmetro.com.mechanice.fragments.seeker.FindGarageFragment
import garmetro.com.mechanice.fragments.seeker.GetAQuoteFragment
import garmetro.com.mechanice.fragments.seeker.jobrequests.MyJobRequestFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyEditText
import garmetro.com.mechanice.views.MyTextView

class MainActivity : BaseActivity() {

    /**
     * Set in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement
    /**
     * Filled only by getUserInfo's response; null until then.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sessionManagement = SessionManagement(this)
        // Must be created before updateFirebaseToken and checkNotification run below, since both
        // call through it.
        httpHandler = HttpHandler(this)

        val toolbar = findViewById<Toolbar>(garmetro.com.mechanic_e.R.id.toolbar)

        setSupportActionBar(toolbar)

        // Starts hidden to match the home tab, whose branch in the listener also sets the toolbar
        // to GONE.
        toolbar.visibility = View.GONE

        goToFragment(GetAQuoteFragment(), true)


        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        updateFirebaseToken()



        checkNotification()

    }

    /**
     * Runs once per onCreate, so only the intent that created this activity is inspected here.
     */
    private fun checkNotification() {
        if (intent.hasExtra(JSON_NID) || intent.hasExtra(INTENT_BODY_MSG)) {
            Log.e("Main Activity", "there is notification")
            // A missing id sends control to the dialog branch, even when the check above passed
            // only because of the id.
            val nid = intent.getStringExtra(JSON_NID)
            if (nid != null) {


                // The job type extra goes to the request together with the id; the listener runs
                // later, when the response arrives.
                httpHandler.getJob(nid, intent.getStringExtra(INTENT_TYPE), Response.Listener {
                    // Parses the response into a JobRequestItem, which is then handed whole to the
                    // next screen under INTENT_OBJECT.
                    val requestModel = Utils.getModel(it, JobRequestItem::class.java)
                    // This local shadows the activity's own intent property for the rest of the
                    // lambda.
                    var intent: Intent

                    // A request that already has quotations opens the approved view
                    if (requestModel.quotations != null && requestModel.quotations.size > 0) {
                        intent = Intent(this@MainActivity, ApprovedRequestsActivity::class.java)

                    } else {
                        intent = Intent(this@MainActivity, SentRequestDetailsActivity::class.java)
                    }

                    intent.putExtra(INTENT_OBJECT, requestModel)
                    startActivity(intent)
                })
            } else {
                // Title and body come straight from the extras; either may be null if the sender
                // omitted it.
                DialogUtils.showMessage(this@MainActivity, intent.getStringExtra(INTENT_TITLE_MSG), intent.getStringExtra(INTENT_BODY_MSG))
            }
        } else {
            Log.e("Main Activity", "there is no notification")
        }
    }

    /**
     * Both branches hide the same four views. GONE also gives up their layout space, while
     * INVISIBLE keeps it reserved.
     */
    private fun showHideSearch(show: Boolean) {
        if (show) {
            findViewById<MyTextView>(R.id.tvCity).visibility = View.INVISIBLE
            findViewById<MyTextView>(R.id.tvArea).visibility = View.INVISIBLE
            findViewById<MyEditText>(R.id.etSearch).visibility = View.INVISIBLE
            findViewById<MyEditText>(R.id.ethidden).visibility = View.INVISIBLE
        } else {
            findViewById<MyTextView>(R.id.tvCity).visibility = View.GONE
            findViewById<MyTextView>(R.id.tvArea).visibility = View.GONE
            findViewById<MyEditText>(R.id.etSearch).visibility = View.GONE
            findViewById<MyEditText>(R.id.ethidden).visibility = View.GONE
        }
    }

    /**
     * Each tab first pops the whole back stack inclusively, then adds its root fragment, so the
     * stack holds only what that fragment pushes later. An id not listed falls through to false,
     * and the tap is then not shown as selected.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                showHideSearch(false)
                findViewById<MyTextView>(R.id.tvTitle).setText(R.string.title_home)
                findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                goToFragment(GetAQuoteFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_requests -> {
                showHideSearch(false)
                findViewById<MyTextView>(R.id.tvTitle).setText(R.string.title_requests)
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                goToFragment(MyJobRequestFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_find_garage -> {
                findViewById<MyTextView>(R.id.tvTitle).setText(R.string.title_find_garage)
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                goToFragment(FindGarageFragment(), true)
                // Runs after the fragment change, unlike the other tabs, which reset the search
                // views first.
                showHideSearch(true)



                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_more -> {
                showHideSearch(false)
                findViewById<MyTextView>(R.id.tvTitle).setText(R.string.title_more)
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                goToFragment(DashboardMoreSeekerFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }


    override fun onResume() {
        super.onResume()
        // The extra is compared against a Class object, so the sender must put
        // MyJobRequestFragment::class.java as a Serializable. Any other value is ignored but still
        // removed.
        if (intent != null && intent.hasExtra(Constants.INTENT_NAVIGATE)) {
            val i = intent.getSerializableExtra(Constants.INTENT_NAVIGATE)
            // Switch to the requests tab when asked to navigate there
            if (i == MyJobRequestFragment::class.java) {
                (findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(1)).isChecked = true
                // Calls the listener directly because setting isChecked alone does not fire it, so
                // without this call the tab would be highlighted but its fragment, title and
                // toolbar would not change.
                mOnNavigationItemSelectedListener.onNavigationItemSelected(findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_requests))
            }
            // Handled once, so a later resume keeps the tab the user has chosen since.
            intent.removeExtra(Constants.INTENT_NAVIGATE)
        }
    }

    /**
     * With an empty back stack the activity finishes only after the user confirms in the dialog.
     * Otherwise Back pops one fragment entry.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount

        if (count == 0) {
            DialogUtils.showOptionDialog(this, getString(R.string.exit), getString(R.string.exit_app), getString(R.string.exit), object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        } else {
            super.onBackPressed()
        }
    }


    /**
     * Any exception from reading or sending the token is caught and dropped, so onCreate still
     * goes on to checkNotification.
     */
    private fun updateFirebaseToken() {
        try {
            Log.e("Firebase Token", "updating token")
            httpHandler.updateUserToken(FirebaseInstanceId.getInstance().token, null)
        } catch (e: Exception) {

        }
    }

    /**
     * Parses the response into a User, then keeps it in the field and writes it to the session.
     */
    private fun getUserInfo() {
        httpHandler.getUserInfo(Response.Listener {
            user = Utils.getModel(it.toString(), User::class.java)
            sessionManagement.updateUser(user)
        })
    }
}
