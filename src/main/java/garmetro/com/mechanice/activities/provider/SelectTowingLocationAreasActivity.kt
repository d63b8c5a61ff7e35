/*
 * Fetches the areas of a city identified by the launching intent, lists them with a toggle per row
 * and a select-all switch, and returns the selection to the caller. The network callback fills
 * areaList and three arrays indexed by list position: checked ids, checked names and ids switched
 * off. The row click handler and the select-all listener both edit these arrays in place, and the
 * adapter reads the same checked-id array to draw each row. Selections come from the caller's
 * earlier arrays or, when opened from the dashboard, from the saved user's towing areas.
 */
package garmetro.com.mechanice.activities.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.TowingLocationAreaRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CurrentUser
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_select_service_sub_category.*

import org.json.JSONArray

class SelectTowingLocationAreasActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement
    /**
     * Position i here matches index i in every selection array and in the adapter.
     */
    private lateinit var areaList: ArrayList<ListItem>
    /**
     * Holds the tid at each selected position and null elsewhere; the adapter receives this same
     * array, so changes show after a notify call.
     */
    private lateinit var checkedIndecies: Array<String?>
    /**
     * Records the tid of every area switched off in this screen; selecting the area again does not
     * clear its entry.
     */
    private lateinit var unCheckedIndecies: Array<String?>
    private lateinit var checkedIndeciesName: Array<String?>
    private lateinit var adapter: TowingLocationAreaRVAdapter
    /**
     * Read from INTENT_BOOLEAN; only when true and no earlier selection was passed are the user's
     * saved towing areas preselected.
     */
    private var fromDashboard = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_sub_category)

        setHeaderTitle(getString(R.string.choose_area))
        httpHandler = HttpHandler(this)
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)


        // Registered before any data arrives; the listener's own guard makes early toggles do
        // nothing.
        switchSelectAll.setOnCheckedChangeListener(onCheckedListener)
        // The arrays and adapter are assigned only when the response has at least one area. An
        // empty or null response leaves them uninitialised, so select-all and Done check the
        // adapter first.
        httpHandler.getCityAreas(intent.getStringExtra(Constants.INTENT_ID),
                Response.Listener<JSONArray> { response ->
                    if (response != null && response.length() > 0) {
                        areaList = Utils.getGsonList(response.toString(), ListItem::class.java) as java.util.ArrayList<ListItem>
                        unCheckedIndecies = Array(areaList.size) { i -> null }
                        if (intent.hasExtra(Constants.INTENT_LIST)) {
                            // Arrays passed back by the caller are reused as they are, so their
                            // length and order must match the positions of the fetched list.
                            checkedIndecies = intent.getStringArrayExtra(Constants.INTENT_LIST)
                            checkedIndeciesName = intent.getStringArrayExtra(Constants.INTENT_LIST2)
                        } else {
                            checkedIndecies = Array(areaList.size) { i -> null }
                            checkedIndeciesName = Array(areaList.size) { i -> null }
                            if(fromDashboard)
                            {
                                // Any exception while reading the session leaves this null, and
                                // the list then opens with nothing selected.
                                var fieldTowingAreas: ArrayList<String>? = null
                                try {
                                    val session = SessionManagement(this)
                                    val userData: User = session.getUser()
                                    val currentUser: CurrentUser = userData.getCurrentUser()
                                    fieldTowingAreas = currentUser.fieldTowingLocationAreas
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (fieldTowingAreas!=null && fieldTowingAreas.isNotEmpty()) {

                                    // Each area's tid is compared with each saved id, e.g. saved
                                    // ["5","9"] against tids ["3","5","9"] gives [null,"5","9"].
                                    // Names are not filled here, so those positions keep a null
                                    // name.
                                    for ((index, areaListItem) in areaList.withIndex()) {
                                        for (towingAreas in fieldTowingAreas) {
                                            if (areaListItem.tid.equals(towingAreas)) {
                                                checkedIndecies[index] = areaListItem.tid


                                            }

                                        }


                                    }
                                }
                            }
                        }

                        adapter = TowingLocationAreaRVAdapter(this@SelectTowingLocationAreasActivity, checkedIndecies, object : ViewClick {
                            override fun onClick(position: Int) {
                                // An empty string counts as unselected, the same as null.
                                if (checkedIndecies[position] == null || checkedIndecies[position]!!.isEmpty()) {

                                    // Selecting stores both tid and name at the clicked position
                                    // so the two arrays stay aligned.
                                    checkedIndecies[position] = areaList[position].tid
                                    checkedIndeciesName[position] = areaList[position].name
                                    adapter.notifyItemChanged(position)
                                } else {
                                    checkedIndecies[position] = null
                                    unCheckedIndecies[position] = areaList[position].tid
                                    checkedIndeciesName[position] = null
                                    // detach the listener so turning off "select all" does not clear every selection
                                    findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(null)
                                    findViewById<SwitchCompat>(R.id.switchSelectAll).setChecked(false)
                                    findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(onCheckedListener)
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        })
                        rvSubCategories.adapter = adapter
                        // Items are added after the adapter is attached to the RecyclerView.
                        adapter.addItems(areaList)
                    }
                })
        tvDone.setOnClickListener {
            // Before the areas are listed there is nothing to return: Done closes as Cancel does
            if (!::adapter.isInitialized) {
                finish()
                return@setOnClickListener
            }
            val intent = Intent()
            // The city id from the launching intent is echoed back so the caller can tell which
            // city the arrays belong to.
            intent.putExtra(Constants.INTENT_ID, getIntent().getStringExtra(Constants.INTENT_ID))
            intent.putExtra(Constants.INTENT_LIST, checkedIndecies)
            intent.putExtra(Constants.INTENT_LIST2, checkedIndeciesName)
            if (unCheckedIndecies != null)
                intent.putExtra(Constants.INTENT_LIST3, unCheckedIndecies)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        tvCancel.setOnClickListener { finish() }

    }

    /**
     * Checking the switch selects every area; unchecking clears every selection and marks every
     * tid as switched off.
     */
    var onCheckedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (!::adapter.isInitialized) return@OnCheckedChangeListener

        for (i in 0 until areaList.size) {
            if (isChecked) {
                checkedIndecies[i] = areaList[i].tid
                checkedIndeciesName[i] = areaList[i].name
            } else {
                checkedIndecies[i] = null
                unCheckedIndecies[i] = areaList[i].tid
                checkedIndeciesName[i] = null
            }

        }
        // A full refresh is used because every position may have changed.
        adapter.notifyDataSetChanged()
    }
}
