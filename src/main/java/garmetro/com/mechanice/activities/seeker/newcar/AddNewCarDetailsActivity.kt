/*
 * Final step of adding a car. It shows the car details passed in as extras, asks for a car title,
 * and posts it with HttpHandler.addNewCar. On success it shows the server's message and at once
 * starts a getUserInfo request that saves the returned User through SessionManagement. Dismissing
 * the message opens the quote screen, or the service-type screen when INTENT_BOOLEAN is true,
 * clearing activities above it.
 */
package garmetro.com.mechanice.activities.seeker.newcar

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyEditText
import garmetro.com.mechanice.views.MyTextViewBold
import org.json.JSONObject

class AddNewCarDetailsActivity : BaseActivity(){
    lateinit var httpHandler: HttpHandler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_car_details)
        setHeaderTitle(getString(R.string.add_new_car))
        httpHandler=HttpHandler(this)
        // Each label takes one string extra from the launching intent; a missing extra leaves that
        // label empty.
        findViewById<MyTextViewBold>(R.id.tvCar).setText(intent.getStringExtra(Constants.INTENT_CAR_NAME));
        findViewById<MyTextViewBold>(R.id.tvModel).setText(intent.getStringExtra(Constants.INTENT_CAR_YEAR));
        findViewById<MyTextViewBold>(R.id.tvTrim).setText(intent.getStringExtra(Constants.INTENT_CAR_MODEL));
        findViewById<MyTextViewBold>(R.id.tvYear).setText(intent.getStringExtra(Constants.INTENT_CAR_YEAR2));

        findViewById<MyButton>(R.id.bAddNewCar).setOnClickListener(object: View.OnClickListener {
            override
            fun onClick(v: View?) {
                val etCarTitle=findViewById<MyEditText>(R.id.etCarTitle)
                var strCarTitle=etCarTitle.text.toString()
                strCarTitle=strCarTitle.trim()
                // The trimmed title must not be empty; otherwise an error is shown and no request
                // goes out.
                if (strCarTitle.isEmpty()){
                    DialogUtils.showError(this@AddNewCarDetailsActivity,getString(R.string.please_enter_car_title))
                    return
                }
                // The id from this screen's INTENT_ID extra is sent with the title. A response
                // failing Utils.isSuccess gets no handling, so the form stays open for another
                // try.
                httpHandler.addNewCar(
                    intent.getStringExtra(Constants.INTENT_ID),strCarTitle,object : Response.Listener<JSONObject> {
                        override
                        fun onResponse(response: JSONObject) {
                            if (Utils.isSuccess(response)){
                                // Created before the dialog so the getUserInfo callback below can
                                // save the user through it.
                                val sessionManagement=SessionManagement(this@AddNewCarDetailsActivity)
                                DialogUtils.showMessage(this@AddNewCarDetailsActivity,response).setOnDismissListener(object:DialogInterface.OnDismissListener{
                                    override fun onDismiss(dialog: DialogInterface?) {
                                        // This local var shadows the activity's intent, which is
                                        // why the flags below are read through getIntent(). For
                                        // example, INTENT_BOOLEAN true leads to
                                        // SelectServiceTypeActivity, while false or absent leads
                                        // to SelectACarQuoteActivity.
                                        var intent=Intent(applicationContext,SelectACarQuoteActivity::class.java)

                                        if (getIntent().getBooleanExtra(Constants.INTENT_BOOLEAN,false))
                                        intent=Intent(applicationContext,SelectServiceTypeActivity::class.java)

                                        intent.putExtra(Constants.INTENT_EDIT,getIntent().getBooleanExtra(Constants.INTENT_EDIT,false))
                                        intent.putExtra(Constants.INTENT_TYPE,getIntent().getStringExtra(Constants.INTENT_TYPE))

                                        // If the target activity is already in the task, CLEAR_TOP
                                        // finishes every activity above it, this screen included,
                                        // so the stack returns to that screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(intent)
                                    }
                                })

                                // This request starts as soon as the dialog is shown, not after it
                                // closes, so the saved user may update before or after navigation.
                                // The response is parsed into a User and stored.
                                httpHandler.getUserInfo(object:Response.Listener<JSONObject>{
                                    override fun onResponse(response: JSONObject?) {
                                        sessionManagement.updateUser(Utils.getModel(response.toString(),User::class.java))
                                    }
                                })
                            }
                        }
                    })
            }
        })
    }
}
