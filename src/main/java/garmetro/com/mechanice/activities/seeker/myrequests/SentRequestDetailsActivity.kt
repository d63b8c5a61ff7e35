/*
 * Shows one sent job request, received in the launching intent as a serialized JobRequestItem, in
 * one of two layouts: a services layout when the request has no part category, and a parts layout
 * otherwise. onCreate picks the branch, fills the views, and uses the paired hide/display helpers
 * to switch which group is visible. addImages adds one tappable thumbnail per image URL to
 * whichever container the branch passes in. The cancel button opens a confirm dialog whose confirm
 * action asks HttpHandler to delete the request. After a success response, dismissing the message
 * dialog closes the confirm dialog, sets RESULT_OK and finishes.
 */
package garmetro.com.mechanice.activities.seeker.myrequests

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
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Localization
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyDialog

import kotlinx.android.synthetic.main.activity_sent_request_details.*

import org.json.JSONObject

class SentRequestDetailsActivity : BaseActivity() {
    /**
     * Assigned in the cancel button's listener; both dialog callbacks read it with !!, and they
     * can only run after that assignment.
     */
    internal var cancelRequestDialog: MyDialog? = null
    lateinit var httpHandler: HttpHandler
    private var cancelReasonsDialog: Dialog? = null
    /**
     * Set only when the intent is present; addImages reads it, so it must be assigned before any
     * image is added.
     */
    private lateinit var jobRequest: JobRequestItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sent_request_details)
        setHeaderTitle(getString(R.string.job_requests))
        httpHandler = HttpHandler(this)

        if (intent != null) {
            // The launcher must put a JobRequestItem under Constants.INTENT_OBJECT, since the cast
            // expects exactly that type.
            jobRequest = intent.getSerializableExtra(Constants.INTENT_OBJECT) as JobRequestItem

            // A null or empty partCategory selects the services layout, for example an empty list.
            // A list with one category selects the parts layout and shows that category's name.
            if (jobRequest.partCategory == null || jobRequest.partCategory.isEmpty()) {
                hidePartsView()
                displayServicesViews()

                tvCarName.text = jobRequest.fieldCarName

                Glide.with(this).load(jobRequest.fieldCarLogo).into(ivCarLogo)

                tvStatus.text = jobRequest.fieldStatusName
                tvNoteValue.text = Html.fromHtml(jobRequest.body)
                tvDateTime.text = Utils.getTimeFormatted(jobRequest.created)
                tvServices.text = Utils.getServicesDots(jobRequest.fieldServices)

                val statusView = findViewById<ImageView>(R.id.ivStatus)
                Utils.applyStatusColor(statusView, jobRequest.fieldStatus)

                // An empty body hides the "note" label and its separator, while tvNoteValue stays
                // visible with empty text.
                if (jobRequest.body?.isEmpty()!!) {
                    tvNote.visibility = View.GONE
                    viewSeperatorNotes.visibility = View.GONE
                }

                // With at least one image URL, thumbnails go into llImages. Otherwise both gallery
                // headings and their separator are hidden.
                if (jobRequest.fieldImages != null && jobRequest.fieldImages.size > 0) {
                    addImages(llImages)
                } else {
                    tvimages.visibility = View.GONE
                    tvGallery.visibility = View.GONE
                    viewSeperatorGallery.visibility = View.GONE
                }

                // Hides the services header, list and separator when there are no services,
                // overriding the visibility set by displayServicesViews.
                if (jobRequest.fieldServices == null || jobRequest.fieldServices.size == 0) {
                    tvServicesHeader.visibility = View.GONE
                    tvServices.visibility = View.GONE
                    viewSeperatorServices.visibility = View.GONE
                }
            } else {
                // Hiding runs before displaying, so the parts group ends up visible and every
                // services widget ends up gone.
                hideServicesViews()
                displayPartsView()

                ivPartLogo.setImageResource(R.drawable.parts)
                tvPartSubmitDateTime.text = Utils.getTimeFormatted(jobRequest.created)
                tvPartRequestId.text = jobRequest.nid
                // Arabic text gets a leading right-to-left mark
                if (Localization.isArabic())
                    tvCarDetails.text = "\u200F" + Utils.getDetailsDots(listOf(jobRequest.fieldCarMake, jobRequest.fieldCarModel, jobRequest.fieldCarYear, jobRequest.fieldCarTrim))
                else
                    tvCarDetails.text = Utils.getDetailsDots(listOf(jobRequest.fieldCarMake, jobRequest.fieldCarModel, jobRequest.fieldCarYear, jobRequest.fieldCarTrim))
                // Only the first category is shown; the branch condition guarantees the list is
                // non-empty here.
                tvRequestedPart.text = jobRequest.partCategory[0].name
                tvPartNumber.text = jobRequest.fieldPartNumber
                tvPartVin.text = jobRequest.fieldVinNumber
                tvPartSpesification.text = jobRequest.fieldTags
                tvPartCondition.text = jobRequest.fieldPartConditions
                tvPartMaintenanceSite.text = Utils.getDetailsDots(jobRequest.fieldArea)
                // The images header and separator are turned on first and turned off again below
                // when there are no images, so the result does not depend on their visibility in
                // the layout.
                tvbImages.visibility = View.VISIBLE
                layoutImagesPartsSeperator.visibility = View.VISIBLE
                if (jobRequest.fieldImages != null && jobRequest.fieldImages.size > 0) {
                    addImages(ImagesParts)
                } else {
                    tvbImages.visibility = View.GONE
                    layoutImagesPartsSeperator.visibility = View.GONE
                }

                tvPartNote.text = Html.fromHtml(jobRequest.body)
            }

            // Each tap builds a new confirm dialog and stores it in cancelRequestDialog, replacing
            // any earlier reference.
            bCancelRequest.setOnClickListener { view ->
                cancelRequestDialog = DialogUtils.showOptionDialog(this,
                        getString(R.string.cancel_request),
                        getString(R.string.sure_cancel_request),
                        getString(R.string.cancel_request),
                        getString(R.string.close),
                        View.OnClickListener {
                            // Deletes by the request's nid. Only a success response is handled, so
                            // on failure the confirm dialog stays open.
                            httpHandler.deleteRequest(jobRequest.nid, Response.Listener<JSONObject> { response ->
                                if (Utils.isSuccess(response)) {
                                    val dialog = DialogUtils.showMessage(this@SentRequestDetailsActivity, response)

                                    // Closing the activity is tied to the message dialog's
                                    // dismissal, so the user sees the server message before the
                                    // screen finishes.
                                    dialog.setOnDismissListener { dialog ->
                                        cancelRequestDialog!!.dismiss()
                                        // Tells the launching activity that the request was
                                        // deleted.
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                }
                            })
                        },
                        View.OnClickListener {
                            cancelRequestDialog!!.dismiss()
                        })
            }
        }

    }

    /**
     * Mirrors displayServicesViews but also hides tvimages, which displayServicesViews never makes
     * visible again.
     */
    private fun hideServicesViews() {
        tvCarName.visibility = View.GONE
        ivCarLogo.visibility = View.GONE
        tvStatus.visibility = View.GONE
        tvNoteValue.visibility = View.GONE
        tvDateTime.visibility = View.GONE
        tvServices.visibility = View.GONE
        ivStatus.visibility = View.GONE
        tvNote.visibility = View.GONE
        viewSeperatorNotes.visibility = View.GONE
        tvGallery.visibility = View.GONE
        viewSeperatorGallery.visibility = View.GONE
        tvServicesHeader.visibility = View.GONE
        tvServices.visibility = View.GONE
        viewSeperatorServices.visibility = View.GONE
        tvSubmitted.visibility = View.GONE
        tvimages.visibility = View.GONE
    }

    /**
     * Counterpart of displayPartsView; it toggles the same six containers.
     */
    private fun hidePartsView() {
        layoutPartLogoName.visibility = View.GONE
        partSeperator.visibility = View.GONE
        layoutPartDate.visibility = View.GONE
        layoutPartRequest.visibility = View.GONE
        partRequestSeperator.visibility = View.GONE
        layoutPartsDetails.visibility = View.GONE
    }

    private fun displayPartsView() {
        layoutPartLogoName.visibility = View.VISIBLE
        partSeperator.visibility = View.VISIBLE
        layoutPartDate.visibility = View.VISIBLE
        layoutPartRequest.visibility = View.VISIBLE
        partRequestSeperator.visibility = View.VISIBLE
        layoutPartsDetails.visibility = View.VISIBLE
    }

    private fun displayServicesViews() {
        tvCarName.visibility = View.VISIBLE
        ivCarLogo.visibility = View.VISIBLE
        tvStatus.visibility = View.VISIBLE
        tvNoteValue.visibility = View.VISIBLE
        tvDateTime.visibility = View.VISIBLE
        tvServices.visibility = View.VISIBLE
        ivStatus.visibility = View.VISIBLE
        tvNote.visibility = View.VISIBLE
        viewSeperatorNotes.visibility = View.VISIBLE
        tvGallery.visibility = View.VISIBLE
        viewSeperatorGallery.visibility = View.VISIBLE
        tvServicesHeader.visibility = View.VISIBLE
        tvServices.visibility = View.VISIBLE
        viewSeperatorServices.visibility = View.VISIBLE
        tvSubmitted.visibility = View.VISIBLE
    }

    /**
     * Appends one thumbnail per URL in list order without clearing the container, so a second call
     * would add duplicates.
     */
    private fun addImages(imageLayout: LinearLayout) {
        for (imageURL in jobRequest.fieldImages) {
            addImage(imageLayout, imageURL)
        }
    }

    private fun addImage(imageLayout: LinearLayout, imageURL: String) {
        val inflater = LayoutInflater.from(this)
        val convertView = inflater.inflate(R.layout.requesta_detail_image, null)
        val ivImage = convertView.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)

        Glide.with(this).load(imageURL).into(ivImage)

        // Stores the URL on the view so the shared click listener can read the address of the
        // tapped image.
        ivImage.tag = imageURL

        ivImage.setOnClickListener { view ->
            DialogUtils.showImageDialog(this@SentRequestDetailsActivity, view.tag as String)
        }
        // The row was inflated with no parent, so addView gives it the container's default layout
        // params.
        imageLayout.addView(convertView)

    }
}
