/*
 * Shows a summary of a service request and sends it to the server as a job. onCreate turns the
 * intent extras into check-marked service rows. Unless a garage id was passed, the user picks a
 * city, which loads that city's areas as checkboxes. Up to four photos can be attached through the
 * image picker; the images list and the llImages rows are kept in step by addImage and its remove
 * handler, and count tracks how many are attached. On submit, the checked area ids and the photos,
 * encoded as base64 JPEG inside imagesJson, go to HttpHandler.submitJob. A success response leads
 * back to MainActivity's job requests screen.
 */
package garmetro.com.mechanice.activities.seeker.newquote

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.android.volley.Response
import com.asksira.bsimagepicker.BSImagePicker
import com.bigkoo.pickerview.OptionsPickerView
import com.bumptech.glide.Glide

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.MainActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.seeker.jobrequests.MyJobRequestFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CitiesItem
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_summary.*

import org.json.JSONArray
import org.json.JSONObject

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

/**
 * Receives the image picker's single and multi selection callbacks itself, so the pickers shown
 * from ivAddImage report back to onSingleImageSelected and onMultiImageSelected.
 */
class SummaryActivity : BaseActivity(), BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener {
    private var type: String? = null
    private var garageId = ""
    private var servicesStr: String? = null
    lateinit var sessionManagement: SessionManagement
    /**
     * Number of photo rows added. It caps new picks at four and sets the picker's maximum.
     */
    var count = 0
    var overAllMinus = 0
    private var fromFindAGarage = false
    lateinit var httpHandler: HttpHandler
    private lateinit var cityList: List<CitiesItem>
    private lateinit var cityListStr: ArrayList<String>
    private lateinit var areaList: List<ListItem>
    private lateinit var areaListStr: ArrayList<String>
    /**
     * Index into cityList of the chosen city, or -1 before any choice.
     */
    private var selectedCity = -1
    private val images = ArrayList<Uri>(0)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)
        setHeaderTitle(getString(R.string.service_request_summary))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        servicesStr = ""
        // The service names are HTML strings. Without this extra no rows are shown and servicesStr
        // stays empty.
        if (intent.hasExtra(Constants.INTENT_LIST)) {
            val list = intent.getStringArrayListExtra(Constants.INTENT_LIST)
            servicesStr = intent.getStringExtra(Constants.INTENT_JSON)
            llMyChoices.removeAllViews()
            for (name in list) {
                val view = LayoutInflater.from(this).inflate(R.layout.sub_category_row, null)
                val ivCheck = view.findViewById<ImageView>(R.id.ivCheck)
                val ivName = view.findViewById<MyTextView>(R.id.ivItemName)
                val vSeperator = view.findViewById<View>(R.id.vSeperator)
                vSeperator.visibility = View.GONE
                ivCheck.setImageResource(R.drawable.ic_check)
                ivName.text = Html.fromHtml(name)
                llMyChoices.addView(view)
            }
        }
        type = intent.getStringExtra(Constants.INTENT_TYPE)
        // A garage id means the job goes to one garage, so the location UI is hidden and no cities
        // are loaded. The locations array then stays empty on submit.
        if (intent.hasExtra(Constants.GARAGE_ID)) {
            garageId = intent.getStringExtra(Constants.GARAGE_ID)
            fromFindAGarage = true
            llLocations.visibility = View.GONE
            tvLocations.visibility = View.GONE
            bCity.visibility = View.GONE
        } else {
            getCities()
        }
        // String?.equals returns false for a null type, so with no type extra both layout tweaks
        // are skipped.
        if (type.equals(Constants.PARTS_ID) || type.equals(Constants.WINCH_ID)) {
            llChoices.visibility = View.GONE
        }
        if (type.equals(Constants.WINCH_ID)) {
            tvDescription.text = getString(R.string.towing_destination)
            tvLocations.text = getString(R.string.towing_location_nearest)
        }
        bSubmit.setOnClickListener {
            val note = etNote.text.toString().trim()
            var array = JSONArray()
            if (!fromFindAGarage) {
                // No children means no city has been picked yet, or its areas have not arrived.
                if (llLocations.childCount == 0) {
                    DialogUtils.showError(this@SummaryActivity, getString(R.string.please_select_one_locations))
                    return@setOnClickListener
                }
                array = getLocations()
                // getLocations skips the first "All" row, so checking only "All" with no areas
                // still leaves the array empty.
                if (array.length() < 1) {
                    Utils.hideLoading()
                    DialogUtils.showError(this@SummaryActivity, getString(R.string.please_select_one_locations))
                    return@setOnClickListener
                }
            }
            Utils.showLoading(this@SummaryActivity)
            // The loading indicator is shown first. The 500 ms delay means submit, which encodes
            // every photo on this thread, starts only after that.
            Handler().postDelayed({ submit(note, array) }, 500)
        }
        ivAddImage.setOnClickListener {
            // count counts photo rows, so four attached photos block any further picking.
            if (count == 4) {
                DialogUtils.showError(this@SummaryActivity, getString(R.string.uploaded_max_numbers))
                return@setOnClickListener
            }
            askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionResult {
                override fun permissionGranted() {
                    val items = arrayOf<CharSequence>(getString(R.string.gallery), getString(R.string.Camera))
                    val builder = AlertDialog.Builder(this@SummaryActivity)
                    builder.setTitle(getString(R.string.image_options))
                    builder.setItems(items) { _, item ->
                        if (item == 0) {
                            // The multi-select limit is what is left of the four-photo cap. For
                            // example, with count 1 the user may pick up to 3 more.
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
                        }
                        if (item == 1) {
                            // This builder has no isMultiSelect, so its result comes back through
                            // onSingleImageSelected.
                            BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                    .setMaximumDisplayingImages(24)
                                    .setSpanCount(3)
                                    .setGridSpacing(com.asksira.bsimagepicker.Utils.dp2px(2))
                                    .setPeekHeight(com.asksira.bsimagepicker.Utils.dp2px(360))
                                    .hideGalleryTile()
                                    .build()
                                    .show(supportFragmentManager, "picker")
                        }
                    }
                    builder.show()
                }

                override fun permissionDenied() {}
                override fun permissionForeverDenied() {

                }
            })
        }
        bCity.setOnClickListener {
            // cityList is set only when getCities found cities in the general data, so the check
            // keeps the picker from reading an uninitialized list.
            if (this::cityList.isInitialized && !cityList.isEmpty()) {
                DialogUtils.showListPicker(this@SummaryActivity, getString(R.string.city), cityListStr, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                    selectedCity = options1
                    // The area request is fired on every city choice. Its response rebuilds
                    // llLocations from scratch, so earlier area checks are discarded.
                    httpHandler.getCityAreas(cityList[selectedCity].id, Response.Listener { response ->
                        areaList = Utils.getGsonList(response.toString(), ListItem::class.java) as ArrayList<ListItem>
                        areaListStr = ArrayList()
                        llLocations.removeAllViews()
                        areaListStr.add(getString(R.string.all))
                        val checkBox = CheckBox(this@SummaryActivity)
                        checkBox.text = getString(R.string.all)
                        checkBox.tag = "-1"
                        llLocations.addView(checkBox)
                        // Checking or unchecking "All" sets every area checkbox (children from
                        // index 1) to the same state. Changing a single area does not update
                        // "All".
                        checkBox.setOnCheckedChangeListener { compoundButton, b ->
                            val count = llLocations.childCount
                            for (i in 1 until count) {
                                (llLocations.getChildAt(i) as CheckBox).isChecked = b
                            }
                        }
                        for (area in areaList) {
                            areaListStr.add(Html.fromHtml(area.name).toString())
                            val areaCheckBox = CheckBox(this@SummaryActivity)
                            areaCheckBox.text = Html.fromHtml(area.name)
                            areaCheckBox.tag = area.tid
                            llLocations.addView(areaCheckBox)
                        }

                    })
                    // The button shows the city name right away, before the areas response
                    // arrives.
                    bCity.text = cityListStr[options1]
                }).show()
            }
        }
    }

    fun submit(note: String, array: JSONArray) {
        // ID, LAT and LNG are read straight from the launching intent. imagesJson is computed
        // here, so every attached photo is loaded and encoded at call time.
        httpHandler.submitJob(type, note, intent.getStringExtra(Constants.INTENT_ID), intent.getStringExtra(Constants.INTENT_LAT), intent.getStringExtra(Constants.INTENT_LNG), servicesStr!!,
                imagesJson, garageId, array, Response.Listener { response ->
            if (Utils.isSuccess(response)) {
                DialogUtils.showMessage(this@SummaryActivity, response).setOnDismissListener {
                    val intent = Intent(this@SummaryActivity, MainActivity::class.java)
                    // CLEAR_TOP drops the activities above an existing MainActivity. The extra
                    // names the fragment class for MainActivity to show.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra(Constants.INTENT_NAVIGATE, MyJobRequestFragment::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Collects the tags of the checked area checkboxes, which are area tids as strings.
     */
    fun getLocations(): JSONArray {
        val array = JSONArray()
        val count = llLocations.childCount
        // Starting at 1 skips the "All" checkbox, so its "-1" tag is never sent. With areas A and
        // C checked, the result is [tidA, tidC].
        for (i in 1 until count) {
            val checkBox = llLocations.getChildAt(i) as CheckBox
            if (checkBox.isChecked) {
                array.put(checkBox.tag as String)
            }
        }
        return array
    }

    private fun getCities() {
        val generalData = MyApp.getGeneralData()
        // Without general data or cities, cityList stays uninitialized and the city button does
        // nothing.
        if (generalData != null && generalData.cities != null) {
            cityList = generalData.cities
            cityListStr = ArrayList()
            for (i in cityList.indices) {
                cityListStr.add(cityList[i].name)
            }
        }
    }

    /**
     * A getter, so each read rebuilds the object from the current images list.
     */
    private val imagesJson: JSONObject
        get() {
            val jsonObject = JSONObject()
            for (index in images.indices) {
                // Keys are 1-based positions. Two photos give {"1": {...}, "2": {...}}, each value
                // coming from getBase64.
                jsonObject.put((index + 1).toString(), getBase64(MediaStore.Images.Media.getBitmap(contentResolver, images[index])))
            }
            return jsonObject
        }


    private fun getBase64(myBitmap: Bitmap?): JSONObject {
        val stream = ByteArrayOutputStream()
        // JPEG at quality 100, matching the "jpg" type sent with it.
        myBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        val jsonObject = JSONObject()
        // Base64.DEFAULT breaks the output into lines, so the server receives the encoded image
        // with embedded newlines.
        jsonObject.put("image", Base64.encodeToString(byteArray, Base64.DEFAULT))
        jsonObject.put("type", "jpg")
        return jsonObject
    }

    override fun onSingleImageSelected(uri: Uri?) {
        Log.e("TAAAG", uri.toString() + "")
        addImage(uri)
    }

    override fun onMultiImageSelected(uriList: List<Uri>?) {
        Log.e("TAAAG", uriList.toString() + "")
        // A null list from the picker adds nothing.
        if (uriList != null) {
            for (uri in uriList) {
                addImage(uri)
            }
        }
    }

    /**
     * Adds one preview row to llImages and records its uri in images. The row's remove button
     * undoes both and lowers count.
     */
    private fun addImage(uri: Uri?) {
        val view = LayoutInflater.from(this@SummaryActivity).inflate(R.layout.summary_image, null)
        val ivImage = view.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)
        val ivRemoveImage = view.findViewById<ImageView>(R.id.ivRemoveImage)
        Glide.with(this@SummaryActivity).load(uri).into(ivImage)
        // A null uri still adds an empty preview row and raises count, but puts nothing into
        // images.
        if (uri != null) {
            images.add(uri)
        }
        llImages.addView(view)
        ivRemoveImage.tag = llImages.childCount
        ivRemoveImage.setOnClickListener {
            // With only one row left, removing it resets the whole state: no rows, count 0 and the
            // first photo dropped.
            if (llImages.childCount == 1) {
                count = 0
                llImages.removeAllViews()
                images.removeAt(0)
                overAllMinus = 0
            } else {
                // The row's current position, which is also its photo's index in images.
                val index = llImages.indexOfChild(view)
                try {
                    llImages.removeViewAt(index)
                } catch (ex: Exception) {

                }

                // The view and the uri are removed at the same index, so later rows and later
                // photos both shift down by one and stay matched.
                images.removeAt(index)
                overAllMinus += 1
                count--
            }
        }
        // count goes up once per row added, even when the uri was null.
        count++
    }

}
