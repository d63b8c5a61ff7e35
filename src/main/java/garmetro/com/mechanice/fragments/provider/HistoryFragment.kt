/*
 * Shows the provider's previous jobs, loaded once when the view is created, and opens
 * JobRequestDetailsActivity for a tapped entry. onViewCreated attaches the empty view, then sends
 * getHistory. The listener parses the reply into myJobRequests, builds a SentJobRequestsRVAdapter
 * and puts it on the list. No onActivityResult override exists here, so returning from the details
 * screen does not reload the list.
 */
@file:JvmName("HistoryFragmentKt")

package garmetro.com.mechanice.fragments.provider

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

class HistoryFragment : BaseFragment() {
    private lateinit var jobRequestsAdapter: SentJobRequestsRVAdapter
    /**
     * Stays null until a reply arrives with status 1 and a non-empty array.
     */
    private var myJobRequests: List<JobRequestItem>? = null
    override fun setHeaderTitle(): String = getString(R.string.previous_jobs)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before the request is sent, so it is already in place when the reply sets an
        // adapter.
        this.view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvHistoryJobs)
                .setEmptyView(this.view!!.findViewById<MyTextView>(R.id.tvEmptyView))

        // A reply that comes after the fragment is detached is dropped, so activity!! and view!!
        // below hold.
        HttpHandler(activity!!).getHistory(Response.Listener { response ->
            if (response != null && isAdded) {
                // For any other status, or for an empty array, myJobRequests is left unchanged. On
                // the first load it is still null, so the null check below skips building an
                // adapter.
                if (response.optInt(Constants.JSON_STATUS) == 1 && response.getJSONArray(Constants.JSON_REQUESTD) != null && response.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                    myJobRequests = Utils.getGsonList<JobRequestItem>(response.getJSONArray(Constants.JSON_REQUESTD).toString(), JobRequestItem::class.java)
                }
                if (myJobRequests != null) {
                    jobRequestsAdapter = SentJobRequestsRVAdapter(activity!!, true, false, object : ViewClick {
                        override fun onClick(position: Int) {
                            val intent = Intent(activity!!, JobRequestDetailsActivity::class.java).apply {
                                // The adapter position indexes myJobRequests directly, so row
                                // order must match the list passed to addItems.
                                putExtra(Constants.INTENT_OBJECT, myJobRequests!![position])
                                // Sets INTENT_BOOLEAN2, whereas MyJobsFragment opens the same
                                // activity with INTENT_BOOLEAN.
                                putExtra(Constants.INTENT_BOOLEAN2, true)
                            }
                            // This fragment has no onActivityResult override, so it does nothing
                            // with the result for code 1234.
                            startActivityForResult(intent, 1234)
                        }
                    })

                    view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvHistoryJobs).apply {
                        adapter = jobRequestsAdapter
                    }
                    jobRequestsAdapter.addItems(myJobRequests as ArrayList<JobRequestItem>)
                }
            }

        })
    }
}
