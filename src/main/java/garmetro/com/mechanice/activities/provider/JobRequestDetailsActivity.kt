/*
 * Shows one job request that arrives through the launching intent, and lets the provider send a
 * quote, cancel, or ask for a refund. onCreate reads the serialized JobRequestItem and four entry
 * flags. It then fills either a parts layout or a service layout, depending on whether the request
 * has a part category. In the service layout, the flags and the first quotation decide which note,
 * price and buttons appear. Each button sends one request through HttpHandler; on a success
 * response a message dialog is shown, and dismissing it sets RESULT_OK and finishes the activity.
 * addImages and addImage turn lists of image URLs into tappable thumbnails loaded with Glide.
 */
package garmetro.com.mechanice.activities.provider

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.android.volley.Response
import com.bumptech.glide.Glide

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.QuotationsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Localization
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyDialog
import garmetro.com.mechanice.views.MyEditText
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold

import kotlinx.android.synthetic.main.activity_job_request_details.*

import org.json.JSONObject

class JobRequestDetailsActivity : BaseActivity() {
    /**
     * Set in onCreate only when the intent carries INTENT_OBJECT. Without that extra, no view is
     * filled and no button listener is attached, so nothing reads this before it is set.
     */
    lateinit var jobRequestItem: JobRequestItem
    lateinit var httpHandler: HttpHandler
    /**
     * Kept in a field so the click listener passed into the dialog can dismiss the same dialog
     * that created it.
     */
    internal var refundDialog: Dialog? = null
    /**
     * Kept so both the confirm and close listeners of the option dialog can dismiss it; the
     * confirm path dismisses it only after the server's message dialog closes.
     */
    internal var cancelJobRequestDialog: MyDialog? = null

    private var quotationItem: QuotationsItem? = null

    /**
     * Entry flags read from the intent, each defaulting to false. fromMyJob and fromHistory
     * together select the view-an-existing-quotation mode of the service layout.
     */
    private var fromMyJob: Boolean = false
    private var fromHistory: Boolean = false
    private var fromFindAJob: Boolean = false
    private var fromMyRequest: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_request_details)
        setHeaderTitle(getString(R.string.job_request))
        httpHandler = HttpHandler(this)
        // Every view setup and every listener below sits inside this check, so a launch without
        // the object leaves only the header title set.
        if (intent != null && intent.hasExtra(Constants.INTENT_OBJECT)) {
            fromMyJob = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
            fromHistory = intent.getBooleanExtra(Constants.INTENT_BOOLEAN2, false)
            fromFindAJob = intent.getBooleanExtra(Constants.INTENT_FROM_FIND_A_JOB, false)
            fromMyRequest = intent.getBooleanExtra(Constants.INTENT_BOOLEAN_MY_REQUESTS, false)
            // The cast throws if the extra is some other serializable type.
            jobRequestItem = intent.getSerializableExtra(Constants.INTENT_OBJECT) as JobRequestItem

            // A non-empty partCategory list selects the parts layout. A null or empty list, such
            // as a service request with no category, falls to the service layout in the else
            // branch.
            if (jobRequestItem.partCategory != null && !jobRequestItem.partCategory.isEmpty()) {
                findViewById<LinearLayout>(R.id.layoutServiceSection).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPartsSection).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivPartLogo).setImageResource(R.drawable.parts)
                findViewById<MyTextView>(R.id.tvPartSeekername).text = jobRequestItem.seekerName
                findViewById<MyTextView>(R.id.tvPartSubmitDateTime).text = Utils.getTimeFormatted(jobRequestItem.created)
                findViewById<MyTextView>(R.id.tvPartRequestId).text = jobRequestItem.nid
                if (Localization.isArabic()) {
                    // Prefixes the Unicode right-to-left mark so the dotted make, model, year and
                    // trim line starts from the right when the app runs in Arabic.
                    findViewById<MyTextView>(R.id.tvCarDetails).text = "\u200F" + Utils.getDetailsDots(
                            listOf(jobRequestItem.fieldCarMake,
                                    jobRequestItem.fieldCarModel,
                                    jobRequestItem.fieldCarYear,
                                    jobRequestItem.fieldCarTrim))
                } else {
                    findViewById<MyTextView>(R.id.tvCarDetails).text = Utils.getDetailsDots(
                            listOf(jobRequestItem.fieldCarMake,
                                    jobRequestItem.fieldCarModel,
                                    jobRequestItem.fieldCarYear,
                                    jobRequestItem.fieldCarTrim))
                }

                // Only the first part category's name is shown, even if the list holds more.
                findViewById<MyTextView>(R.id.tvRequestedPart).text = jobRequestItem.partCategory[0].name
                findViewById<MyTextView>(R.id.tvPartNumber).text = jobRequestItem.fieldPartNumber
                findViewById<MyTextView>(R.id.tvPartVin).text = jobRequestItem.fieldVinNumber
                findViewById<MyTextView>(R.id.tvPartSpesification).text = jobRequestItem.fieldTags
                findViewById<MyTextView>(R.id.tvPartCondition).text = jobRequestItem.fieldPartConditions
                // Html.fromHtml renders the body's markup as styled text instead of showing the
                // raw tags.
                findViewById<MyTextView>(R.id.tvPartNotes).text = Html.fromHtml(jobRequestItem.body)

                // All offer fields come from the first quotation only. With no quotations, the
                // offer views keep whatever the layout defines.
                if (jobRequestItem.quotations != null && !jobRequestItem.quotations.isEmpty()) {
                    findViewById<MyTextView>(R.id.tvPartWarranty).text = jobRequestItem.quotations[0].fieldWarranty
                    findViewById<MyTextView>(R.id.tvPartOfferSpesification).text = jobRequestItem.quotations[0].fieldTags
                    findViewById<MyTextView>(R.id.tvPartOfferCondition).text = jobRequestItem.quotations[0].fieldPartConditions
                    findViewById<MyTextView>(R.id.tvPartOfferNote).text = jobRequestItem.quotations[0].quotationNote
                    // The price string is shown as sent, with the currency string appended and no
                    // number formatting, unlike the totals in the service layout.
                    findViewById<MyTextView>(R.id.tvPartOfferPrice).text = jobRequestItem.quotations[0].quotationPrice + getString(R.string.jd)

                    // When the quotation has images, the heading, image strip and separator are
                    // shown together; otherwise all three are hidden as a group.
                    if (jobRequestItem.quotations[0].fieldImages != null && jobRequestItem.quotations[0].fieldImages.size > 0) {
                        findViewById<MyTextViewBold>(R.id.tvImagesPartsProvider).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ImagesPartsProvider).visibility = View.VISIBLE
                        findViewById<View>(R.id.sepImagesPartsProvider).visibility = View.VISIBLE
                        addImages(jobRequestItem.quotations[0].fieldImages, findViewById(R.id.ImagesPartsProvider) as LinearLayout)
                    } else {
                        findViewById<MyTextViewBold>(R.id.tvImagesPartsProvider).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ImagesPartsProvider).visibility = View.GONE
                        findViewById<View>(R.id.sepImagesPartsProvider).visibility = View.GONE
                    }

                    // Only for statuses "24" and "25" does the refund button follow isRefundable
                    // (0 hides it, any other value shows it). For other statuses its visibility is
                    // not changed here.
                    if (jobRequestItem.quotations[0].quotationStatusId.equals("24") || jobRequestItem.quotations[0].quotationStatusId.equals("25"))
                        if (jobRequestItem.isRefundable == 0)
                            findViewById<MyButton>(R.id.bRefund).visibility = View.GONE
                        else
                            findViewById<MyButton>(R.id.bRefund).visibility = View.VISIBLE

                }
                findViewById<MyTextView>(R.id.tvPartOfferStatus).text = jobRequestItem.fieldStatusName

                // The seeker's own images use the same show-or-hide-all-three rule as the
                // provider's quotation images above.
                if (jobRequestItem.fieldImages != null && jobRequestItem.fieldImages.size > 0) {
                    findViewById<MyTextViewBold>(R.id.tvImagesPartsSeeker).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ImagesPartsSeeker).visibility = View.VISIBLE
                    findViewById<View>(R.id.sepImagesPartsSeeker).visibility = View.VISIBLE
                    addImages(jobRequestItem.fieldImages, findViewById(R.id.ImagesPartsSeeker) as LinearLayout)
                } else {
                    findViewById<MyTextViewBold>(R.id.tvImagesPartsSeeker).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ImagesPartsSeeker).visibility = View.GONE
                    findViewById<View>(R.id.sepImagesPartsSeeker).visibility = View.GONE
                }
            } else {
                // Service layout: car logo, status colour, note, client and car details, services,
                // images, commission, discount, and then the mode-dependent controls.
                findViewById<LinearLayout>(R.id.layoutServiceSection).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutPartsSection).visibility = View.GONE
                // The logo is loaded only for a non-empty URL, so an empty one leaves the
                // ImageView as inflated.
                if (jobRequestItem.fieldCarLogo != null && !jobRequestItem.fieldCarLogo.isEmpty()) {
                    Glide.with(this).load(jobRequestItem.fieldCarLogo).into(findViewById<ImageView>(R.id.ivCarLogo))
                }
                Utils.applyStatusColor(findViewById<ImageView>(R.id.ivStatus), jobRequestItem.fieldStatus)
                val tvClientPhoneText = findViewById<MyTextViewBold>(R.id.tvClientPhoneText)
                tvClientPhoneText.visibility = View.VISIBLE
                val tvClientPhone = findViewById<MyTextView>(R.id.tvClientPhone)
                tvClientPhone.visibility = View.VISIBLE
                // A null or empty body leaves tvNote with its layout text rather than clearing it.
                if (!jobRequestItem.body.isNullOrEmpty())
                    tvNote.text = Html.fromHtml(jobRequestItem.body)
                tvStatus.text = jobRequestItem.fieldStatusName
                tvJobRequestId.text = jobRequestItem.nid
                tvClientName.text = jobRequestItem.seekerName
                tvClientPhone.text = jobRequestItem.seekerPhone
                tvCarName.text = jobRequestItem.fieldCarMake
                tvCarModel.text = jobRequestItem.fieldCarModel
                tvCarYear.text = jobRequestItem.fieldCarYear
                tvCarTrim.text = jobRequestItem.fieldCarTrim
                tvServices.text = Utils.getServicesDots(jobRequestItem.fieldServices)
                tvDateAndTime.text = Utils.getTimeFormatted(jobRequestItem.created)

                if (jobRequestItem.fieldImages != null && jobRequestItem.fieldImages.size > 0) {
                    findViewById<MyTextViewBold>(R.id.tvServicellImages).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llImages).visibility = View.VISIBLE
                    findViewById<View>(R.id.sepServicellImages).visibility = View.VISIBLE
                    addImages(jobRequestItem.fieldImages, findViewById(R.id.llImages) as LinearLayout)
                } else {
                    findViewById<MyTextViewBold>(R.id.tvServicellImages).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llImages).visibility = View.GONE
                    findViewById<View>(R.id.sepServicellImages).visibility = View.GONE
                }
                tvCommission.text = Utils.fmt(jobRequestItem.fieldCommission!!.toDouble()) + getString(R.string.jd)
                tvDiscount.text = Utils.fmt(jobRequestItem.fieldDiscount!!.toDouble()) + getString(R.string.jd)

                // Existing-quotation mode: read-only note and total instead of the edit fields,
                // with the send button hidden. It needs at least one quotation, because every read
                // below uses index 0.
                if ((fromMyJob || fromHistory) && !jobRequestItem.quotations.isEmpty()) {
                    findViewById<MyEditText>(R.id.etNote).visibility = View.GONE
                    val tvMyNoteText = findViewById<MyTextView>(R.id.tvMyNoteText)
                    tvMyNoteText.visibility = View.VISIBLE
                    tvMyNoteText.text = jobRequestItem.quotations[0].quotationNote

                    findViewById<MyEditText>(R.id.etTotal).visibility = View.GONE
                    val tvTotal = findViewById<MyTextViewBold>(R.id.tvTotal)
                    tvTotal.visibility = View.VISIBLE
                    val bRefund = findViewById<MyButton>(R.id.bRefund)
                    bRefund.visibility = View.VISIBLE

                    // This raw price text stays on screen only if formatting the computed total
                    // below throws.
                    tvTotal.text = jobRequestItem.quotations[0].quotationPrice + getString(R.string.jd)
                    // The total is price plus discount minus commission. For example, price "100",
                    // discount "5" and commission "10" give 100 + (5 - 10) = 95.0, which is then
                    // formatted with the currency string.
                    var total = (jobRequestItem.quotations[0].quotationPrice.toDouble()
                            + (jobRequestItem.fieldDiscount!!.toDouble() - jobRequestItem.fieldCommission!!.toDouble()))
                    try {
                        tvTotal.text = Utils.fmt(total) + getString(R.string.jd)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The refund button ends hidden here and is made visible again only in the
                    // "24"/"25" branch when isRefundable is not 0.
                    bRefund.visibility = View.GONE
                    // The price field is hidden here, so send has no price to send
                    val bDirectSend = findViewById<MyButton>(R.id.bDirectSend)
                    bDirectSend.visibility = View.GONE
                    val bCancelRequest = findViewById<MyButton>(R.id.bDirectCancelRequest)
                    bCancelRequest.visibility = View.VISIBLE

                    // Status ids "24" and "25" are the only ones that hide cancel and let the
                    // refund button follow isRefundable; any other status keeps cancel and hides
                    // the client phone instead.
                    if (jobRequestItem.quotations[0].quotationStatusId.equals("24") || jobRequestItem.quotations[0].quotationStatusId.equals("25")) {
                        if (jobRequestItem.isRefundable == 0)
                            bRefund.visibility = View.GONE
                        else
                            bRefund.visibility = View.VISIBLE
                        bDirectSend.visibility = View.GONE
                        bCancelRequest.visibility = View.GONE
                    } else {
                        tvClientPhoneText.visibility = View.GONE
                        tvClientPhone.visibility = View.GONE
                    }
                } else {
                    // Without an existing quotation the client phone stays hidden, so it is
                    // visible only in the quotation mode with a status other than those that hide
                    // it below.
                    findViewById<MyTextView>(R.id.tvMyNoteText).visibility = View.GONE
                    tvClientPhoneText.visibility = View.GONE
                    tvClientPhone.visibility = View.GONE
                }

                // On the find-a-job entry, commission and discount are written again in the same
                // formatted form as above.
                if (fromFindAJob) {
                    tvCommission.text = Utils.fmt(jobRequestItem.fieldCommission!!.toDouble()) + getString(R.string.jd)
                    tvDiscount.text = Utils.fmt(jobRequestItem.fieldDiscount!!.toDouble()) + getString(R.string.jd)
                }
            }

            // Opens the refund-reasons dialog. The inner listener receives the chosen values
            // through the clicked view's tag, dismisses the dialog, and then posts the refund for
            // the first quotation.
            findViewById<MyButton>(R.id.bRefund).setOnClickListener { v ->
                refundDialog = DialogUtils.showRefundlReasons(this@JobRequestDetailsActivity,
                        View.OnClickListener { v ->
                            if (refundDialog != null) refundDialog!!.dismiss()

                            // the selected refund choices are keyed 1 and 2
                            val data = v.tag as HashMap<Int, Any>
                            // Both keys must be present and hold strings, since the casts throw on
                            // a missing or differently typed entry.
                            val reasonId = data[1] as String
                            val otherReason = data[2] as String
                            // The refund needs the request nid and the first quotation's nid, so
                            // quotations must be non-empty when this button is tapped.
                            httpHandler.refundJobRequest(
                                    jobRequestItem.nid,
                                    jobRequestItem.quotations[0].quotationNid,
                                    reasonId,
                                    otherReason,
                                    Response.Listener<JSONObject> { response ->
                                        if (Utils.isSuccess(response)) {
                                            // A non-success response does nothing in this
                                            // listener, and the screen stays open.
                                            DialogUtils.showMessage(this@JobRequestDetailsActivity, response)
                                                    .setOnDismissListener {
                                                        setResult(Activity.RESULT_OK)
                                                        finish()
                                                    }
                                        }
                                    })
                        })
            }

            // Sends a new quote from the editable note and price. An empty or blank price stops
            // with an error dialog before any request is made.
            findViewById<MyButton>(R.id.bDirectSend).setOnClickListener {
                // Trimmed so a price of only spaces counts as empty.
                val totalString = findViewById<MyEditText>(R.id.etTotal).text.toString().trim()
                if (totalString.isEmpty()) {
                    DialogUtils.showError(this@JobRequestDetailsActivity,
                            getString(R.string.please_enter_price))
                    return@setOnClickListener
                }
                // Note and price are read from the edit fields; when a quotation is already shown
                // they are hidden, and this button with them.
                httpHandler.sendQuote(findViewById<MyEditText>(R.id.etNote).text.toString().trim(),
                        totalString,
                        jobRequestItem.nid,
                        Response.Listener { response ->
                            if (Utils.isSuccess(response)) {
                                DialogUtils.showMessage(this@JobRequestDetailsActivity, response)
                                        .setOnDismissListener {
                                            // RESULT_OK tells the calling screen the request
                                            // changed, and it is set only after the user closes
                                            // the server message.
                                            setResult(Activity.RESULT_OK)
                                            finish()
                                        }
                            }
                        })
            }

            // Asks for confirmation first; only the confirm listener calls the server.
            findViewById<MyButton>(R.id.bDirectCancelRequest).setOnClickListener {
                cancelJobRequestDialog = DialogUtils.showOptionDialog(
                        this@JobRequestDetailsActivity,
                        getString(R.string.cancel_request),
                        getString(R.string.sure_cancel_request),
                        getString(R.string.cancel_request),
                        getString(R.string.close),
                        View.OnClickListener {
                            // Cancelling is sent as notInterestedInNewRequest with just the
                            // request nid.
                            httpHandler.notInterestedInNewRequest(jobRequestItem.nid,
                                    Response.Listener { response ->
                                        if (Utils.isSuccess(response)) {
                                            DialogUtils.showMessage(this@JobRequestDetailsActivity, response)
                                                    .setOnDismissListener {
                                                        // The option dialog stays open behind the server
                                                        // message and is dismissed only when that message
                                                        // closes.
                                                        cancelJobRequestDialog!!.dismiss()
                                                        setResult(Activity.RESULT_OK)
                                                        finish()
                                                    }
                                        }
                                    })
                        },
                        View.OnClickListener { v -> cancelJobRequestDialog!!.dismiss() })
            }
        }
    }

    /**
     * Clears the container first, so calling this again replaces the thumbnails instead of
     * appending to them.
     */
    private fun addImages(imagesList: List<String>, imageLayout: LinearLayout) {
        imageLayout.removeAllViews()
        for (imagePath in imagesList) {
            addImage(imageLayout, imagePath)
        }
    }

    /**
     * Inflates one image row per URL, loads the URL into it with Glide, and adds the row to the
     * container.
     */
    private fun addImage(imageLayout: LinearLayout, imageURL: String) {
        val imageRow = LayoutInflater.from(this).inflate(R.layout.requesta_detail_image, null)
        // The id comes from the R class of the garmetro.com.mechanic_e package, not the R imported
        // at the top.
        val image = imageRow.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)
        Glide.with(this).load(imageURL).into(image)
        // The URL is stored on the view so the shared click handler can read it back from the
        // clicked view.
        image.tag = imageURL
        // Tapping a thumbnail opens the image dialog for that thumbnail's own URL.
        image.setOnClickListener { v -> DialogUtils.showImageDialog(this@JobRequestDetailsActivity, v.tag as String) }
        imageLayout.addView(imageRow)
    }
}
