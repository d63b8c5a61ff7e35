/*
 * Fetches the user's notifications, lists them with an empty-state view, and on a tap loads the
 * related job and opens a matching detail screen. Each tap passes the notification's fieldNode and
 * fieldNotificationsType to getJob. The reply is parsed into a JobRequestItem, and the type string
 * picks the target activity; for type "1" the app role also counts. The parsed job goes under
 * INTENT_OBJECT, and this screen finishes after starting the next one.
 */
package garmetro.com.mechanice.activities

import android.content.Intent
import android.os.Bundle

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity
import garmetro.com.mechanice.activities.seeker.myrequests.ApprovedRequestsActivity
import garmetro.com.mechanice.activities.seeker.myrequests.RequestQuoteDetailsActivity
import garmetro.com.mechanice.activities.seeker.myrequests.SentRequestDetailsActivity
import garmetro.com.mechanice.R
import garmetro.com.mechanice.adapters.NotificationsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.NotificationListItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport

import java.util.ArrayList

class NotificationActivity : BaseActivity() {

    private lateinit var adapter: NotificationsRVAdapter
    private lateinit var httpHandler: HttpHandler
    /**
     * Filled only when the reply holds a non-empty "notifications" array. Clicks read it by
     * position, so it must stay the same list that was handed to the adapter.
     */
    internal var notifications: ArrayList<NotificationListItem>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        val rvNotifications=findViewById<RecyclerViewEmptySupport>(R.id.rvNotifications)
        // The empty view is registered before any adapter exists, so it also covers replies where
        // no adapter is ever attached.
        rvNotifications.setEmptyView(findViewById<MyTextView>(R.id.tvEmptyView))

        httpHandler = HttpHandler(this)
        setHeaderTitle(getString(R.string.notification))
        httpHandler.getNotifications(Response.Listener { response ->
            if (Utils.isSuccess(response) && response.optJSONArray("notifications")!=null && response.optJSONArray("notifications").length()>0){
                notifications=Utils.getGsonList(response.optJSONArray("notifications").toString(), NotificationListItem::class.java) as ArrayList<NotificationListItem>
                adapter = NotificationsRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        // position indexes notifications, which is the same list added to the
                        // adapter further down.
                        httpHandler.getJob(notifications!![position].fieldNode, notifications!![position].fieldNotificationsType, Response.Listener { response ->
                            val jobDetails=Utils.getModel(response, JobRequestItem::class.java)
                            var intent:Intent? = null
                            // For type "1", a seeker whose job has at least one quotation goes to
                            // ApprovedRequestsActivity, and a seeker with none goes to
                            // SentRequestDetailsActivity. Any other role goes to
                            // JobRequestDetailsActivity. For example, a seeker whose job has two
                            // quotations lands on ApprovedRequestsActivity.
                            if (notifications!![position].fieldNotificationsType.equals("1")) {
                                if (MyApp.role == MyApp.SEEKER) {

                                    if (jobDetails.quotations != null && jobDetails.quotations!!.size > 0) {
                                        intent = Intent(this@NotificationActivity, ApprovedRequestsActivity::class.java)
                                    }
                                    else {
                                        intent = Intent(this@NotificationActivity, SentRequestDetailsActivity::class.java)
                                    }
                                }else {
                                    intent = Intent(this@NotificationActivity, JobRequestDetailsActivity::class.java)
                                }
                            }
                            else if (notifications!![position].fieldNotificationsType.equals("2")){
                                // Type "2" opens the quote details with the first quotation as a
                                // second extra and asks that screen to open its review. This
                                // expects quotations to hold at least one entry.
                                intent = Intent(this@NotificationActivity, RequestQuoteDetailsActivity::class.java)
                                intent.putExtra(Constants.INTENT_OBJECT2,jobDetails.quotations!![0])
                                intent.putExtra(Constants.INTENT_OPEN_REVIEW,true)

                            }else if (notifications!![position].fieldNotificationsType.equals("3")){
                                // Type "3" sets INTENT_BOOLEAN to true. The type "1" non-seeker
                                // path opens the same activity without this flag.
                                intent = Intent(this@NotificationActivity, JobRequestDetailsActivity::class.java)
                                intent.putExtra(Constants.INTENT_BOOLEAN, true)
                            }
                            // Whatever branch ran, the full parsed job is attached under
                            // INTENT_OBJECT.
                            intent!!.putExtra(Constants.INTENT_OBJECT,jobDetails)
                            startActivity(intent)
                            // Closes the notification list once the detail screen is started, so
                            // the next screen replaces it.
                            finish()
                        })
                    }
                })
                findViewById<RecyclerViewEmptySupport>(R.id.rvNotifications).adapter=adapter
                adapter.addItems(notifications!!)
            }
        })
    }
}
