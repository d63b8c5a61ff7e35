/*
 * Shows the provider's own sent job requests in a list that falls back to an empty-state view.
 * Once the view exists, onViewCreated builds the HttpHandler and calls getMyRequests. That
 * method's listener parses the reply into jobsAskedRequests, builds a fresh adapter and attaches
 * it to the list. Tapping a row opens JobRequestDetailsActivity with that item under request code
 * 1234, and a RESULT_OK return for that code makes onActivityResult fetch the list again.
 */
package garmetro.com.mechanice.fragments.provider

import garmetro.com.mechanice.fragments.requireView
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

import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyRequestsProviderFragment : BaseFragment() {

    /**
     * Set in onViewCreated; because the property is lateinit, calling getMyRequests before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var httpHandler: HttpHandler
    private lateinit var adapter: SentJobRequestsRVAdapter
    /**
     * Null until the first reply is handled; row clicks index into this list, so it must be the
     * same list the adapter was filled with.
     */
    private var jobsAskedRequests: List<JobRequestItem>? = null

    override fun setHeaderTitle(): String {
        return getString(R.string.direct_request)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_requests, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        httpHandler = HttpHandler(activity)

        if (isAdded) {
            getMyRequests()
            // setEmptyView makes the list show tvEmptyView while it has no items, which is how a
            // failed or empty reply becomes visible.
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.rvMyRequest)
                    .setEmptyView(requireView().findViewById<MyTextView>(R.id.tvEmptyView))
        }
    }

    private fun getMyRequests() {
        httpHandler.getMyRequests(object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject?) {
                // A reply that comes after the fragment is detached is dropped.
                if (isAdded) response?.let {
                    // A missing array makes getJSONArray throw instead of returning null, so a
                    // status-1 reply must carry the array; another status or an empty array gives
                    // an empty list, which shows the empty view.
                    if (it.optInt(Constants.JSON_STATUS) == 1
                            && it.getJSONArray(Constants.JSON_REQUESTD) != null && it.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                        // For example, status 1 with a two-element array yields two JobRequestItem
                        // objects built by Gson from the array's JSON text.
                        jobsAskedRequests = Utils.getGsonList(
                                it.getJSONArray(Constants.JSON_REQUESTD).toString(), JobRequestItem::class.java)
                    } else {
                        jobsAskedRequests = ArrayList()
                    }

                    jobsAskedRequests?.let {
                        // Every reply creates a new adapter and swaps it onto the list, so a
                        // refetch after onActivityResult replaces the old rows instead of
                        // appending to them.
                        adapter = SentJobRequestsRVAdapter(activity, false, false, object : ViewClick {
                            override fun onClick(position: Int) {
                                val intent = Intent(activity, JobRequestDetailsActivity::class.java)
                                // position comes from the adapter, which holds the items of
                                // jobsAskedRequests in the same order, so the tapped row maps to
                                // the matching item.
                                intent.putExtra(Constants.INTENT_OBJECT, jobsAskedRequests!![position])
                                intent.putExtra(Constants.INTENT_BOOLEAN_MY_REQUESTS, true)
                                // 1234 is the code onActivityResult checks before reloading.
                                startActivityForResult(intent, 1234)
                            }
                        })
                        requireView().findViewById<RecyclerViewEmptySupport>(R.id.rvMyRequest).setAdapter(adapter)
                        adapter.addItems(jobsAskedRequests as ArrayList<JobRequestItem>)
                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from the screen started with 1234 reloads; a cancelled return or any
        // other code keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                getMyRequests()
            }
        }
    }
}
