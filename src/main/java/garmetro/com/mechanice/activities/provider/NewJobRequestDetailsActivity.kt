/*
 * Shows one job request passed in through the intent and lets a provider quote on it or turn it
 * down. onCreate picks one of two layouts: the parts layout when partCategory is non-empty, and
 * the services layout otherwise. It then wires bSend and bCancelRequest. A parts quote sends a
 * chosen condition, a specification, a price, an optional warranty and picked photos as Base64
 * JPEG JSON. A service quote sends only a note and a total. The condition and specification tids
 * come from the adapter callbacks; the images list and count track the thumbnails in
 * llImagesFiles. Every successful server reply shows a message, and dismissing it sets RESULT_OK
 * and finishes.
 */
package garmetro.com.mechanice.activities.provider

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.Html
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.android.volley.Response
import com.asksira.bsimagepicker.BSImagePicker
import com.bumptech.glide.Glide

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.PartDetailsConditionRVAdapter
import garmetro.com.mechanice.adapters.PartDetailsSpecificationRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.NewRequestsItem
import garmetro.com.mechanice.model.QuotationsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Localization
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyDialog

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_new_job_request_details.*

import org.json.JSONException
import org.json.JSONObject

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

/**
 * Registered as the picker's single- and multi-select listener, so BSImagePicker delivers picked
 * URIs to onSingleImageSelected and onMultiImageSelected below.
 */
class NewJobRequestDetailsActivity : BaseActivity(), BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener {

    /**
     * Number of attached thumbnails. The add button refuses at 4, and the gallery picker's limit
     * is derived from it; addImage(Uri) raises it and the remove handler lowers or resets it.
     */
    internal var count = 0
    lateinit var httpHandler: HttpHandler
    lateinit var jobRequestItem: NewRequestsItem
    var cancelNewRequestDialog: MyDialog? = null
    private var includeWarranty = false
    /**
     * These flags are read from intent extras in onCreate; in the services layout, fromFindAJob or
     * fromMyRequest hides the cancel button.
     */
    private var fromMyNewRequestJob = false
    private var fromFindAJob = false
    private var fromMyRequest = false
    /**
     * Picked image URIs, kept in the same order as the thumbnails in llImagesFiles so that a child
     * index also indexes this list.
     */
    private val images = ArrayList<Uri>(0)
    private var refundDialog: Dialog? = null
    private var fromHistory = false
    private var quotationItem: QuotationsItem? = null
    /**
     * Number of thumbnails removed since the last full reset.
     */
    var overAllMinus = 0

    /**
     * Set by the adapter click callbacks from MyApp.getGeneralData() at the clicked position. The
     * tid is what gets sent, and an empty tid blocks sendPartsQuote.
     */
    private var selectedPartCondition = ""
    private var selectedPartConditionText = ""
    private var selectedPartSpecification = ""
    private var selectedPartSpecificationText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_job_request_details)

        setHeaderTitle(getString(R.string.new_request_jobs))

        httpHandler = HttpHandler(this)

        // Without Constants.INTENT_OBJECT nothing is bound, but the click listeners set below
        // still read jobRequestItem, so callers must supply it.
        if (intent != null && intent.hasExtra(Constants.INTENT_OBJECT)) {
            fromMyNewRequestJob = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
            fromHistory = intent.getBooleanExtra(Constants.INTENT_BOOLEAN2, false)
            fromFindAJob = intent.getBooleanExtra(Constants.INTENT_FROM_FIND_A_JOB, false)
            fromMyRequest = intent.getBooleanExtra(Constants.INTENT_BOOLEAN_MY_REQUESTS, false)

            jobRequestItem = intent.getSerializableExtra(Constants.INTENT_OBJECT) as NewRequestsItem

            // A non-empty partCategory selects the parts layout, and the first category's name is
            // shown as the requested part.
            if (!jobRequestItem.partCategory.isNullOrEmpty()) {
                bCancelRequest.text = getString(R.string.unavailable)
                layoutServicesRequest.visibility = View.GONE
                layoutParts.visibility = View.VISIBLE

                ivPartLogo.setImageResource(R.drawable.parts)
                tvNewPartSeekername.text = jobRequestItem.seekerName
                tvPartSubmitDateTime.text = Utils.getTimeFormatted(jobRequestItem.created)
                tvPartRequestId.text = jobRequestItem.nid

                if (Localization.isArabic())
                    tvCarDetails.text = "\u200F" + Utils.getDetailsDots(listOf(jobRequestItem.fieldCarMake, jobRequestItem.fieldCarModel, jobRequestItem.fieldCarYear, jobRequestItem.fieldCarTrim))
                else
                    tvCarDetails.text = Utils.getDetailsDots(listOf(jobRequestItem.fieldCarMake, jobRequestItem.fieldCarModel, jobRequestItem.fieldCarYear, jobRequestItem.fieldCarTrim))

                tvRequestedPart.text = jobRequestItem.partCategory[0].name
                tvPartNumber.text = jobRequestItem.fieldPartNumber
                tvPartVin.text = jobRequestItem.fieldVinNumber
                tvPartSpesification.text = jobRequestItem.fieldTags
                tvPartCondition.text = jobRequestItem.fieldPartConditions

                // The photo section is shown only when the request has at least one image URL.
                if (jobRequestItem.fieldImages != null && jobRequestItem.fieldImages!!.size > 0) {
                    PartsImage.visibility = View.VISIBLE
                    addImages(llPartImages)
                } else
                    PartsImage.visibility = View.GONE

                tvPartNote.text = Html.fromHtml(jobRequestItem.body)

                tvPeriod.visibility = View.GONE
                etWarantyPeriod.visibility = View.GONE
                warrantySep.visibility = View.GONE

                // Toggles the warranty state and shows or hides the period input and its
                // separator; the image resource 0 clears the check mark.
                ivCheckWarranty.setOnClickListener {
                    if (includeWarranty) { // uncheck
                        includeWarranty = false
                        ivCheckWarranty.setImageResource(0)

                        tvPeriod.visibility = View.GONE
                        etWarantyPeriod.visibility = View.GONE
                        warrantySep.visibility = View.GONE
                    } else { // check
                        includeWarranty = true
                        ivCheckWarranty.setImageResource(R.drawable.ic_check)

                        tvPeriod.visibility = View.VISIBLE
                        etWarantyPeriod.visibility = View.VISIBLE
                        warrantySep.visibility = View.VISIBLE
                    }
                }

                // The callback resolves the clicked position against the same general-data list
                // the adapter is filled with, so both must keep the same order.
                val partDetailsConditionRVAdapter = PartDetailsConditionRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        selectedPartCondition = MyApp.getGeneralData().partsConditions[position].tid
                        selectedPartConditionText = MyApp.getGeneralData().partsConditions[position].name
                    }
                })

                rvDetailsCondition.adapter = partDetailsConditionRVAdapter
                partDetailsConditionRVAdapter.addItems(ArrayList(MyApp.getGeneralData().partsConditions))

                val partDetailsSpecificationRVAdapter = PartDetailsSpecificationRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        selectedPartSpecification = MyApp.getGeneralData().partsSpecifications[position].tid
                        selectedPartSpecificationText = MyApp.getGeneralData().partsSpecifications[position].name
                    }
                })

                rvDetailsSpecifications.adapter = partDetailsSpecificationRVAdapter
                partDetailsSpecificationRVAdapter.addItems(ArrayList(MyApp.getGeneralData().partsSpecifications))
                handleUploadImageClick()
            } else {
                layoutServicesRequest.visibility = View.VISIBLE
                layoutParts.visibility = View.GONE
                if (jobRequestItem.fieldCarLogo != null && !jobRequestItem.fieldCarLogo!!.isEmpty())
                    Glide.with(this).load(jobRequestItem.fieldCarLogo).into(ivCarLogo)

                Utils.applyStatusColor(ivStatus, jobRequestItem.fieldStatus)
                if (jobRequestItem.body != null && !jobRequestItem.body!!.isEmpty()) {
                    tvNote.text = Html.fromHtml(jobRequestItem.body)
                }
                tvStatus.text = jobRequestItem.fieldStatusName

                tvClientName.text = jobRequestItem.seekerName
                tvJobRequestId.text = jobRequestItem.nid
                tvCarName.text = jobRequestItem.fieldCarMake
                tvCarModel.text = jobRequestItem.fieldCarModel
                tvCarYear.text = jobRequestItem.fieldCarYear
                tvCarTrim.text = jobRequestItem.fieldCarTrim
                tvServices.text = Utils.getServicesDots(jobRequestItem.fieldServices)
                tvDateAndTime.text = Utils.getTimeFormatted(jobRequestItem.created)

                if (jobRequestItem.fieldImages != null && jobRequestItem.fieldImages!!.size > 0) {
                    tvNewServicellImages.visibility = View.VISIBLE
                    llImages.visibility = View.VISIBLE
                    sepNewServicellImages.visibility = View.VISIBLE
                    addImages(llImages)
                } else {
                    tvNewServicellImages.visibility = View.GONE
                    llImages.visibility = View.GONE
                    sepNewServicellImages.visibility = View.GONE
                }

                tvCommission.text = Utils.fmt(jobRequestItem.fieldCommission!!.toDouble()) + getString(R.string.jd)
                tvDiscount.text = Utils.fmt(jobRequestItem.fieldDiscount!!.toDouble()) + getString(R.string.jd)
                if (fromFindAJob) {
                    bCancelRequest.visibility = View.GONE
                    tvCommission.text = Utils.fmt(jobRequestItem.fieldCommission!!.toDouble()) + getString(R.string.jd)
                    tvDiscount.text = Utils.fmt(jobRequestItem.fieldDiscount!!.toDouble()) + getString(R.string.jd)
                }

                if (fromMyRequest){
                    bCancelRequest.visibility = View.GONE
                }
            }
        }


        // Sends a parts quote only when fieldType equals Constants.PARTS_ID and partCategory is
        // non-empty; every other combination goes to sendServiceQuote.
        bSend.setOnClickListener {
            if (jobRequestItem.fieldType.equals(Constants.PARTS_ID) && !jobRequestItem.partCategory.isNullOrEmpty()) {
                sendPartsQuote()
            } else {
                sendServiceQuote()
            }
        }
        // The confirm button asks the server to mark this request as not interested. The close
        // button only dismisses the stored option dialog.
        bCancelRequest.setOnClickListener {
            cancelNewRequestDialog = DialogUtils.showOptionDialog(this@NewJobRequestDetailsActivity, getString(R.string.cancel_request), getString(R.string.sure_cancel_request), getString(R.string.cancel_request), getString(R.string.close),
                    View.OnClickListener {
                        // Only a success reply is handled. After its message is dismissed, the
                        // option dialog is closed, RESULT_OK is set and the activity finishes; any
                        // other reply leaves the dialog open.
                        httpHandler.notInterestedInNewRequest(jobRequestItem.nid, Response.Listener { response ->
                            if (Utils.isSuccess(response)) {
                                DialogUtils.showMessage(this@NewJobRequestDetailsActivity, response).setOnDismissListener {
                                    cancelNewRequestDialog!!.dismiss()
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }

                            }
                        })
                    }, View.OnClickListener { cancelNewRequestDialog!!.dismiss() })
        }
    }

    /**
     * Checks run in a fixed order: warranty period (only when the warranty is checked), then
     * condition, specification and price. The first failure shows its error and returns without
     * sending anything.
     */
    private fun sendPartsQuote() {
        if (includeWarranty && etWarantyPeriod.text.toString().trim().isEmpty()) {
            DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.enter_warranty))
            return
        }

        if (selectedPartCondition.isEmpty()) {
            DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.enter_part_condition))
            return
        }

        if (selectedPartSpecification.isEmpty()) {
            DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.enter_part_spe))
            return
        }

        if (tvPartPrice.text.toString().trim().isEmpty()) {
            DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.please_enter_price))
            return
        }

        // The warranty text is sent whether or not includeWarranty is set. Hiding the field does
        // not clear text typed into it earlier.
        httpHandler.sendQuote(etProviderMsg.text.toString().trim(), tvPartPrice.text.toString().trim(), jobRequestItem.nid, etWarantyPeriod.text.toString().trim(),
                selectedPartCondition, selectedPartSpecification, getImagesJson(), object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject) {
                if (Utils.isSuccess(response)) {
                    DialogUtils.showMessage(this@NewJobRequestDetailsActivity, response)
                            .setOnDismissListener {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                }
            }
        })
    }

    /**
     * Only the total is required; an empty note is sent as an empty string.
     */
    private fun sendServiceQuote() {
        if (etTotal.text.toString().trim().isEmpty()) {
            DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.please_enter_price))
            return
        }

        // Warranty, condition and specification go as empty strings and the images argument as
        // null, since the services layout has none of those inputs.
        httpHandler.sendQuote(etNote.text.toString().trim(), etTotal.text.toString().trim(), jobRequestItem.nid, "", "", "", null, object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject) {
                if (Utils.isSuccess(response)) {
                    DialogUtils.showMessage(this@NewJobRequestDetailsActivity, response)
                            .setOnDismissListener {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                }
            }
        })
    }

    /**
     * Attached only in the parts layout. Each tap asks for READ_EXTERNAL_STORAGE, then offers
     * gallery or camera in an AlertDialog.
     */
    private fun handleUploadImageClick() {
        ivAddImage.setOnClickListener {

            // The cap is 4 attached images; removing a thumbnail lowers count, which allows adding
            // again.
            if (count == 4) {
                DialogUtils.showError(this@NewJobRequestDetailsActivity, getString(R.string.uploaded_max_numbers))
            } else {
                // If the permission is denied, or denied for good, both callbacks are empty, so
                // nothing opens.
                askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionResult {
                    override fun permissionGranted() {
                        val options = arrayOf<CharSequence>(getString(R.string.gallery), getString(R.string.Camera))
                        val builder = AlertDialog.Builder(this@NewJobRequestDetailsActivity)
                        builder.setTitle(getString(R.string.image_options))
                        builder.setItems(options) { dialog, item ->
                            if (item == 0) {
                                // Gallery option: multi-select with a limit of 4 - count. For
                                // example, with one image attached the user may pick 1 to 3 more.
                                // Results arrive in onMultiImageSelected.
                                BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                        .isMultiSelect()
                                        .setMinimumMultiSelectCount(1)
                                        .setMaximumMultiSelectCount(4 - count)
                                        .setMultiSelectBarBgColor(android.R.color.white)
                                        .setMultiSelectTextColor(R.color.primary_text)
                                        .setMultiSelectDoneTextColor(R.color.colorAccent)
                                        .setOverSelectTextColor(R.color.error_text)
                                        .disableOverSelectionMessage()
                                        .build()
                                        .show(supportFragmentManager, "picker")
                            } else if (item == 1) {
                                // Camera option: no isMultiSelect call, so this is single-select
                                // and its result arrives in onSingleImageSelected; the gallery
                                // tile is hidden.
                                BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                        .setMaximumDisplayingImages(24)
                                        .setSpanCount(3) // number of columns
                                        .setGridSpacing(com.asksira.bsimagepicker.Utils.dp2px(2))
                                        .setPeekHeight(com.asksira.bsimagepicker.Utils.dp2px(360))
                                        .hideGalleryTile()
                                        .build()
                                        .show(supportFragmentManager, "picker")
                            }
                        }
                        builder.show()


                    }

                    override fun permissionDenied() {

                    }

                    override fun permissionForeverDenied() {

                    }
                })
            }
        }
    }

    /**
     * Clears the layout first, so calling it again does not duplicate thumbnails. It expects
     * fieldImages to be non-null, which both callers check.
     */
    private fun addImages(imagesLayout: LinearLayout?) {
        imagesLayout!!.removeAllViews()
        for (image in this.jobRequestItem.fieldImages!!) {
            addImage(image, imagesLayout)
        }
    }

    /**
     * Thumbnail for a remote image URL. Unlike addImage(Uri), it does not touch images or count.
     */
    private fun addImage(imageURL: String, imagesLayout: LinearLayout?) {
        val view = LayoutInflater.from(this).inflate(R.layout.requesta_detail_image, null)
        val imageView = view.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)
        Glide.with(this).load(imageURL).into(imageView)
        // The URL is kept on the view so a tap can open the full image in a dialog.
        imageView.tag = imageURL
        imageView.setOnClickListener { v -> DialogUtils.showImageDialog(this@NewJobRequestDetailsActivity, v.tag as String) }
        imagesLayout!!.addView(view)
    }

    override fun onSingleImageSelected(uri: Uri) {
        addImage(uri)
    }

    /**
     * A null list adds nothing; otherwise each URI goes through addImage(Uri) in order.
     */
    override fun onMultiImageSelected(uriList: List<Uri>?) {
        if (uriList != null) {
            for (uri in uriList)
                addImage(uri)
        }
    }

    /**
     * Adds a removable thumbnail and appends the URI, so child index and list index match. count
     * is raised even when uri is null, though then no URI is appended.
     */
    private fun addImage(uri: Uri?) {
        val view = LayoutInflater.from(this).inflate(R.layout.summary_image, null)
        val imageView = view.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)
        val removeView = view.findViewById<ImageView>(R.id.ivRemoveImage)
        Glide.with(this).load(uri).into(imageView)
        if (uri != null) {
            images.add(uri)
        }
        llImagesFiles!!.addView(view)
        // The tag holds the thumbnail itself, so its place at the time of removal can be found.
        removeView.tag = view
        // The lambda's view is the remove icon, whose tag is the thumbnail. Example: with three
        // thumbnails, removing the middle one finds index 1, removes child 1 and images[1], and
        // moves count from 3 to 2 and overAllMinus from 0 to 1.
        removeView.setOnClickListener { view ->
            if (llImagesFiles!!.childCount == 1) {
                // With one thumbnail left, everything is reset to empty and zero instead of being
                // removed by index.
                count = 0
                llImagesFiles!!.removeAllViews()
                images.removeAt(0)
                overAllMinus = 0
            } else {
                // The thumbnail's current index, whatever was removed or added before it
                val index = llImagesFiles!!.indexOfChild(view.tag as View)
                // Any exception from removing the view is ignored, and images.removeAt still runs
                // with the same index.
                try {
                    llImagesFiles!!.removeViewAt(index)
                } catch (e: Exception) {
                }

                images.removeAt(index)
                overAllMinus++
                count--
            }
        }
        // Runs once per added thumbnail, after the remove handler is attached.
        count++
    }

    /**
     * Keys are 1-based positions in images, each mapped to the JSON object from getBase64. For
     * example, two images give keys "1" and "2". Each bitmap is decoded from its URI at the time
     * of sending.
     */
    private fun getImagesJson(): JSONObject {
        val imagesJson = JSONObject()
        for (i in images.indices) {
            // getBitmap reads the full image through the content resolver, so a URI that can no
            // longer be opened makes this call throw.
            imagesJson.put((i + 1).toString(), getBase64(MediaStore.Images.Media.getBitmap(this.contentResolver, images[i])))
        }
        return imagesJson
    }

    /**
     * Compresses at quality 100 into memory and returns an object with two fields: "image",
     * holding the Base64 text, and "type".
     */
    @Throws(JSONException::class)
    private fun getBase64(bitmap: Bitmap?): JSONObject {
        val stream = ByteArrayOutputStream()
        // JPEG, as "type" says. The bitmap must be non-null, or this throws.
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        val imageJson = JSONObject()
        // Base64.DEFAULT wraps the encoded text with line breaks, so the value can contain
        // newlines.
        imageJson.put("image", Base64.encodeToString(byteArray, Base64.DEFAULT))
        imageJson.put("type", "jpg")
        return imageJson
    }


}
