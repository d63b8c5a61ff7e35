package garmetro.com.mechanice.activities.seeker.myrequests

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.ApprovedCarQuoteJobRequestsRVAdapter
import garmetro.com.mechanice.adapters.ApprovedCarsJobRequestsRVAdapter
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.QuotationsItem

import kotlinx.android.synthetic.main.activity_approved_requests.*

/**
 * Shows a sent request that has quotations, with one row per quotation. The request row opens its
 * details (where it can be cancelled), a quotation row opens that quotation; a change made there
 * closes this screen with RESULT_OK so the caller reloads.
 */
class ApprovedRequestsActivity : BaseActivity() {
    private lateinit var jobRequest: JobRequestItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approved_requests)
        setHeaderTitle(getString(R.string.job_request))

        // The request extra is required; without it this cast throws.
        jobRequest = intent.getSerializableExtra(Constants.INTENT_OBJECT) as JobRequestItem

        // This adapter holds one row, so its click ignores the position.
        val requestAdapter = ApprovedCarsJobRequestsRVAdapter(this, ViewClick {
            val intent = Intent(this, SentRequestDetailsActivity::class.java)
            intent.putExtra(Constants.INTENT_OBJECT, jobRequest)
            // Both children use request code 1234, so a RESULT_OK from either is handled alike
            // below.
            startActivityForResult(intent, 1234)
        })
        rvRequest.adapter = requestAdapter
        requestAdapter.addItems(arrayListOf(jobRequest))

        // A null quotations list gives no rows; the click handler indexes this same list by
        // position.
        val quotations = ArrayList<QuotationsItem>(jobRequest.quotations ?: emptyList())
        val quotationsAdapter = ApprovedCarQuoteJobRequestsRVAdapter(this, ViewClick { position ->
            val intent = Intent(this, RequestQuoteDetailsActivity::class.java)
            intent.putExtra(Constants.INTENT_OBJECT, jobRequest)
            intent.putExtra(Constants.INTENT_OBJECT2, quotations[position])
            startActivityForResult(intent, 1234)
        })
        rvQuotations.adapter = quotationsAdapter
        quotationsAdapter.addItems(quotations)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request was cancelled or a quotation approved: the list it came from is stale.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
