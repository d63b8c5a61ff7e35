/*
 * Shows the contact reasons from the app's general data, remembers which one the user taps, and on
 * Send checks that a message and a reason are both present before submitting them through the HTTP
 * handler. The adapter's click callback writes the reason's tid and name into two fields, and the
 * send handler reads them later. On a successful reply a message dialog is shown, and the screen
 * closes once it is dismissed.
 */
package garmetro.com.mechanice.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.adapters.ContactUsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyEditText

import com.android.volley.Response

import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

class ContactUsActivity : BaseActivity() {

    /**
     * Stays empty until a reason is tapped. The send handler treats length 0 as no reason chosen,
     * so only the click callback should set it.
     */
    internal var selectedReason: String=""
    internal var selectedReasonText: String=""
    lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        httpHandler = HttpHandler(this)

        setHeaderTitle(getString(R.string.contact_us))
        var adapter= ContactUsRVAdapter(this, object : ViewClick{
            override fun onClick(position: Int) {
                // position indexes the same contactUsReasons list given to the adapter below, so
                // each tap maps to its matching reason.
                selectedReason= MyApp.getGeneralData()!!.contactUsReasons!![position]!!.tid
                selectedReasonText= MyApp.getGeneralData()!!.contactUsReasons!![position]!!.name!!
            }
        })

        val rvOptions=findViewById<RecyclerView>(R.id.rvContactUsReasons)
        rvOptions.adapter=adapter
        adapter.addItems(ArrayList(MyApp.getGeneralData()!!.contactUsReasons!!))

        findViewById<MyButton>(R.id.bSend).setOnClickListener {

            val message=findViewById<MyEditText>(R.id.etMessage).text.toString().trim()

            // The text is trimmed first, so a message of only spaces also fails here. The message
            // check runs before the reason check, so when both are missing only the message error
            // appears.
            if (message.length==0){
                DialogUtils.showError(this, getString(R.string.please_enter_message))
                return@setOnClickListener
            }
            else if (selectedReason.length==0){
                DialogUtils.showError(this, getString(R.string.please_select_reason))
                return@setOnClickListener
            }
            else{
                // The arguments go in this order: display name, message text, then reason id.
                httpHandler.contactUs(selectedReasonText, message, selectedReason, Response.Listener { response ->
                    if (Utils.isSuccess(response)){
                        // finish runs from the dismiss listener, so the user sees the reply before
                        // the screen closes.
                        DialogUtils.showMessage(this, response)
                                .setOnDismissListener { finish() }
                    }
                })
            }
        }
    }

}
