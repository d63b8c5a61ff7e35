/*
 * Shows a provider the open job requests fetched from the server and opens the details screen for
 * a tapped entry. onViewCreated creates the HttpHandler and calls getAllRequests. The listener for
 * that call parses the reply into jobRequests and puts a new NewJobRequestsRVAdapter on the
 * RecyclerView. Tapping a row starts NewJobRequestDetailsActivity with request code 1234. An OK
 * result for that code runs getAllRequests again through the same handler, so httpHandler must be
 * set before any reload.
 */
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
import garmetro.com.mechanice.activities.provider.NewJobRequestDetailsActivity
import garmetro.com.mechanice.adapters.NewJobRequestsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.model.NewRequestsItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport

import java.util.ArrayList

class FindAJobFragment : BaseFragment() {
    private lateinit var jobRequestsAdapter: NewJobRequestsRVAdapter
    /**
     * The list the click callback indexes into. It is replaced by every reply, together with the
     * adapter built from it.
     */
    private var jobRequests: List<NewRequestsItem>? = null
    lateinit var httpHandler: HttpHandler
    override fun setHeaderTitle(): String = getString(R.string.find_a_job)

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_find_ajob, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before getAllRequests runs, since that method uses it without a check,
        // and onActivityResult reloads through the same handler.
        httpHandler = HttpHandler(activity)
        if (isAdded) {
            getAllRequests()
            // The empty view is attached right after the request is sent, before the listener can
            // deliver a reply and set an adapter.
            this.view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvJobRequests).setEmptyView(this.view!!.findViewById<MyTextView>(R.id.tvEmptyView))
        }
    }

    private fun getAllRequests() {
        httpHandler.getAllRequests(Response.Listener { response ->
            if (response != null && isAdded) {
                // An unsuccessful or empty reply sets an empty list, so a reload after the last
                // request disappears shows the empty view.
                if (Utils.isSuccess(response) && response.getJSONArray(Constants.JSON_REQUESTD) != null && response.getJSONArray(Constants.JSON_REQUESTD).length() > 0) {
                    jobRequests = Utils.getGsonList<NewRequestsItem>(response.getJSONArray(Constants.JSON_REQUESTD).toString(), NewRequestsItem::class.java)
                } else {
                    jobRequests = ArrayList()
                }

                if (jobRequests != null) {
                    // A fresh adapter is built for every reply instead of reusing the previous
                    // one, so each reload starts from a new adapter.
                    jobRequestsAdapter = NewJobRequestsRVAdapter(activity, false, false, object : ViewClick {
                        override fun onClick(position: Int) {
                            val intent = Intent(activity, NewJobRequestDetailsActivity::class.java).apply {
                                // The adapter position indexes jobRequests directly: tapping the
                                // third row sends jobRequests[2]. Row order must therefore match
                                // the list given to addItems below.
                                putExtra(Constants.INTENT_OBJECT, jobRequests!![position])
                                putExtra(Constants.INTENT_FROM_FIND_A_JOB, true)
                            }
                            // 1234 must match the code checked in onActivityResult, or returning
                            // from the details screen will not reload the list.
                            startActivityForResult(intent, 1234)
                        }

                    })
                    view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvJobRequests).apply {
                        adapter = jobRequestsAdapter
                    }
                    jobRequestsAdapter.addItems(jobRequests as ArrayList<NewRequestsItem>)
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list when the details screen reports a change
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            getAllRequests()
        }
    }

}
