/*
 * Shows the details of one quotation made for a job request, in either a parts layout or a
 * services layout. newInstance packs the job request, the quotation and a flag into the arguments
 * bundle, onCreate reads them back, and onViewCreated fills the views from them. A non-empty part
 * category fills the parts fields and adds one image row per quotation image, then stops.
 * Otherwise the code fills in the garage details, works out an adjusted total and inflates one row
 * per service.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests

import garmetro.com.mechanice.fragments.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import garmetro.com.mechanice.R
import garmetro.com.mechanice.model.JobRequestItem
import garmetro.com.mechanice.model.QuotationsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold

class RequestQuoteDetailsFragment : Fragment() {

    /**
     * Set in onCreate from the arguments; onViewCreated dereferences both with !!, so the fragment
     * must be built through newInstance with non-null items.
     */
    private var jobRequestItem: JobRequestItem? = null
    private var quotationsItem: QuotationsItem? = null
    /**
     * When false, the commission, discount and quote amount rows are hidden and tvTotalDescription
     * is shown instead.
     */
    private var fromFindAGarage: Boolean = false


    companion object {

        /**
         * Values go into the arguments bundle so the system can restore them when it recreates the
         * fragment; the keys "param1" to "param3" must match the ones read in onCreate.
         */
        @JvmStatic
        fun newInstance(param1: JobRequestItem,  param2: QuotationsItem,fromFindAGarage: Boolean) =
            RequestQuoteDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                    putSerializable("param2", param2)
                    putBoolean("param3", fromFindAGarage)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

            // The casts allow null, so a missing key gives null here, and the failure shows up
            // later at the !! in onViewCreated.
            jobRequestItem = it.getSerializable("param1") as JobRequestItem?
            quotationsItem = it.getSerializable("param2") as QuotationsItem?
            fromFindAGarage = it.getBoolean("param3",false)
        }



    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_quote_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        if (isAdded()) {
            // A non-empty partCategory selects the parts layout; a null or empty one falls through
            // to the services layout.
            if (jobRequestItem!!.partCategory?.isNotEmpty() == true) {

                requireView().findViewById<LinearLayout>(R.id.layoutServicesDetails).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layoutPartsQuoteDetails).visibility = View.VISIBLE

                requireView().findViewById<MyTextView>(R.id.tvOfferDate).text = Utils.getTimeFormatted(quotationsItem!!.created)
                requireView().findViewById<MyTextView>(R.id.tvServiceProviderNote).text = quotationsItem!!.quotationNote
                requireView().findViewById<MyTextView>(R.id.tvWarranty).text = quotationsItem!!.fieldWarranty
                requireView().findViewById<MyTextView>(R.id.tvCondition).text = quotationsItem!!.fieldPartConditions
                requireView().findViewById<MyTextView>(R.id.tvSpes).text = quotationsItem!!.fieldTags

                // The images header and separator are shown only when there is at least one image
                // URL.
                if (quotationsItem!!.fieldImages!=null&&quotationsItem!!.fieldImages.isNotEmpty()) {
                    requireView().findViewById<MyTextViewBold>(R.id.tvbImages).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.layoutImagesSeperator).visibility = View.VISIBLE
                    addImages()
                }else{
                    requireView().findViewById<MyTextViewBold>(R.id.tvbImages).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutImagesSeperator).visibility = View.GONE
                }
                // The parts total is the raw quotationPrice string plus the suffix, with no
                // commission or discount applied.
                requireView().findViewById<MyTextViewBold>(R.id.tvTotalQuotePart).text = quotationsItem!!.quotationPrice+this.getString(R.string.jd)+"*"

                // Returning here skips the services branch below, including its reads of
                // fieldCommission and fieldDiscount.
                return
            }else{

                requireView().findViewById<LinearLayout>(R.id.layoutServicesDetails).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layoutPartsQuoteDetails).visibility = View.GONE

            }
            // Stays 0.0 if quotationsItem is null, and the total then becomes discount minus
            // commission.
            var totalQuotationAmount = 0.0
            quotationsItem?.let {
                requireView().findViewById<MyTextViewBold>(R.id.tvGarageName).text = it.garageName
                requireView().findViewById<MyTextView>(R.id.tvGarageNumber).text = it.garagePhone
                requireView().findViewById<MyTextView>(R.id.tvNote).text = it.quotationNote
                requireView().findViewById<MyTextViewBold>(R.id.tvTotal).text =
                    it.quotationPrice + this.getString(R.string.jd) + "*"
                totalQuotationAmount = it.quotationPrice.toDouble()
                requireView().findViewById<MyTextView>(R.id.tvDateTime).text =
                    Utils.getTimeFormatted(it.created)
                // The garage phone number stays visible only for status ids "24" and "25"; for any
                // other status it is hidden.
                if (it.quotationStatusId == "24" || it.quotationStatusId == "25") {
                    if (it.quotationStatusId == "24" || it.quotationStatusId == "25") {
                        requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<MyTextView>(R.id.tvGarageNumber).visibility = View.GONE
                }

            }


            requireView().findViewById<MyTextViewBold>(R.id.tvCommission).text = Utils.fmt(jobRequestItem?.fieldCommission!!.toDouble())+this.getString(R.string.jd)
            requireView().findViewById<MyTextViewBold>(R.id.tvDiscount).text = Utils.fmt(jobRequestItem?.fieldDiscount!!.toDouble())+this.getString(R.string.jd)

            val commission = jobRequestItem?.fieldCommission!!.toDouble()
            val discount = jobRequestItem?.fieldDiscount!!.toDouble()

            // The total description is shown only when these breakdown rows are hidden, and vice
            // versa.
            if (!fromFindAGarage) {
                requireView().findViewById<LinearLayout>(R.id.llCommissionDiscount).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.llCommission).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llQuoteAmount).visibility = View.GONE
                requireView().findViewById<MyTextView>(R.id.tvTotalDescription).visibility = View.VISIBLE
            } else {

                requireView().findViewById<MyTextView>(R.id.tvTotalDescription).visibility = View.GONE
            }
            // Quote price adjusted by the discount minus the commission
            val totalAmount = totalQuotationAmount + (discount - commission)

            // Example: price 50, discount 5 and commission 2 give 50 + (5 - 2) = 53. If formatting
            // throws, the trace is printed and tvTotal keeps the unadjusted price set earlier.
            try {
                requireView().findViewById<MyTextViewBold>(R.id.tvTotal).text =
                    Utils.fmt(totalAmount) + this.getString(R.string.jd)+"*"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            buildServices()
        }

    }

    private fun buildServices() {
        // Cleared first so that calling this again does not add the service rows a second time.
        requireView().findViewById<LinearLayout>(R.id.llServices).removeAllViews()
        jobRequestItem!!.fieldServices?.let {

            if (it.isNotEmpty()) {
                // Each service gets one row inflated without a parent; it is attached by addView
                // afterwards.
                for (service in it) {
                    val v =
                        LayoutInflater.from(activity).inflate(R.layout.qoute_detail_service_row, null)
                    val tvName = v.findViewById<TextView>(R.id.tvServiceName)
                    val tvPrice = v.findViewById<TextView>(R.id.tvServicePrice)

                    // Only the name is filled in, after a bullet character; the price view in the
                    // row keeps its layout default.
                    tvName!!.text = "\u2022 ${service.name}"
                    requireView().findViewById<LinearLayout>(R.id.llServices).addView(v)
                }
            }

        }
    }

    private fun addImages(){
        // Called only after onViewCreated has checked that fieldImages is non-empty; the rows are
        // added in list order.
        for (image in quotationsItem!!.fieldImages){
            addImage(image)
        }
    }

    private fun addImage(imageURL:String){
        val v =
            LayoutInflater.from(this.context).inflate(R.layout.requesta_detail_image, null)
        val ivIcon = v.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)

        Glide.with(this).load(imageURL).into(ivIcon)
        // The URL is kept in the view's tag so the click listener can read it back from the
        // clicked view and open the image dialog.
        ivIcon.tag = imageURL
        ivIcon.setOnClickListener {
            DialogUtils.showImageDialog(context ,it.tag.toString())
        }
        requireView().findViewById<LinearLayout>(R.id.llImages).addView(v)
    }
}
