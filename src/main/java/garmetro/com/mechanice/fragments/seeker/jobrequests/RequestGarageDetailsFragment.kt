/*
 * Shows a garage's details in one of two modes, picked by the arguments the fragment was built
 * with: a garage listing (GarageItemList), or a job request paired with a quotation. onCreate
 * copies the serialized arguments into fields. onViewCreated fills the shared layout from
 * whichever source is set, then sets which contact and location views are visible. It then builds
 * the facility, image and working-hour rows inside LinearLayouts. Throughout, a null
 * garageItemList means quotation mode, and the code then dereferences quotationsItem with !!.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests

import garmetro.com.mechanice.fragments.requireView
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import garmetro.com.mechanice.R
import garmetro.com.mechanice.model.GarageItemList
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.LocationItem
import garmetro.com.mechanice.model.QuotationsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission
import permission.auron.com.marshmallowpermissionhelper.PermissionResult

/**
 * Argument keys. ARG_PARAM3 alone marks listing mode; ARG_PARAM1 and ARG_PARAM2 are written
 * together by the other factory.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"

class RequestGarageDetailsFragment : FragmentManagePermission() {
    private var jobRequestItem: JobRequestItem? = null


    /**
     * Set only when ARG_PARAM3 is absent from the arguments; every quotation-mode branch below
     * dereferences it with !!.
     */
    private var quotationsItem: QuotationsItem? = null
    /**
     * Set only when ARG_PARAM3 is present; being non-null is what selects listing mode in every
     * builder below.
     */
    private var garageItemList: GarageItemList? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each mode is decided by key presence alone. For example, newInstance(garage) writes
            // only ARG_PARAM3, so garageItemList is set while jobRequestItem and quotationsItem
            // stay null.
            if (it.containsKey(ARG_PARAM3)) {
                garageItemList = it.getSerializable(ARG_PARAM3) as GarageItemList?
            } else {
                jobRequestItem = it.getSerializable(ARG_PARAM1) as JobRequestItem?
                quotationsItem = it.getSerializable(ARG_PARAM2) as QuotationsItem?
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_garage_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view population if the fragment is no longer attached to its activity.
        if (isAdded) {

            // Listing mode fills the text fields straight from the garage object, with no status
            // check.
            if (garageItemList != null) {
                requireView().findViewById<MyTextView>(R.id.tvGarageNumber).text =
                    garageItemList!!.garagePhone
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageName).text =
                    garageItemList!!.garageName
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageEmail).text =
                    garageItemList!!.garageEmail
                requireView().findViewById<MyTextView>(R.id.tvAddress).text =
                    garageItemList!!.locations
                requireView().findViewById<MyTextView>(R.id.tvDescription).text =
                    garageItemList!!.fieldDescription
                // In listing mode the number and email are filled in but hidden. The location
                // views keep whatever visibility the layout declares.
                requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility = View.GONE
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageEmail).visibility = View.GONE

            } else {

                // Quotation mode. A null quotationsItem here would throw, which is why the
                // arguments must come from the two-argument newInstance.
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageName).text =
                    quotationsItem!!.garageName
                requireView().findViewById<MyTextView>(R.id.tvGarageNumber).text =
                    quotationsItem!!.garagePhone
                // Reads the first address only; an empty garageAddress list leaves it blank.
                requireView().findViewById<MyTextView>(R.id.tvAddress).text =
                    quotationsItem!!.garageAddress?.firstOrNull()?.area
                requireView().findViewById<MyTextView>(R.id.tvDescription).text =
                    quotationsItem!!.fieldDescription
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageEmail).text =
                    quotationsItem!!.garageEmail

                // Contact details and locations are only shown for quotation statuses 24 and 25
                if (quotationsItem?.quotationStatusId?.equals("24") == true || quotationsItem?.quotationStatusId?.equals(
                        "25"
                    ) == true
                ) {
                    requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility =
                        View.VISIBLE
                    requireView().findViewById<MyTextViewBold>(R.id.tvGarageEmail).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.viewSeperatorLocation).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llLocations).visibility =
                        View.VISIBLE
                    requireView().findViewById<MyTextViewBold>(R.id.tvLocationTitle).visibility =
                        View.VISIBLE
                    // Runs only once llLocations has been made visible. It appends rows without
                    // clearing the container, so a second call would show every address twice.
                    buildLocations()
                } else {
                    // Hides the number and locations; the email view is left at whatever
                    // visibility the layout gives it.
                    requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.viewSeperatorLocation).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llLocations).visibility =
                        View.GONE
                    requireView().findViewById<MyTextViewBold>(R.id.tvLocationTitle).visibility =
                        View.GONE
                }

            }
            // Attached in both modes. In listing mode the view is GONE, so in practice it only
            // receives taps in quotation statuses 24 and 25.
            requireView().findViewById<MyTextView>(R.id.tvGarageNumber).setOnClickListener { v: View? ->

                askCompactPermission(Manifest.permission.CALL_PHONE, object : PermissionResult {
                    override fun permissionGranted() {
                        val intent = Intent(Intent.ACTION_CALL)
                        // Dials whatever text the view currently shows, not a field read from the
                        // model.
                        intent.data =
                            Uri.parse("tel:" + requireView().findViewById<MyTextView>(R.id.tvGarageNumber).text)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }

                    // If permission is refused, nothing happens: no call is placed and no message
                    // is shown.
                    override fun permissionDenied() {}
                    override fun permissionForeverDenied() {}
                })
            }
            // Each builder picks its data with the same rule: garageItemList when it is set,
            // otherwise quotationsItem.
            buildFacilities()
            buildImages()
            buildWorkingHours()
        }
    }


    /**
     * Adds one row per garage address. Each row's tvLocation is tagged with its LocationItem, so
     * the click handler reads the coordinates from the tag rather than from a captured variable.
     */
    private fun buildLocations() {
        if (quotationsItem?.garageAddress != null && quotationsItem?.garageAddress!!.size > 0)
            quotationsItem?.garageAddress?.forEach {
                // activity!! throws if the fragment has been detached by the time this runs.
                val view = LayoutInflater.from(activity!!)
                    .inflate(R.layout.location_detail_row, null)
                val tvGarageLocation: TextView = view.findViewById(R.id.tvGarageLocation)
                val tvLocation: TextView = view.findViewById(R.id.tvLocation)
                tvGarageLocation.text = it.area
                tvLocation.tag = it
                // Opens a maps view with the destination given as "lat,lon". For example, fieldLat
                // 1.5 and fieldLon 2.5 give a daddr value of "1.5,2.5".
                tvLocation.setOnClickListener { v ->
                    val locationUri = Uri.parse(
                        "http://maps.google.com/maps?daddr=" + (v.tag as LocationItem).fieldLat + "," + (v.tag as LocationItem).fieldLon
                    )
                    val locationIntent = Intent(Intent.ACTION_VIEW, locationUri)
                    startActivity(locationIntent)
                }
                requireView().findViewById<LinearLayout>(R.id.llLocations).addView(view)
            }
    }

    /**
     * Dials the number currently shown in tvGarageNumber; unlike the click listener above, it
     * makes no permission request of its own.
     */
    fun onApproveRequestClicked(v: View) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:" + requireView().findViewById<MyTextView>(R.id.tvGarageNumber).text)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

    }

    /**
     * Clears the hours container first, so calling this again replaces the rows instead of
     * appending to them.
     */
    private fun buildWorkingHours() {
        requireView().findViewById<LinearLayout>(R.id.llOpeningHours).removeAllViews()
        try {
            val workingDays =
                if (garageItemList != null) garageItemList!!.workingTimes.fieldWorkingDays else quotationsItem!!.workingTimes.fieldWorkingDays
            val workingTimes =
                if (garageItemList != null) garageItemList!!.workingTimes else quotationsItem!!.workingTimes
            // A null day list throws here. The catch below swallows it, leaving the hours section
            // empty.
            for (day in workingDays!!) {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.working_hour_row, null)
                val tvDay: TextView = view.findViewById<TextView>(R.id.tvDay)
                val tvHours: TextView = view.findViewById<TextView>(R.id.tvHours)
                // Matching is case-sensitive on trimmed three-letter codes: " mon " matches but
                // "Mon" does not. An unmatched day still gets a row, shown with the layout's
                // default text.
                if (day.trim().equals("sun", ignoreCase = false)) {
                    tvDay.text = getString(R.string.sunday)
                    tvHours.text =
                        workingTimes!!.fieldSunWorkingTime + " - " + workingTimes.fieldSunWorkingTimeEnd
                } else if (day.trim().equals("mon", ignoreCase = false)) {
                    tvDay.text = getString(R.string.monday)
                    tvHours.text =
                        workingTimes!!.fieldMonWorkingTime + " - " + workingTimes.fieldMonWorkingTimeEnd
                } else if (day.trim().equals("tue", ignoreCase = false)) {
                    tvDay.text = getString(R.string.tuesday)
                    tvHours.text =
                        workingTimes!!.fieldTueWorkingTime + " - " + workingTimes.fieldTueWorkingTimeEnd
                } else if (day.trim().equals("wed", ignoreCase = false)) {
                    tvDay.text = getString(R.string.wednesday)
                    tvHours.text =
                        workingTimes!!.fieldWedWorkingTime + " - " + workingTimes.fieldWedWorkingTimeEnd
                } else if (day.trim().equals("thu", ignoreCase = false)) {
                    tvDay.text = getString(R.string.thursday)
                    tvHours.text =
                        workingTimes!!.fieldThuWorkingTime + " - " + workingTimes.fieldThuWorkingTimeEnd
                } else if (day.trim().equals("fri", ignoreCase = false)) {
                    tvDay.text = getString(R.string.friday)
                    tvHours.text =
                        workingTimes!!.fieldFriWorkingTime + " - " + workingTimes.fieldFriWorkingTimeEnd
                } else if (day.trim().equals("sat", ignoreCase = false)) {
                    tvDay.text = getString(R.string.saturday)
                    tvHours.text =
                        workingTimes!!.fieldSatWorkingTime + " - " + workingTimes.fieldSatWorkingTimeEnd
                }
                // Runs for every entry in the day list, whichever branch matched.
                requireView().findViewById<LinearLayout>(R.id.llOpeningHours).addView(view)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Clears the image strip, then adds one tappable thumbnail per image URL through addImage.
     */
    private fun buildImages() {
        requireView().findViewById<LinearLayout>(R.id.llImages).removeAllViews()
        val images: List<String> =
                if (garageItemList != null) garageItemList!!.garageImages else quotationsItem!!.garageImages
        if (images != null && !images.isEmpty()) {


            for (image in images) {
                addImage(image)
            }
        }
    }

    /**
     * Loads the URL into a new row's ImageView with Glide. The URL is also kept as the view's tag,
     * so a tap opens the same image in a dialog.
     */
    private fun addImage(imageURL: String) {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.requesta_detail_image, null)
        val ivImage: ImageView = view.findViewById(garmetro.com.mechanic_e.R.id.ivImage)
        Glide.with(activity!!).load(imageURL).into(ivImage)
        ivImage.tag = imageURL
        ivImage.setOnClickListener { v -> DialogUtils.showImageDialog(activity, v.tag as String?) }
        requireView().findViewById<LinearLayout>(R.id.llImages).addView(view)
    }

    /**
     * Clears the facility list, then adds one row per facility code. Utils maps each code to an
     * icon and a display name.
     */
    private fun buildFacilities() {
        requireView().findViewById<LinearLayout>(R.id.llFacilities).removeAllViews()
        val facilities: List<String> =
            if (garageItemList != null) garageItemList!!.garageFacilities else quotationsItem!!.garageFacilities
        if (facilities != null && !facilities.isEmpty()) {


            for (facility in facilities) {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.garage_facility_service_row, null)
                val tvFacility = view.findViewById<TextView>(R.id.tvFacility)
                val ivFacilityImage = view.findViewById<ImageView>(R.id.ivFacilityImage)
                // A failure while loading the icon or looking up the name is ignored. The row is
                // still added, with that part left blank.
                try {
                    Glide.with(activity!!)
                        .load(Utils.getFacilityImage(facility)).into(ivFacilityImage)
                } catch (ex: Exception) {
                }
                try {
                    tvFacility!!.text = Utils.getFacilityName(facility)
                } catch (ex: Exception) {
                }

                requireView().findViewById<LinearLayout>(R.id.llFacilities).addView(view)
            }
        }
    }

    /**
     * Two factories, one per mode. Which one is called decides the keys that onCreate finds.
     */
    companion object {
        /**
         * Quotation mode: stores both objects under ARG_PARAM1 and ARG_PARAM2.
         */
        @JvmStatic
        fun newInstance(param1: JobRequestItem, param2: QuotationsItem) =
            RequestGarageDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putSerializable(ARG_PARAM2, param2)
                }
            }

        /**
         * Listing mode: stores only the garage under ARG_PARAM3.
         */
        @JvmStatic
        fun newInstance(param1: GarageItemList) =
            RequestGarageDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM3, param1)
                }
            }

    }
}
