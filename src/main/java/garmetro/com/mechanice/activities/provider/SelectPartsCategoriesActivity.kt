/*
 * Shows a server-provided list of parts categories and collects, per category, the sub-category
 * ids the user picks on a separate screen. Tapping a category starts PartsSubCategoryActivity for
 * a result, and onActivityResult stores the returned ids and names in two maps keyed by the
 * category tid and marks the row in the adapter. Two intent booleans pick the mode. Dashboard mode
 * merges the picks into the user's saved parts and sends them to the server with Update. Otherwise
 * Save forwards the picks to either the registration timing screen or the quote summary.
 */
package garmetro.com.mechanice.activities.provider

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterGarageTimingActivity
import garmetro.com.mechanice.activities.seeker.newquote.SummaryActivity
import garmetro.com.mechanice.adapters.ProviderPartsCategoriesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_select_parts_categories.*

import org.json.JSONArray
import org.json.JSONObject

class SelectPartsCategoriesActivity : BaseActivity() {
    private lateinit var categories: java.util.ArrayList<ListItem>
    /**
     * Category tid mapped to the sub-category ids last returned for it; arrays may be null or
     * contain null or empty entries, which every reader skips.
     */
    private lateinit var hashMap: HashMap<String, Array<String>>
    /**
     * Same keys as hashMap, holding the matching sub-category names returned in INTENT_LIST2.
     */
    private lateinit var hashMapName: HashMap<String, Array<String>>

    private lateinit var adapter: ProviderPartsCategoriesRVAdapter
    /**
     * One slot per category, in the same order as categories; it is handed to the adapter once, so
     * later writes plus notifyDataSetChanged update the row marks without rebuilding the adapter.
     */
    private lateinit var checkedIndecies: Array<String?>

    private var selectedPosition: Int = -1
    lateinit var httpHandler: HttpHandler

    /**
     * Read from INTENT_BOOLEAN2; in this mode only bUpdate is shown and the user's saved parts are
     * edited.
     */
    private var fromDashboard: Boolean = false
    lateinit var sessionManagement: SessionManagement
    /**
     * Used only in dashboard mode: starts as the user's saved fieldParts, loses ids reported as
     * deselected, and gains new picks on Update.
     */
    private var selectedSubCategories: java.util.ArrayList<String>? = null

    private var fromProviderRegister: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_parts_categories)

        setHeaderTitle(getString(R.string.services_you_provide))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        hashMap = HashMap()
        hashMapName = HashMap()

        fromProviderRegister = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN2, false)

        if (fromDashboard) {
            bSave.visibility = View.GONE
            bUpdate.visibility = View.VISIBLE

            selectedSubCategories = java.util.ArrayList(0)
            val user = sessionManagement.user
            val currentUser = user.currentUser
            // May be null when the user has no saved parts; the Update handler replaces null with
            // an empty list before merging.
            selectedSubCategories = currentUser.fieldParts

        } else {
            bSave.visibility = View.VISIBLE
            bUpdate.visibility = View.GONE
        }
        // The title is set up to three times and the last matching call wins: a register or
        // dashboard launch ends on available_parts, any other launch on services.
        if (!fromDashboard && !fromProviderRegister) {
            setHeaderTitle(getString(R.string.services))
        }

        if (fromProviderRegister || fromDashboard) {
            setHeaderTitle(getString(R.string.available_parts))
            tvDesc1.text = getString(R.string.select_part_specialized_in)
            tvDesc2.text = getString(R.string.parts_categories_desc2)
        }
        // The list, checkedIndecies and the adapter are only assigned inside this callback; a null
        // or empty response leaves them unset and no rows appear, so no category can be opened.
        httpHandler.getPartsCategories(Response.Listener {

            if (it != null && it.length() > 0) {
                categories = Utils.getGsonList(it.toString(), ListItem::class.java) as java.util.ArrayList<ListItem>

                checkedIndecies = arrayOfNulls<String>(categories.size)

                // Pre-checks categories the user already saved, e.g. tids [5,7,9] with saved [9]
                // give checkedIndecies [null,null,"9"].
                if (fromDashboard) {
                    var savedCategoryIds: java.util.ArrayList<String>? = null
                    // Any failure reading the session user leaves savedCategoryIds null, so
                    // nothing is pre-checked.
                    try {

                        val user = SessionManagement(this).user
                        val currentUser = user.currentUser
                        savedCategoryIds = currentUser.fieldPartsCategories

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (savedCategoryIds != null && !savedCategoryIds.isEmpty()) {
                        for ((count, listItem) in categories.withIndex()) {
                            for (i in savedCategoryIds) {

                                if (listItem.tid == i) {
                                    checkedIndecies[count] = listItem.tid
                                }
                            }
                        }
                    }
                }

                // The tap handler sends the category tid and the mode flag, and uses request code
                // 123, which onActivityResult requires before it accepts a result.
                adapter = ProviderPartsCategoriesRVAdapter(this, checkedIndecies, ViewClick { pos ->

                    selectedPosition = pos
                    var intent = Intent(this, PartsSubCategoryActivity::class.java)
                    intent.putExtra(Constants.INTENT_ID, categories[pos].tid)

                    // Only categories already returned from once carry their earlier ids and names
                    // back, so the sub-category screen can show them as selected.
                    if (hashMap.containsKey(categories[pos].tid)) {
                        intent.putExtra(Constants.INTENT_LIST, hashMap[categories[pos].tid])
                        intent.putExtra(Constants.INTENT_LIST2, hashMapName[categories[pos].tid])
                    }
                    intent.putExtra(Constants.INTENT_BOOLEAN, fromDashboard)
                    startActivityForResult(intent, 123)
                })
                rvPartsCategories.adapter = adapter

                adapter.addItems(categories)
            }
        })


        bUpdate.setOnClickListener {
            if (!fromDashboard){
                var key:String="";
                // Stops at the first category whose array has any non-empty id; key stays empty
                // only when no category has a selection.
                for ((k, v) in hashMap) {
                    Log.e("SAVE BUTTON", "$k ${Arrays.toString(v)}")
                    key = v.allIsFalse()
                    if (key.isNotEmpty()) {
                        break
                    }
                }
                if (key.isEmpty()) {
                    DialogUtils.showError(this, getString(R.string.please_select_service))
                    return@setOnClickListener
                }

                val ja = JSONObject()
                var count = 1
                val jsonList = java.util.ArrayList<String>()
                // Flattens every non-empty id into jsonList and a JSON object numbered from 1,
                // e.g. {a:["x",""], b:["y"]} gives {"1":"x","2":"y"}; HashMap order decides which
                // id gets which number.
                for ((k, v) in hashMap) {

                    v?.forEach {
                        if (!it.isNullOrEmpty()) {
                            ja.put(count.toString(), it)
                            jsonList.add(it)
                            count++
                        }
                    }
                }
                val l = java.util.ArrayList<String>()
                for ((k, v) in hashMapName) {
                    v?.forEach {
                        if (!it.isNullOrEmpty()) {
                            l.add(it)
                        }
                    }
                }
                Log.e("submit items", ja.toString())
                // After a successful save the user profile is fetched again so the session's
                // stored user reflects the new parts.
                httpHandler.updateParts(jsonList.getJSONArray(), Response.Listener {

                    if (Utils.isSuccess(it)) {
                        DialogUtils.showMessage(this, it)
                        httpHandler.getUserInfo(Response.Listener {
                            sessionManagement.updateUser(Utils.getModel(it.toString(), User::class.java))
                        })
                    }
                })
                return@setOnClickListener

            }

            // An error is shown only when there are neither saved parts nor any category in
            // hashMap; a map holding only empty arrays passes here and is caught after the merge.
            if (selectedSubCategories.isNullOrEmpty()){
                if (hashMap.isNullOrEmpty()) {
                    DialogUtils.showError(this, getString(R.string.please_select_service))
                    return@setOnClickListener
                }
            }

            val jsonList = java.util.ArrayList<String>()
            if (selectedSubCategories == null){
                selectedSubCategories = java.util.ArrayList<String>(0)
            }

            for ((k, v) in hashMap) {
                v?.forEach {
                    if (!it.isNullOrEmpty()) {
                        jsonList.add(it)
                    }
                }
            }

            // Adds new picks without duplicates, e.g. saved [s1] plus picks [s1,s2] gives [s1,s2].
            if (!jsonList.isNullOrEmpty()) {
                jsonList.forEach {
                    if (!selectedSubCategories!!.contains(it)) {
                        selectedSubCategories!!.add(it)
                    }
                }
            }
            // Reached when deselections removed every saved id and no new ids were picked.
            if (selectedSubCategories!!.isEmpty()) {
                DialogUtils.showError(this, getString(R.string.please_select_service))
                return@setOnClickListener
            }

            httpHandler.updateParts(selectedSubCategories!!.getJSONArray(), Response.Listener {

                if (Utils.isSuccess(it)) {
                    // The activity closes when the success dialog is dismissed; the profile
                    // refresh runs independently and is not awaited.
                    DialogUtils.showMessage(this, it).setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                    httpHandler.getUserInfo(Response.Listener {
                        sessionManagement.updateUser(Utils.getModel(it.toString(), User::class.java))
                    })
                }
            })

        }

        // Same empty-selection check and flattening as above; the result is passed on to the next
        // screen instead of being sent to the server.
        bSave.setOnClickListener {
            var key:String="";
            for ((k, v) in hashMap) {
                Log.e("SAVE BUTTON", "$k ${Arrays.toString(v)}")
                key = v.allIsFalse()
                if (key.isNotEmpty()) {
                    break
                }
            }
            if (key.isEmpty()) {
                DialogUtils.showError(this, getString(R.string.please_select_service))
                return@setOnClickListener
            }

            val ja = JSONObject()
            var count = 1
            val jsonList = java.util.ArrayList<String>()
            for ((k, v) in hashMap) {

                v?.forEach {
                    if (!it.isNullOrEmpty()) {
                        ja.put(count.toString(), it)
                        jsonList.add(it)
                        count++
                    }
                }
            }
            val l = java.util.ArrayList<String>()
            for ((k, v) in hashMapName) {
                v?.forEach {
                    if (!it.isNullOrEmpty()) {
                        l.add(it)
                    }
                }
            }
            Log.e("submit items", ja.toString())

            // Registration passes through the extras this screen received unchanged and adds the
            // id list; the quote path sends the numbered JSON string and the names list to the
            // summary.
            if (fromProviderRegister) {
                var i = Intent(this, RegisterGarageTimingActivity::class.java)
                i.putExtra(Constants.INTENT_LIST2, intent.getSerializableExtra(Constants.INTENT_LIST2))
                i.putExtra(Constants.INTENT_LIST, intent.getStringArrayExtra(Constants.INTENT_LIST))
                i.putExtra(Constants.INTENT_OBJECT, intent.getStringExtra(Constants.INTENT_OBJECT))
                i.putExtra(Constants.INTENT_JSON, jsonList)
                startActivity(i)
            } else {
                var i = Intent(this, SummaryActivity::class.java)
                i.putExtra(Constants.INTENT_ID, intent.getStringExtra(Constants.INTENT_ID))
                i.putExtra(Constants.INTENT_JSON, ja.toString())
                i.putExtra(Constants.INTENT_LIST, l)
                i.putExtra(Constants.INTENT_TYPE, intent.getStringExtra(Constants.INTENT_TYPE))
                if (intent.hasExtra((Constants.GARAGE_ID))) {
                    i.putExtra(Constants.GARAGE_ID, intent.getStringExtra(Constants.GARAGE_ID))
                }
                startActivity(i)
            }

        }

    }


    /**
     * Copies the list into a JSONArray in list order.
     */
    fun ArrayList<String>.getJSONArray(): JSONArray {

        val array = JSONArray()
        forEach {
            if(it!=null)
                array.put(it)
        }
        return array
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are accepted only for request code 123 and RESULT_OK; a cancelled sub-category
        // screen changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 123 && data != null) {
            val selectedId = data.getStringExtra(Constants.INTENT_ID)
            val selectedItems = data.getStringArrayExtra(Constants.INTENT_LIST)
            val selectedItemsName = data.getStringArrayExtra(Constants.INTENT_LIST2)

            val deselectedId = data.getStringArrayExtra(Constants.INTENT_LIST3)

            // Deselections matter only in dashboard mode, where they must be removed from the
            // saved list or Update would send them again.
            if (fromDashboard && !deselectedId.isNullOrEmpty()) {
                deselectedId.forEach {
                    if (!it.isNullOrEmpty()) {
                        if (selectedSubCategories.isNullOrEmpty().not() && selectedSubCategories!!.contains(it)) {
                            selectedSubCategories!!.remove(it)
                        }
                    }
                }
            }
            // Replaces any earlier selection for this category, even with a null array; later
            // readers treat null as no selection.
            hashMap[selectedId]=selectedItems
            hashMapName[selectedId]=selectedItemsName

            // The row's slot gets the last non-empty returned id, or an empty string rather than
            // null when nothing was picked.
            val pos=getPositionFromID(selectedId)
            if (pos!=-1){
                checkedIndecies[pos] = selectedItems.allIsFalse();
                firstRun=false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Returns the last non-empty entry, or "" if there is none
    fun Array<String>?.allIsFalse(): String {
        var key = "";
        // A null array yields "", and e.g. ["", "a", null, "b"] yields "b".
        this?.forEach {
            if (!it.isNullOrEmpty())
                key = it!!
        }
        return key;
    }

    private var firstRun=true;
    /**
     * Linear search over categories by tid; returns -1 when no category matches, and the caller
     * then skips the row update.
     */
    private fun getPositionFromID(id:String): Int {
        categories.forEachIndexed { index, listItem ->
            if (listItem.tid==id)
                return index;
        }
        return  -1
    }
}
