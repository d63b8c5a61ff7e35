/*
 * Lists new job requests offered to the provider, with an empty-state view when the server returns
 * none. onViewCreated creates the HttpHandler and starts getNewRequestJobs. Its listener turns the
 * reply into newJobRequests, replaces the list's adapter and fills it. A tap sends the chosen
 * NewRequestsItem, plus a true INTENT_BOOLEAN flag, to NewJobRequestDetailsActivity under code
 * 1234, and a RESULT_OK return for that code loads the list again.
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
import garmetro.com.mechanice.activities.provider.NewJobRequestDetailsActivity
import garmetro.com.mechanice.adapters.NewJobRequestsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.model.NewRequestsItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport

import java.util.ArrayList

import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NewRequestJobFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated before the first fetch; getNewRequestJobs depends on that order
     * because the property is lateinit.
     */
    lateinit var httpHandler: HttpHandler
    private lateinit var jobRequestsAdapter: NewJobRequestsRVAdapter
    /**
     * Stays null until a reply arrives, then holds the items that click positions are resolved
     * against.
     */
    private var newJobRequests: List<NewRequestsItem>? = null

    override fun setHeaderTitle(): String {
        return getString(R.string.new_request_jobs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_request_job, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        httpHandler = HttpHandler(activity)

        if (isAdded) {
            getNewRequestJobs()
            // Links tvNewEmptyView to the list so it appears whenever the adapter has zero items.
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.rvNewRequestJobs)
                    .setEmptyView(requireView().findViewById<MyTextView>(R.id.tvNewEmptyView))
        }
    }

    private fun getNewRequestJobs() {
        httpHandler.getNewRequestJobs(object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject?) {
                // A null reply is skipped first, and a reply arriving after the fragment is no
                // longer added leaves the list untouched.
                response?.let {
                    if (isAdded) {
                        // Items are parsed only for status 1 with a non-empty array. A missing
                        // status reads as 0 through optInt, so that case, like any other status or
                        // a zero-length array, produces an empty list and shows the empty view. An
                        // absent array under status 1 makes getJSONArray throw.
                        if (it.optInt(Constants.JSON_STATUS) == 1 && it.getJSONArray(Constants.JSON_REQUESTD) != null && it.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                            newJobRequests = Utils.getGsonList(
                                    it.getJSONArray(Constants.JSON_REQUESTD).toString(), NewRequestsItem::class.java)
                        } else {
                            newJobRequests = ArrayList()
                        }

                        newJobRequests?.let {
                            // A new adapter is built on every reply, so reloading after a details
                            // screen shows only the fresh results.
                            jobRequestsAdapter = NewJobRequestsRVAdapter(activity, false, false, object : ViewClick {
                                override fun onClick(position: Int) {
                                    val intent = Intent(activity, NewJobRequestDetailsActivity::class.java)
                                    // The clicked position indexes newJobRequests, which was
                                    // handed to the adapter unchanged.
                                    intent.putExtra(Constants.INTENT_OBJECT, newJobRequests!![position])
                                    intent.putExtra(Constants.INTENT_BOOLEAN, true)
                                    startActivityForResult(intent, 1234)
                                }
                            })

                            requireView().findViewById<RecyclerViewEmptySupport>(R.id.rvNewRequestJobs).setAdapter(jobRequestsAdapter)
                            jobRequestsAdapter.addItems(newJobRequests as ArrayList<NewRequestsItem>)
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The list is fetched again only when the details screen started with code 1234 finishes
        // with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                getNewRequestJobs()
            }
        }
    }
}
