/*
 * Lets the user choose service sub-categories, grouped under categories fetched from the server.
 * The chosen services are then saved to the account, passed to the garage registration timing
 * screen, or passed to a quote summary. onCreate reads two intent flags that pick among these
 * three modes and loads the categories into a RecyclerView. Each tapped category opens
 * ServiceSubCategoryActivity with request code 123. onActivityResult files the returned ids and
 * names in hashMap and hashMapName under the category tid and marks the row in checkedIndecies;
 * the Save and Update buttons later flatten those maps.
 */
package garmetro.com.mechanice.activities.seeker.newquote

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterGarageTimingActivity
import garmetro.com.mechanice.adapters.ServicesCategoriesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONObject

class SelectServiceCategoriesActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler

    internal lateinit var adapter: ServicesCategoriesRVAdapter

    internal lateinit var categories: ArrayList<ListItem>

    /**
     * Category tid to the sub-category ids last returned for it by the sub-category screen. A
     * later result for the same tid replaces the earlier array, and null or empty entries count as
     * unselected.
     */
    lateinit var hashMap: HashMap<String, Array<String?>>
    /**
     * Same keys as hashMap, holding the matching sub-category names. It is written alongside
     * hashMap, sent back when a category is reopened and flattened into the summary name list.
     */
    lateinit var hashMapName: HashMap<String, Array<String?>>

    lateinit var sessionManagement: SessionManagement
    /**
     * True when opened with INTENT_BOOLEAN2. Update replaces Save, and the stored services of the
     * session user are merged with new picks before posting.
     */
    var fromDashboard = false
    /**
     * One slot per loaded category, parallel to categories; a non-empty string marks the row
     * checked, and null or empty leaves it unchecked. It is created in the load callback and
     * handed to the adapter; onActivityResult rewrites slots and then calls notifyDataSetChanged.
     */
    lateinit var checkedIndecies: Array<String?>

    /**
     * True when opened with INTENT_BOOLEAN; Save then continues to the garage timing screen
     * instead of the summary.
     */
    private var fromProviderRegister = false
    var selectedPosition = -1


    /**
     * Used in dashboard mode: the sub-category ids the user already offers. Deselected ids are
     * removed from it, and new picks are appended before Update sends the whole list.
     */
    var selectedSubCategories: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_categories)
        // Default title; the two checks below may replace it, so their order decides the final
        // title: services when neither flag is set, available_services when either is.
        setHeaderTitle(getString(R.string.services_you_provide))

        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        hashMap = HashMap()
        hashMapName = HashMap()
        fromProviderRegister = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN2, false)

        if (fromDashboard) {
            findViewById<MyButton>(R.id.bSave).visibility = View.GONE
            findViewById<MyButton>(R.id.bUpdate).visibility = View.VISIBLE
            selectedSubCategories = ArrayList(0)

            // Taken from the cached session user, so stored services are kept even if no category
            // is opened on this screen.
            selectedSubCategories =
                sessionManagement!!.user.currentUser.fieldMechanicEServices
        } else {
            findViewById<MyButton>(R.id.bSave).visibility = View.VISIBLE
            findViewById<MyButton>(R.id.bUpdate).visibility = View.GONE
        }

        if (!fromDashboard && !fromProviderRegister) {
            setHeaderTitle(getString(R.string.services))
        }

        if (fromProviderRegister || fromDashboard) {
            setHeaderTitle(getString(R.string.available_services))
            findViewById<MyTextViewBold>(R.id.tvDesc1).text =
                getString(R.string.select_service_specialized_in)
            findViewById<MyTextView>(R.id.tvDesc2).text =
                getString(R.string.services_categories_desc2)
        }

        // Asynchronous: until the response arrives, categories is uninitialised and no adapter is
        // set, yet the buttons below are already live and read only hashMap.
        httpHandler!!.getServiceCategories(object : Response.Listener<JSONArray> {
            override fun onResponse(response: JSONArray?) {
                // A null or empty response leaves the list empty and categories uninitialised, so
                // getPositionFromID later returns -1.
                if (response != null && response.length() > 0) {
                    categories = Utils.getGsonList(
                        response.toString(),
                        ListItem::class.java
                    ) as ArrayList<ListItem>
                    // Sized to categories so that slot i belongs to row i.
                    checkedIndecies = arrayOfNulls<String>(categories.size)
                    if (fromDashboard) {

                        // check the item in the adapter
                        var listData: List<String>? = null
                        // A failure while reading the stored category ids is printed and leaves
                        // listData null, so no row is pre-checked.
                        try {
                            listData =
                                SessionManagement(this@SelectServiceCategoriesActivity).user.currentUser.fieldServicesCategories
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (listData != null && listData.isNotEmpty()) {
                            // A category whose tid is among the user's stored category ids is
                            // marked with that tid, which is non-empty and so shows as checked.
                            // For example, stored ["3","8"] against tids ["1","3","5"] marks only
                            // slot 1.
                            for ((index, value) in categories.withIndex()) {
                                for (iid in listData!!) {
                                    if (value.tid == iid) {
                                        checkedIndecies[index] = value.tid
                                    }
                                }
                            }

                        }
                    }

                    // A result that came back before this list loaded (after a rotation) marks its
                    // row here, as onActivityResult does once the list is there.
                    for ((index, value) in categories.withIndex()) {
                        if (hashMap.containsKey(value.tid)) checkedIndecies[index] = allIsFalse(hashMap[value.tid])
                    }

                    adapter = ServicesCategoriesRVAdapter(
                        this@SelectServiceCategoriesActivity,
                        checkedIndecies,
                        object : ViewClick {
                            override fun onClick(position: Int) {
                                selectedPosition = position

                                val intent = Intent(
                                    this@SelectServiceCategoriesActivity,
                                    ServiceSubCategoryActivity::class.java
                                )
                                // The tid goes to the sub-category screen, and onActivityResult
                                // reads it back as INTENT_ID to file the result under it.
                                intent.putExtra(Constants.INTENT_ID, categories[position].tid)
                                // Earlier picks for this category, ids and names, are sent along;
                                // a category never opened, or opened and cancelled, sends neither
                                // extra.
                                if (hashMap.containsKey(categories[position].tid)) {
                                    intent.putExtra(
                                        Constants.INTENT_LIST,
                                        this@SelectServiceCategoriesActivity.hashMap!![categories[position].tid]
                                    )
                                    intent.putExtra(
                                        Constants.INTENT_LIST2,
                                        this@SelectServiceCategoriesActivity.hashMapName!![categories[position].tid]
                                    )
                                }
                                intent.putExtra(Constants.INTENT_BOOLEAN, fromDashboard)
                                // 123 is the only request code onActivityResult handles; results
                                // with any other code are ignored there.
                                startActivityForResult(intent, 123)
                            }


                        })

                    findViewById<RecyclerView>(R.id.rvServicesCategories).adapter = adapter
                    adapter!!.addItems(categories)


                }
            }
        })

        findViewById<MyButton>(R.id.bUpdate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!fromDashboard) {
                    var isAnyActive = ""
                    for ((key, value) in hashMap) {
                        Log.e("SAVE BUTTON", key + " " + Arrays.toString(value))
                        isAnyActive = allIsFalse(value)
                        if (!isAnyActive.isEmpty())
                            break
                    }

                    if (isAnyActive.isEmpty()) {
                        DialogUtils.showError(
                            this@SelectServiceCategoriesActivity,
                            getString(R.string.please_select_service)
                        )
                        return
                    }

                    val jsonObject = JSONObject()
                    val arrayList = ArrayList<String>(0)
                    var index = 1
                    for ((key, value) in hashMap) {
                        for (subItem in value) {
                            if (!subItem.isNullOrEmpty()) {
                                jsonObject.put(index.toString(), subItem)
                                if (subItem != null) {
                                    arrayList.add(subItem)
                                }
                                index += 1
                            }
                        }
                    }

                    val listNames = ArrayList<String>(0)
                    for ((key, value) in hashMapName) {
                        for (subItem in value) {
                            if (!subItem.isNullOrEmpty() && subItem != null) {
                                listNames.add(subItem)
                            }
                        }
                    }

                    Log.e("submit items", jsonObject.toString())

                    httpHandler!!.updateServices(
                        getJSONArray(arrayList),
                        object : Response.Listener<JSONObject> {
                            override fun onResponse(response: JSONObject?) {
                                if (Utils.isSuccess(response)) {
                                    DialogUtils.showMessage(
                                        this@SelectServiceCategoriesActivity,
                                        response
                                    )
                                    httpHandler.getUserInfo(object :
                                        Response.Listener<JSONObject> {
                                        override fun onResponse(response: JSONObject?) {
                                            sessionManagement.updateUser(
                                                Utils.getModel(
                                                    response.toString(),
                                                    User::class.java
                                                )
                                            )
                                        }
                                    })
                                }
                            }
                        })
                } else {
                    // This first check fails only when the user has no stored services and has
                    // opened no category. The check after merging catches the case where every
                    // stored id was deselected and nothing was picked.
                    if (selectedSubCategories == null || selectedSubCategories!!.isEmpty()) {
                        if (hashMap.isEmpty()) {
                            DialogUtils.showError(
                                this@SelectServiceCategoriesActivity,
                                getString(R.string.please_select_service)
                            )
                            return
                        }
                    }

                    val selectedJustNow = ArrayList<String>(0)
                    if (selectedSubCategories == null) {
                        selectedSubCategories = ArrayList(0)
                    }

                    // Gathers every non-empty id from each category's latest result, in HashMap
                    // iteration order, which is not tied to row order.
                    for ((key, subItems) in hashMap) {
                        for (subItem in subItems) {
                            if (!subItem.isNullOrEmpty() && subItem != null) {
                                selectedJustNow.add(subItem)
                            }
                        }
                    }

                    if (!selectedJustNow.isEmpty()) {
                        for (selectedItem in selectedJustNow) {
                            // Merge without duplicates: stored ["4","7"] plus new picks ["7","9"]
                            // gives ["4","7","9"].
                            if (!selectedSubCategories!!.contains(selectedItem)) {
                                selectedSubCategories!!.add(selectedItem)
                            }
                        }
                    }

                    // Reached when deselections emptied the stored list and no category returned a
                    // new pick.
                    if (selectedSubCategories!!.isEmpty()) {
                        DialogUtils.showError(
                            this@SelectServiceCategoriesActivity,
                            getString(R.string.please_select_service)
                        )
                        return
                    }

                    // The full merged list is sent, not only the changes.
                    httpHandler!!.updateServices(
                        getJSONArray(selectedSubCategories!!),
                        object : Response.Listener<JSONObject> {
                            override fun onResponse(response: JSONObject?) {
                                if (Utils.isSuccess(response)) {
                                    // The screen closes only when the success dialog is dismissed;
                                    // an unsuccessful response leaves it open with the selections
                                    // kept.
                                    DialogUtils.showMessage(
                                        this@SelectServiceCategoriesActivity,
                                        response
                                    ).setOnDismissListener(object : DialogInterface.OnDismissListener {
                                        override fun onDismiss(p0: DialogInterface?) {
                                            finish()

                                        }

                                    })
                                    // Re-reads the user from the server so the session's cached
                                    // services match what was just saved. This runs alongside the
                                    // dialog and does not hold back finish().
                                    httpHandler.getUserInfo(object : Response.Listener<JSONObject> {
                                        override fun onResponse(response: JSONObject?) {
                                            sessionManagement.updateUser(
                                                Utils.getModel(
                                                    response.toString(),
                                                    User::class.java
                                                )
                                            )
                                        }
                                    })

                                }
                            }
                        })
                }
            }

        })

        findViewById<MyButton>(R.id.bSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Save needs at least one category with a non-empty pick. isAnyActive holds
                // allIsFalse of each category in turn, and the loop stops at the first non-empty
                // one. If hashMap is empty or every array is empty, it stays "" and the error is
                // shown.
                var isAnyActive = ""
                for ((key, value) in hashMap) {
                    Log.e("SAVE BUTTON", key + " " + Arrays.toString(value))
                    isAnyActive = allIsFalse(value)
                    if (!isAnyActive.isEmpty())
                        break
                }

                if (isAnyActive.isEmpty()) {
                    DialogUtils.showError(
                        this@SelectServiceCategoriesActivity,
                        getString(R.string.please_select_service)
                    )
                    return
                }

                val jsonObject = JSONObject()
                val arrayList = ArrayList<String>(0)
                // Keys are a 1-based counter running across all categories; only non-empty ids use
                // a number. For example, {A:["5",null], B:["","9"]} gives {"1":"5","2":"9"} when A
                // is iterated first, and arrayList gets the same ids in the same order.
                var index = 1
                for ((key, value) in hashMap) {
                    for (subItem in value) {
                        if (!subItem.isNullOrEmpty()) {
                            jsonObject.put(index.toString(), subItem)
                            if (subItem != null) {
                                arrayList.add(subItem)
                            }
                            index += 1
                        }
                    }
                }

                // Names are flattened in a separate pass over hashMapName, filtering their own
                // empty entries.
                val listNames = ArrayList<String>(0)
                for ((key, value) in hashMapName) {
                    for (subItem in value) {
                        if (!subItem.isNullOrEmpty() && subItem != null) {
                            listNames.add(subItem)
                        }
                    }
                }

                Log.e("submit items", jsonObject.toString())
                // Registration flow: the incoming INTENT_LIST2, INTENT_LIST and INTENT_OBJECT
                // extras are relayed unchanged to the timing screen, with the chosen ids added as
                // an ArrayList under INTENT_JSON.
                if (fromProviderRegister) {
                    val intent = Intent(
                        this@SelectServiceCategoriesActivity,
                        RegisterGarageTimingActivity::class.java
                    )

                    intent.putExtra(
                        Constants.INTENT_LIST2,
                        this@SelectServiceCategoriesActivity.intent.getSerializableExtra(
                            Constants.INTENT_LIST2
                        )
                    )
                    intent.putExtra(
                        Constants.INTENT_LIST,
                        this@SelectServiceCategoriesActivity.intent.getStringArrayExtra(Constants.INTENT_LIST)
                    )
                    intent.putExtra(
                        Constants.INTENT_OBJECT,
                        this@SelectServiceCategoriesActivity.intent.getStringExtra(Constants.INTENT_OBJECT)
                    )

                    intent.putExtra(Constants.INTENT_JSON, arrayList)
                    startActivity(intent)
                } else {
                    // Quote flow: the summary gets the numbered JSON text, the names, and the
                    // incoming INTENT_ID and INTENT_TYPE; GARAGE_ID is forwarded only when the
                    // caller supplied it.
                    val intent =
                        Intent(this@SelectServiceCategoriesActivity, SummaryActivity::class.java)
                    intent.putExtra(
                        Constants.INTENT_ID,
                        this@SelectServiceCategoriesActivity.intent.getStringExtra(
                            Constants.INTENT_ID
                        )
                    )
                    intent.putExtra(Constants.INTENT_JSON, jsonObject.toString())
                    intent.putExtra(Constants.INTENT_LIST, listNames)
                    intent.putExtra(
                        Constants.INTENT_TYPE,
                        this@SelectServiceCategoriesActivity.intent.getStringExtra(Constants.INTENT_TYPE)
                    )
                    if (this@SelectServiceCategoriesActivity.intent.hasExtra(Constants.GARAGE_ID)) {
                        intent.putExtra(
                            Constants.GARAGE_ID,
                            this@SelectServiceCategoriesActivity.intent.getStringExtra(Constants.GARAGE_ID)
                        )
                    }
                    startActivity(intent)
                }

            }
        })
    }

    private var firstRun = true

    /**
     * Copies each id into a JSONArray in list order, and an empty list gives an empty array. Both
     * Update paths use it to build the updateServices payload.
     */
    fun getJSONArray(arrayList: ArrayList<String>): JSONArray {
        val output = JSONArray()


        for (item in arrayList) {
            if (item != null) {
                output.put(item)
            }

        }

        return output
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result changes nothing, so earlier selections for that category stay in
        // hashMap.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                123 -> if (data != null) {
                    val id = data.getStringExtra(Constants.INTENT_ID)
                    val selected = data.getStringArrayExtra(Constants.INTENT_LIST)
                    val selectedName = data.getStringArrayExtra(Constants.INTENT_LIST2)
                    val deSelectedItems = data.getStringArrayExtra(Constants.INTENT_LIST3)

                    // In dashboard mode, ids the user unticked (INTENT_LIST3) are dropped from the
                    // stored list so Update no longer sends them. Null or empty entries are
                    // skipped.
                    if (fromDashboard) {
                        if (deSelectedItems != null && (!deSelectedItems.isEmpty())) {
                            for (item in deSelectedItems)
                                if (item != null && (!item.isEmpty())) {
                                    if (this@SelectServiceCategoriesActivity.selectedSubCategories != null
                                        && this@SelectServiceCategoriesActivity.selectedSubCategories!!.contains(
                                            item
                                        )
                                    ) {
                                        this@SelectServiceCategoriesActivity.selectedSubCategories!!.remove(
                                            item
                                        )
                                    }
                                }
                        }
                    }

                    // Replaces any earlier result for this category rather than merging with it; a
                    // null selected array is stored too and later counts as nothing chosen.
                    hashMap!!.put(id, selected)
                    hashMapName!!.put(id, selectedName)

                    var position = getPositionFromID(id)

                    // A position of -1 means the id matches no loaded category, or the list has not
                    // loaded yet and marks the row itself when it does; the checkbox state is left
                    // unchanged here.
                    if (position != -1) {
                        // Stores the last non-empty id as the row's checked marker, or "" to
                        // uncheck the row when every sub-category was cleared.
                        this.checkedIndecies[position] = allIsFalse(selected)
                        firstRun = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }

    /**
     * Returns the last non-empty entry, or "" when the array is null, empty or holds only null or
     * empty strings. Callers treat a non-empty result as something selected. For example, ["",
     * "12", null, "7"] gives "7".
     */
    fun allIsFalse(selectedIndecies: Array<String?>?): String {
        var output = ""
        if (selectedIndecies != null) {
            for (value in selectedIndecies) {
                if (!value.isNullOrEmpty()) {
                    output = value!!
                }
            }
        }
        return output
    }

    /**
     * Linear search over categories. Returns the first index whose tid equals id, or -1 if there
     * is none or the categories have not loaded yet.
     */
    private fun getPositionFromID(id: String): Int {
        // Needed because reading a lateinit property before assignment throws. A result that
        // arrives before the categories response, or after an empty one, takes this path.
        if (!::categories.isInitialized) return -1
        for ((index, value) in categories.withIndex()) {
            if (value.tid == id) {
                return index
            }
        }
        return -1
    }
}
