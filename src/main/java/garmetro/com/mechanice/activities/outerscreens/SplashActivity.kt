/*
 * Fetches a CSRF token first and stores it in the session. After a one-second delay it closes the
 * splash and routes on login state. Logged-in users go to LoginActivity, carrying over
 * notification extras from the launching intent, and everyone else goes to ServiceTypeActivity.
 * Nothing navigates until the token request answers, because the routing is scheduled inside its
 * listener.
 */
package garmetro.com.mechanice.activities.outerscreens

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.utils.Localization

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Localization.getInstance(this)
        setContentView(R.layout.activity_splash)

        HttpHandler(this).getCSRFToken(Response.Listener { response ->
            Log.e("SplashActivity", "onResponse: $response")
            SessionManagement(this@SplashActivity).saveCSRFToken(response)
            // The 1000 ms delay is counted from the token response, not from launch.
            Handler().postDelayed({
                // Calling finish first does not stop the rest of this block, which still starts
                // the next screen.
                finish()
                if (SessionManagement(this@SplashActivity).isLoggedIn) {
                    val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                    // Either key is enough to forward all five extras. Any extra missing from the
                    // launching intent is passed on as null, and INTENT_BOOLEAN is always set to
                    // true here.
                    if (getIntent().hasExtra(Constants.JSON_NID) || getIntent().hasExtra(Constants.INTENT_BODY_MSG)) {
                        Log.e("SplashActivity", "there is notification")
                        intent.putExtra(Constants.JSON_NID, getIntent().getStringExtra(Constants.JSON_NID))
                        intent.putExtra(Constants.INTENT_TYPE, getIntent().getStringExtra(Constants.INTENT_TYPE))
                        intent.putExtra(Constants.INTENT_BOOLEAN, true)
                        intent.putExtra(Constants.INTENT_TITLE_MSG, getIntent().getStringExtra(Constants.INTENT_TITLE_MSG))
                        intent.putExtra(Constants.INTENT_BODY_MSG, getIntent().getStringExtra(Constants.INTENT_BODY_MSG))
                    } else
                        Log.e("SplashActivity", "there is no notification")
                    startActivity(intent)
                } else
                    startActivity(Intent(this@SplashActivity, ServiceTypeActivity::class.java))
            }, 1000)
        })
    }
}
