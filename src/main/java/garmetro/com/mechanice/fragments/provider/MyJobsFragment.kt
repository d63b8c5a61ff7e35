/*
 * Shows the jobs assigned to the provider and opens JobRequestDetailsActivity for a tapped entry.
 * onViewCreated creates the HttpHandler and calls getMyJobs. The listener for that call turns the
 * reply into myJobRequests, using an empty list on failure, and installs a new
 * SentJobRequestsRVAdapter. Returning from the details screen with RESULT_OK for request code 1234
 * calls getMyJobs again. That reload reuses httpHandler, so the handler must exist before any
 * result can arrive.
 */
@file:JvmName("MyJobsFragmentKt")

package garmetro.com.mechanice.fragments.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity
import garmetro.com.mechanice.adapters.SentJobRequestsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport

import java.util.ArrayList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyJobsFragment : BaseFragment() {
    private lateinit var jobRequestsAdapter: SentJobRequestsRVAdapter
    private var myJobRequests: List<JobRequestItem>? = null
    /**
     * Assigned in onViewCreated and used by every later call to getMyJobs, including reloads from
     * onActivityResult.
     */
    lateinit var httpHandler: HttpHandler
    override fun setHeaderTitle(): String = getString(R.string.my_jobs)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_my_jobs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        httpHandler = HttpHandler(activity)
        if (isAdded) {
            getMyJobs()
            // Attached right after the request is sent, so the empty view is ready before the
            // listener sets an adapter.
            this.view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvMyJobs).setEmptyView(this.view!!.findViewById<MyTextView>(R.id.tvEmptyView))
        }
    }

    private fun getMyJobs() {
        httpHandler.getMyJobs(Response.Listener { response ->
            if (response != null && isAdded) {
                // Status must be exactly 1 and the array non-empty; otherwise an empty list shows
                // the empty view.
                if (response.optInt(Constants.JSON_STATUS) == 1 && response.getJSONArray(Constants.JSON_REQUESTD) != null && response.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                    myJobRequests = Utils.getGsonList<JobRequestItem>(response.getJSONArray(Constants.JSON_REQUESTD).toString(), JobRequestItem::class.java)
                } else {
                    myJobRequests = ArrayList()
                }
                // Both branches above leave a non-null list, so after any status-1 check this
                // block runs and replaces the adapter.
                if (myJobRequests != null) {
                    // A new adapter is built per reply, so a reload gets a fresh adapter rather
                    // than going through the previous one.
                    jobRequestsAdapter = SentJobRequestsRVAdapter(activity, false, false, object : ViewClick {
                        override fun onClick(position: Int) {
                            val intent = Intent(activity, JobRequestDetailsActivity::class.java).apply {
                                // The adapter position indexes myJobRequests directly: tapping the
                                // first row sends myJobRequests[0]. Row order must match the list
                                // given to addItems.
                                putExtra(Constants.INTENT_OBJECT, myJobRequests!![position])
                                // This list sets INTENT_BOOLEAN. HistoryFragment opens the same
                                // activity with INTENT_BOOLEAN2 instead.
                                putExtra(Constants.INTENT_BOOLEAN, true)
                            }
                            // 1234 must match the code checked in onActivityResult for the reload
                            // to happen.
                            startActivityForResult(intent, 1234)
                        }

                    })
                    view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvMyJobs).apply {
                        adapter = jobRequestsAdapter
                    }
                    jobRequestsAdapter.addItems(myJobRequests as ArrayList<JobRequestItem>)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list when the details screen reports a change
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            // Reuses the handler from onViewCreated. The new reply replaces both myJobRequests and
            // the adapter.
            getMyJobs()
        }
    }
}
