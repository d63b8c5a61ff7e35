/*
 * Runs password recovery in two server round trips. The mobile number is first sent to request a
 * verification code, and the recovery request is sent only after the user types that same code
 * into the OTP dialog. The code from the first reply and the dialog are kept in otpCode and
 * otpDialog, which the dialog's click listener reads later, so both are assigned before the dialog
 * is shown. The screen finishes once the recovery message dialog is dismissed.
 */
package garmetro.com.mechanice.activities.outerscreens

import android.os.Bundle
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.views.MyOTPDialog
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.json.JSONObject

class ForgetPasswordActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        httpHandler = HttpHandler(this)

        bRecover.setOnClickListener {
            val mobileNumberString = etEmailMobileNumber.text.toString().trim()

            // Input that is blank or only whitespace stops here, so no request is sent for it.
            if (mobileNumberString.isEmpty()) {
                DialogUtils.showError(this, getString(R.string.please_enter_email_mobile))
                return@setOnClickListener
            }

            httpHandler.verifyMobileOTP(mobileNumberString, object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject?) {
                    // Any status other than 1 ends the flow silently, with no dialog and no error
                    // shown.
                    if (response!!.optInt("status") == 1) {
                        // The expected code arrives in the reply itself and is checked on the
                        // device. For example, a "code" of "4821" only matches when "4821" is
                        // typed exactly.
                        otpCode = response.optString("code")
                        otpDialog = DialogUtils.showOTPDialog(this@ForgetPasswordActivity,
                                getString(R.string.verification),
                                response.optString(Constants.JSON_MESSAGE),
                                View.OnClickListener {
                                    // The code entered in the dialog is carried in the clicked view's tag
                                    val otpText = it.tag as String
                                    // This is plain string equality with the stored code, so a
                                    // null otpCode never matches.
                                    if (otpText == otpCode) {
                                        if (otpDialog != null) {
                                            otpDialog!!.dismiss()
                                        }
                                        // The lambda's response parameter shadows the outer one.
                                        // Here it holds the recovery reply, not the verification
                                        // reply.
                                        httpHandler.forgetPassword(mobileNumberString, Response.Listener { response ->
                                            if (response.optInt("status") == 1 && response.has("message")) {
                                                val messageAlertDialog = DialogUtils.showMessage(this@ForgetPasswordActivity, response)
                                                // Finishing only on dismissal keeps the screen open
                                                // until the user has read the server's message.
                                                messageAlertDialog.setOnDismissListener { finish() }
                                            }
                                        })
                                    } else
                                        DialogUtils.showError(this@ForgetPasswordActivity, getString(R.string.otp_worng))
                                })
                        otpDialog!!.show()
                    }
                }
            })
        }
    }

    var otpDialog: MyOTPDialog? = null
    var otpCode: String? = null
}
