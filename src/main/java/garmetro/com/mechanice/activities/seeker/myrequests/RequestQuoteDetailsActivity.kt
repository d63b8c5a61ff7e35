package garmetro.com.mechanice.activities.seeker.myrequests

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.seeker.jobrequests.RequestGarageDetailsFragment
import garmetro.com.mechanice.fragments.seeker.jobrequests.RequestGarageReviewsDetailsFragment
import garmetro.com.mechanice.fragments.seeker.jobrequests.RequestQuoteDetailsFragment
import garmetro.com.mechanice.model.GarageItemList
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.QuotationsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_request_quote_details.*

/**
 * Shows one quotation of a request (quote, garage and reviews tabs) with what the seeker can do
 * with it: approve it, cancel the approved job with a reason, or review the garage. Opened from
 * Find a garage it shows that garage instead, and asks it for a quote. Any change made here returns
 * RESULT_OK so the caller reloads.
 */
class RequestQuoteDetailsActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    // Either garage is set (opened from Find a garage) or jobRequest and quotation are; the show
    // methods choose by garage != null and use !! on the others.
    private var jobRequest: JobRequestItem? = null
    private var quotation: QuotationsItem? = null
    private var garage: GarageItemList? = null
    private var cancelReasonsDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_quote_details)
        httpHandler = HttpHandler(this)

        if (intent.getBooleanExtra(Constants.INTENT_FIND_A_GARAGE, false)) {
            garage = intent.getSerializableExtra(Constants.INTENT_GARAGE) as GarageItemList
            setHeaderTitle(garage!!.garageName)
            // There is no quotation here, so the quote tab is hidden; showQuote would fail on the
            // null request.
            tvQuoteTab.visibility = View.GONE
            bGetQuote.visibility = View.VISIBLE
            // The garage id rides through the quote flow up to the request, which is then asked
            // of this garage only.
            bGetQuote.setOnClickListener {
                val intent = Intent(this, SelectServiceTypeActivity::class.java)
                intent.putExtra(Constants.GARAGE_ID, garage!!.garageId)
                startActivity(intent)
            }
            showGarage()
        } else {
            jobRequest = intent.getSerializableExtra(Constants.INTENT_OBJECT) as JobRequestItem
            quotation = intent.getSerializableExtra(Constants.INTENT_OBJECT2) as QuotationsItem
            setHeaderTitle(getString(R.string.job_request))
            // "20" is a pending quotation, the only one that can be approved; "24" is an approved
            // job and "25" a completed one; INTENT_BOOLEAN comes from the approved list.
            val status = quotation!!.quotationStatusId
            // For example, status "24" shows Cancel and Review; "25" shows only Review; "20" shows
            // only Approve, unless INTENT_BOOLEAN marks it approved, which shows Cancel and Review
            // instead.
            val approved = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false) || status == "24" || status == "25"
            bApprove.visibility = if (!approved && status == "20") View.VISIBLE else View.GONE
            bCancelJob.visibility = if (approved && status != "25") View.VISIBLE else View.GONE
            bWriteReview.visibility = if (approved) View.VISIBLE else View.GONE
            bApprove.setOnClickListener { approve() }
            bCancelJob.setOnClickListener { cancel() }
            bWriteReview.setOnClickListener { writeReview() }
            tvQuoteTab.setOnClickListener { showQuote() }
            showQuote()
            // The quote tab is shown first, so the screen is ready behind the review screen when
            // it returns.
            if (intent.getBooleanExtra(Constants.INTENT_OPEN_REVIEW, false)) writeReview()
        }
        // The garage and reviews tabs work in both modes.
        tvGarageTab.setOnClickListener { showGarage() }
        tvReviewsTab.setOnClickListener { showReviews() }
    }

    private fun showQuote() {
        goToFragment(RequestQuoteDetailsFragment.newInstance(jobRequest!!, quotation!!, false))
    }

    private fun showGarage() {
        goToFragment(if (garage != null) RequestGarageDetailsFragment.newInstance(garage!!)
        else RequestGarageDetailsFragment.newInstance(jobRequest!!, quotation!!))
    }

    private fun showReviews() {
        goToFragment(if (garage != null) RequestGarageReviewsDetailsFragment.newInstance(garage!!.garageId, garage!!.garageName)
        else RequestGarageReviewsDetailsFragment.newInstance(quotation!!.garageId, quotation!!.garageName, quotation!!.quotationStatusId))
    }

    private fun approve() {
        httpHandler.approveJobRequest(jobRequest!!.nid, quotation!!.quotationNid, Response.Listener { response ->
            if (Utils.isSuccess(response)) {
                // The result is set only after a successful reply's message is dismissed; a failed
                // reply leaves the screen open and the result unset.
                DialogUtils.showMessage(this, response).setOnDismissListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    private fun cancel() {
        // The dialog is kept in a field so its own click listener can dismiss it before the
        // request is sent.
        cancelReasonsDialog = DialogUtils.showCancelReasons(this, View.OnClickListener { v ->
            cancelReasonsDialog?.dismiss()
            // The chosen reason id is under key 1 and the free text under key 2.
            val data = v.tag as HashMap<Int, Any>
            // cancelRequest takes the quotation nid before the request nid, the reverse of
            // approveJobRequest.
            httpHandler.cancelRequest(quotation!!.quotationNid, jobRequest!!.nid, data[1].toString(), data[2].toString(),
                    Response.Listener { response ->
                        if (Utils.isSuccess(response)) {
                            DialogUtils.showMessage(this, response).setOnDismissListener {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    })
        })
    }

    private fun writeReview() {
        val intent = Intent(this, WriteAReviewActivity::class.java)
        intent.putExtra(Constants.INTENT_ID, quotation!!.quotationNid)
        startActivityForResult(intent, 1234)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sent review completes the job, so it can no longer be cancelled nor reviewed again;
        // the reviews tab then shows it.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            bCancelJob.visibility = View.GONE
            bWriteReview.visibility = View.GONE
            showReviews()
        }
    }
}
