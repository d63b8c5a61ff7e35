/*
 * Shows the user's past job requests, fetched from the server, in a recycler list that falls back
 * to a text view when it has nothing to show. The list is filled once in onCreate from the
 * getHistory reply, and tapping a row opens JobRequestDetailsActivity for that request.
 */
package garmetro.com.mechanice.activities.provider

import android.content.Intent
import android.os.Bundle

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.SentJobRequestsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport


import org.json.JSONObject

class HistoryActivity : BaseActivity() {
    internal lateinit var jobRequestsAdapter: SentJobRequestsRVAdapter
    internal var myJobRequests: List<JobRequestItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setHeaderTitle(getString(R.string.history))
        findViewById<RecyclerViewEmptySupport>(R.id.rvHistoryJobs).setEmptyView(findViewById<MyTextView>(R.id.tvEmptyView))
        HttpHandler(this).getHistory(object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject?) {
                if (response != null) {
                    // Only status 1 with a non-empty request array sets myJobRequests; otherwise
                    // it stays null and no adapter is attached.
                    if (response.optInt(Constants.JSON_STATUS) == 1 && response.getJSONArray(Constants.JSON_REQUESTD) != null && response.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                        myJobRequests = Utils.getGsonList(response.getJSONArray(Constants.JSON_REQUESTD).toString(), JobRequestItem::class.java)
                    }
                    if (myJobRequests != null) {
                        jobRequestsAdapter = SentJobRequestsRVAdapter(this@HistoryActivity, true, false, object : ViewClick {
                            override fun onClick(position: Int) {
                                val intent = Intent(this@HistoryActivity, JobRequestDetailsActivity::class.java)
                                // position indexes myJobRequests, the same list the adapter is
                                // given below, so the tapped row and the sent item match.
                                intent.putExtra(Constants.INTENT_OBJECT, myJobRequests!![position])
                                intent.putExtra(Constants.INTENT_BOOLEAN2, true)
                                startActivityForResult(intent, 1234)
                            }
                        })
                        findViewById<RecyclerViewEmptySupport>(R.id.rvHistoryJobs).setAdapter(jobRequestsAdapter)
                        // Items are added after the adapter is attached, from the same parsed list
                        // the click handler reads.
                        jobRequestsAdapter.addItems(myJobRequests as ArrayList<JobRequestItem>)
                    }
                }
            }
        })
    }
}
