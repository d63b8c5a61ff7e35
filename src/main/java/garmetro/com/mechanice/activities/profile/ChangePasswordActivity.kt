/*
 * Lets a signed-in user change their password: a button click checks the typed fields against each
 * other and against the password held in the session, and only when every check passes sends the
 * new password to the server. A success reply that carries a message is shown in a dialog, and
 * closing that dialog saves the new password locally, refreshes the handler's auth and closes the
 * screen.
 */
package garmetro.com.mechanice.activities.profile

import android.os.Bundle
import android.view.View

import com.android.volley.Response

import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.utils.DialogUtils

import kotlinx.android.synthetic.main.activity_change_password.*

import org.json.JSONObject

class ChangePasswordActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        // Both helpers are created before the click listener is attached, since the listener uses
        // both of them.
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)

        bChangePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var oldPassword = etOldPasswrod.text.toString().trim()
                var newPassword = etNewPassword.text.toString().trim()
                var confirmPassword = etConfirmPassword.text.toString().trim()
                // The checks run in order and stop at the first failure; typed fields are trimmed,
                // so a typed "abc " matches a stored "abc", but the stored password is compared
                // exactly as kept.
                var currentPassword = sessionManagement.userCredentials["password"]
                if (oldPassword.isEmpty()) {
                    DialogUtils.showError(this@ChangePasswordActivity, getString(R.string.please_enter_password))
                } else if (currentPassword != oldPassword) {
                    DialogUtils.showError(this@ChangePasswordActivity, getString(R.string.old_password_not_correct))
                } else if (newPassword.isEmpty()) {
                    DialogUtils.showError(this@ChangePasswordActivity, getString(R.string.please_enter_password))
                } else if (confirmPassword.isEmpty()) {
                    DialogUtils.showError(this@ChangePasswordActivity, getString(R.string.please_enter_password_confirmation))
                } else if (confirmPassword != newPassword) {
                    DialogUtils.showError(this@ChangePasswordActivity, getString(R.string.password_is_not_matching))
                } else {
                    // A reply whose status is not 1, or that has no message, leaves the screen
                    // open with nothing shown and the stored password unchanged.
                    httpHandler.updateUserPassword(newPassword, Response.Listener<JSONObject>() { jsonObject: JSONObject ->
                        if (jsonObject.optInt("status") == 1) {
                            if (jsonObject != null && jsonObject.has("message")) {
                                DialogUtils.showMessage(this@ChangePasswordActivity, jsonObject)
                                        .setOnDismissListener {
                                            // The stored name is kept and only the password is
                                            // replaced; setAuth is called only after this save,
                                            // and the screen closes last.
                                            sessionManagement.updateUserCredentials(sessionManagement.userCredentials["name"], newPassword)
                                            httpHandler.setAuth()
                                            finish()
                                        }
                            }

                        }
                    })
                }
            }
        })
    }
}
