/*
 * Last step of provider registration. It asks the server which subscription plans are allowed for
 * the chosen garage types, lists those plans, and submits the registration with the picked one.
 * The registration form arrives as a JSON string extra. Its garage-type field is turned into a
 * comma-separated id string for the allowance request. The response's packages object filters the
 * plans held in general data. Tapping a row stores that plan's tid in selectedPlan, which the done
 * button checks before it adds the plan to the form and calls register.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.outerscreens.LoginActivity
import garmetro.com.mechanice.adapters.RegisterSubscriptionsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.SubscriptionListItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton

import java.util.ArrayList

import org.json.JSONObject

class SubscriptionProviderActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler
    /**
     * Stays empty until a row is tapped. The done button treats an empty value as no plan chosen.
     */
    var selectedPlan: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_provider)
        setHeaderTitle(getString(R.string.choose_plan))
        httpHandler = HttpHandler(this)
        var registrationForm = JSONObject(intent.getStringExtra(Constants.INTENT_JSON))
        var garageType = registrationForm.optString("field_garage_type")
        // field_garage_type is read as text shaped like a JSON array. Stripping the brackets and
        // splitting on commas leaves quoted pieces, which generateIds then cleans.
        var splittedIds = garageType.removePrefix("[").removeSuffix("]").split(",")
        httpHandler.getSubscriptionAllowed(generateIds(splittedIds), Response.Listener { response ->
            if (Utils.isSuccess(response)) {
                var filteredSubscriptionList = ArrayList<SubscriptionListItem?>()
                var packages = response.getJSONObject("packages")
                var allSubscriptions = MyApp.getGeneralData().subscriptions
                if (allSubscriptions != null) {
                    // keep only the plans the server allows
                    try {
                        for (item in allSubscriptions) {
                            // A tid with no key in packages reads as 0, so only that plan is left out.
                            if (packages != null && packages!!.optInt(item?.tid) == 1)
                                filteredSubscriptionList!!.add(item)
                        }
                    } catch (ex: Exception) {
                    }
                }
                var adapter = RegisterSubscriptionsRVAdapter(this@SubscriptionProviderActivity, object : ViewClick {
                    override fun onClick(position: Int) {

                        // The rows show the filtered list, so the position indexes that list.
                        selectedPlan = filteredSubscriptionList[position]!!.tid
                    }
                })
                findViewById<RecyclerView>(R.id.rvSubscriptions).adapter = adapter
                adapter.addItems(filteredSubscriptionList)
            }

        })


        findViewById<MyButton>(R.id.bDone).setOnClickListener {
            if (selectedPlan.isNotEmpty()) {
                // Changes the same form object that was read in onCreate, so each further tap
                // overwrites field_subscription.
                registrationForm.put("field_subscription", selectedPlan)
                httpHandler.register(registrationForm, Response.Listener { response ->
                    if (Utils.isSuccess(response)) {
                        var dialog = DialogUtils.showMessage(this@SubscriptionProviderActivity, response)
                        // Moving to login waits until the success message is dismissed. If
                        // LoginActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                        // activities above it.
                        dialog.setOnDismissListener {
                            var intent = Intent(this@SubscriptionProviderActivity, LoginActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }
                    }
                })

            } else {
                DialogUtils.showError(this@SubscriptionProviderActivity, getString(R.string.please_choose_plan))
            }
        }


    }

    /**
     * Skips blank pieces, strips double quotes from the rest and joins them with commas, then
     * drops the trailing comma. Trim is used only for the blank test, so spaces stay in. Example:
     * ["3", "5"] splits into "3" and " "5"", which gives "3, 5".
     */
    private fun generateIds(splittedIds: List<String>): String {
        var id = ""
        for (item: String in splittedIds) {
            if (item.trim().isNotEmpty()) {
                id += item.replace("\"", "") + ","
            }
        }
        id = id.removeSuffix(",")
        return id
    }


}
