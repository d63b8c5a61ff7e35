/*
 * Lets a provider pick one or more garage types during registration, then passes the choice on to
 * the car-quote step. The selectedServices array is shared with the list adapter. Tapping a row
 * toggles that row's slot between the type's tid and an empty string, and the row is redrawn.
 * Pressing next needs at least one filled slot. It then sends the array along with three flags,
 * each worked out by scanning that same array.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.RegisterSelectServiceRVAdapter
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.views.MyButton

import java.util.Arrays

class RegisterSelectServiceTypeActivity : BaseActivity() {


    /**
     * Has one slot per garage type, lined up by index with garageType. A slot that is null or
     * empty means unselected; otherwise it holds that type's tid.
     */
    private lateinit var selectedServices: Array<String?>
    lateinit var adapter: RegisterSelectServiceRVAdapter
    private var fromDashboard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_type)
        setHeaderTitle(getString(R.string.choose_account))
        findViewById<MyButton>(R.id.bNext).visibility = View.VISIBLE
        selectedServices = arrayOfNulls(MyApp.getGeneralData().garageType.size)

        adapter = RegisterSelectServiceRVAdapter(this, selectedServices, object : ViewClick {
            override fun onClick(position: Int) {

                // A second tap sets the slot to an empty string, not null. Every check below
                // treats both values as unselected.
                if (selectedServices[position] != null && selectedServices[position]!!.isNotEmpty()) {
                    selectedServices[position] = ""
                    adapter.notifyItemChanged(position)

                } else {
                    selectedServices[position] = MyApp.getGeneralData().garageType[position].tid
                    adapter.notifyItemChanged(position)
                }
            }

        })
        findViewById<RecyclerView>(R.id.rvServices).adapter = adapter

        adapter.addItems(ArrayList(MyApp.getGeneralData().garageType))

        findViewById<MyButton>(R.id.bNext).setOnClickListener {

            Log.e("TAAAAAG", Arrays.toString(selectedServices))
            if (servicesIsSelected()) {
                val nextIntent = Intent(this@RegisterSelectServiceTypeActivity, RegisterSelectACarQuoteActivity::class.java)
                nextIntent.putExtra(Constants.INTENT_LIST, selectedServices)
                nextIntent.putExtra(Constants.INTENT_OBJECT, intent.getStringExtra(Constants.INTENT_OBJECT))
                nextIntent.putExtra(Constants.INTENT_ONLY_WINCH, checkIfOnlyWinch())
                nextIntent.putExtra(Constants.INTENT_ONLY_PARTS, checkIfOnlyParts())
                nextIntent.putExtra(Constants.INTENT_NO_MECHANIC_SERVICES, checkIfNoMechanicServices())
                startActivity(nextIntent)
            } else DialogUtils.showError(this, getString(R.string.please_select_1_item))

        }
    }

    /**
     * Returns false whenever SERVICES_ID is in any slot. Otherwise the size test counts every
     * slot, selected or not. So with two or more garage types the result is true, and with one it
     * is false.
     */
    private fun checkIfNoMechanicServices(): Boolean {
        for (service in selectedServices) {
            if (service == Constants.SERVICES_ID) {
                return false
            }
        }
        if (selectedServices.size > 1) {
            return true
        }
        return false

    }

    /**
     * Only filled slots are compared, and the first filled slot that is not WINCH_ID returns
     * false. Example: [WINCH_ID, "", null] gives true and [WINCH_ID, PARTS_ID] gives false. With
     * nothing selected, onWinch stays false.
     */
    private fun checkIfOnlyWinch(): Boolean {
        var onWinch = false
        for (service in selectedServices) {
            if (service != null && service.isNotEmpty()) {
                onWinch = service == Constants.WINCH_ID
                if (onWinch.not()) return false
            }

        }
        return onWinch

    }

    /**
     * Runs the same scan as checkIfOnlyWinch, but with PARTS_ID. It is true only when at least one
     * slot is filled and every filled slot equals PARTS_ID.
     */
    private fun checkIfOnlyParts(): Boolean {
        var selectedParts = false
        for (service in selectedServices) {
            if (service != null && service.isNotEmpty()) {
                selectedParts = service == Constants.PARTS_ID
                if (selectedParts.not()) return false
            }

        }
        return selectedParts
    }

    private fun servicesIsSelected(): Boolean {
        for (item in selectedServices) {
            if (item != null && item.isNotEmpty()) {
                return true
            }
        }
        return false
    }


}
