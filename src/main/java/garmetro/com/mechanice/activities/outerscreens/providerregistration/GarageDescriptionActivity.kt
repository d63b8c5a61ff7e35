/*
 * Collects a garage's description in one of two modes, chosen by a boolean intent extra. Opened
 * from the dashboard, it prefills the field from the session's cached user and sends the trimmed
 * text to the server on a button press. It shows the reply and closes once that dialog is
 * dismissed. Otherwise it adds the text to the registration JSON passed in the intent and forwards
 * it to the service-type screen.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.content.Intent
import android.os.Bundle

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyEditText

import org.json.JSONObject

class GarageDescriptionActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement
    /**
     * Defaults to false, so a missing extra selects the registration path.
     */
    var fromDashboard = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garage_description)
        setHeaderTitle(getString(R.string.profile_description))
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        if (fromDashboard) {
            val etDescription = findViewById<MyEditText>(R.id.etDescription)
            etDescription.setText(sessionManagement.user.currentUser.fieldDescription)
        }
        // One button serves both modes; only its label changes on the dashboard path.
        if (fromDashboard) findViewById<MyButton>(R.id.bNext).setText(R.string.update)
        findViewById<MyButton>(R.id.bNext).setOnClickListener {
            // Trimmed, so "  Tyres  " becomes "Tyres"; an empty field is passed on as an empty
            // string.
            val description = findViewById<MyEditText>(R.id.etDescription).text.toString().trim()
            if (fromDashboard) {
                httpHandler.updateGarageDescription(description) { response ->
                    if (Utils.isSuccess(response)) {
                        // Finishing waits for the dialog's dismissal so the server message is seen
                        // first.
                        DialogUtils.showMessage(this, response).setOnDismissListener { finish() }
                        // Refresh the cached user so the new description is kept locally
                        httpHandler.getUserInfo(Response.Listener { response ->
                            sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                        })
                    }
                }
            } else {
                // Rebuilds the form from the intent's JSON string, so this step adds its key and
                // hands the whole form onward.
                val registrationForm = JSONObject(intent.getStringExtra(Constants.INTENT_OBJECT))
                registrationForm.put("field_description", description)
                // This activity is not finished here, so going back returns to it.
                val intent = Intent(this@GarageDescriptionActivity, RegisterSelectServiceTypeActivity::class.java)
                intent.putExtra(Constants.INTENT_OBJECT, registrationForm.toString())
                startActivity(intent)
            }
        }
    }
}
