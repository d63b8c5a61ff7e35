/*
 * Shows one garage's rating and review comments. The fragment reads garage id, name and status
 * from its arguments in onCreate, then in onViewCreated sets the name header and asks HttpHandler
 * for the garage's reviews. The JSON reply becomes a Reviews model: its score fills the rating
 * text, and its comments, when there are any, go into a recycler adapter.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response

import garmetro.com.mechanice.R
import garmetro.com.mechanice.adapters.GarageReviewsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.Reviews
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold
import garmetro.com.mechanice.views.RecyclerViewEmptySupport

import org.json.JSONObject

/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"

class RequestGarageReviewsDetailsFragment : Fragment() {
    lateinit var garageId: String
    lateinit var garageName: String
    var statusId: String = ""

    private var reviews: Reviews? = null
    lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the fragment was built without newInstance, arguments is null and garageId and
            // garageName stay uninitialised, so the later read of garageName would throw.
            garageId = it.getString(ARG_PARAM1)
            garageName = it.getString(ARG_PARAM2)
            statusId = it.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_garage_reviews_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made on every view creation, so a recreated view gets its own handler before getReviews
        // runs.
        httpHandler = HttpHandler(activity as Context)

        if (isAdded) {
            this.view!!.findViewById<MyTextViewBold>(R.id.tvGarageName).text = garageName
            getReviews()
        }
    }

    fun getReviews() {
        httpHandler.getGarageReviews(garageId, object : Response.Listener<JSONObject> {
            override fun onResponse(jsonObject: JSONObject) {
                // A reply that arrives after the user has left the screen is dropped, so the
                // view is still there below.
                if (isAdded && Utils.isSuccess(jsonObject)) {
                    reviews = Utils.getModel(jsonObject, Reviews::class.java)
                    // The score is shown as plain text over five, so a score of 4.5 displays as
                    // 4.5/5.
                    view!!.findViewById<MyTextView>(R.id.tvTotalRating).text =
                        reviews!!.score.toString() + "/5"

                    // With no comments the recycler is left without an adapter or empty view,
                    // showing only what the layout defines.
                    if (reviews!!.comments.size > 0) buildReviews()
                }
            }
        })
    }

    private fun buildReviews() {
        val adapter = GarageReviewsRVAdapter(activity as Context, null)
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvReviews).adapter =
            adapter
        // The comments are copied into a fresh ArrayList before being handed to the adapter.
        adapter.addItems(ArrayList(reviews?.comments!!))
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvReviews)
            .setEmptyView(view!!.findViewById<MyTextView>(R.id.tvEmptyView));
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String,statusId: String = "") =
            RequestGarageReviewsDetailsFragment().apply {
                // Values go through the arguments Bundle, which Android restores when it recreates
                // the fragment, rather than through constructor parameters.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putString(ARG_PARAM3, statusId)
                }
            }
    }
}
