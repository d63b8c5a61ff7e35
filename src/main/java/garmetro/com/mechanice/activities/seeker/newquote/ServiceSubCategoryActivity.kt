/*
 * Fetches the sub-categories for the category ID in the launching intent, shows them as a
 * checkable list and hands the picks back to the caller. Row selection lives in three parallel
 * arrays indexed by row position: checkedIndecies holds tids, checkedIndeciesName their names, and
 * unCheckedIndecies the tids of rows turned off. Rows start pre-checked from arrays passed in the
 * intent, or from the user's saved services when opened from the dashboard. Done returns all three
 * arrays with RESULT_OK, Cancel closes without a result, and the select-all switch rewrites every
 * row at once.
 */
package garmetro.com.mechanice.activities.seeker.newquote

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.ServicesSubCategoriesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_select_service_sub_category.*

import org.json.JSONArray

class ServiceSubCategoryActivity : BaseActivity() {

    /**
     * Assigned only when the server answers with a non-empty array, so every use elsewhere first
     * checks isInitialized.
     */
    private lateinit var categories: ArrayList<ListItem>
    private lateinit var checkedIndecies: Array<String?>
    private lateinit var unCheckedIndecies: Array<String?>
    private lateinit var checkedIndeciesName: Array<String?>
    private lateinit var adapter: ServicesSubCategoriesRVAdapter
    lateinit var httpHandler: HttpHandler
    /**
     * Read from INTENT_BOOLEAN; when true and the intent carries no earlier picks, rows matching
     * the user's saved services start checked.
     */
    private var fromDashboard = false
    lateinit var sessionManagement: SessionManagement

    /**
     * Applies select-all to every row: on, each row's tid and name are stored; off, both arrays
     * are cleared and every tid is recorded in unCheckedIndecies. Before the list has loaded there
     * is no row to select, so the switch goes back off.
     */
    var onCheckedListener =
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (!::categories.isInitialized) {
                    // Setting false here fires this listener again with false, but categories is
                    // still uninitialized, so that call returns at once as well.
                    switchSelectAll.isChecked = false
                    return@OnCheckedChangeListener
                }
                for (i in categories.indices) {
                    if (!isChecked) {
                        checkedIndecies[i] = null
                        unCheckedIndecies[i] = categories[i].tid
                        checkedIndeciesName[i] = null
                    } else {
                        checkedIndecies[i] = categories[i].tid
                        checkedIndeciesName[i] = categories[i].name
                    }
                }
                // A full refresh, since any row may have changed.
                adapter.notifyDataSetChanged()
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_sub_category)
        setHeaderTitle(getString(R.string.choose_services))
        httpHandler = HttpHandler(this)
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        switchSelectAll.setOnCheckedChangeListener(onCheckedListener)
        httpHandler.getServiceSubCategories(intent.getStringExtra(Constants.INTENT_ID),
                Response.Listener<JSONArray> { array ->
                    if (array != null && array.length() > 0) {
                        // A null or empty answer skips this whole block, leaving categories and
                        // the arrays unset and the list empty.
                        categories = Utils.getGsonList(array.toString(), ListItem::class.java) as ArrayList<ListItem>
                        // Starts empty on each load and collects only rows turned off during this
                        // visit.
                        unCheckedIndecies = arrayOfNulls(categories.size)
                        if (intent.hasExtra(Constants.INTENT_LIST)) {
                            // Earlier picks are read at the same positions as the freshly fetched
                            // rows.
                            checkedIndecies = intent.getStringArrayExtra(Constants.INTENT_LIST)
                            checkedIndeciesName = intent.getStringArrayExtra(Constants.INTENT_LIST2)
                        } else {
                            checkedIndecies = arrayOfNulls(categories.size)
                            checkedIndeciesName = arrayOfNulls(categories.size)
                            if (fromDashboard) {
                                var list: List<String>? = null
                                try {
                                    list = SessionManagement(this).user.currentUser.fieldMechanicEServices
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (!list.isNullOrEmpty()) {
                                    // Marks each row whose tid appears in the saved list, e.g.
                                    // tids [a, b, c] with saved [c] give checkedIndecies [null,
                                    // null, c].
                                    categories.forEachIndexed { index, item ->
                                        list!!.forEach {
                                            if (item.tid == it)
                                                checkedIndecies[index] = item.tid
                                        }
                                    }
                                }
                            }
                        }

                        adapter = ServicesSubCategoriesRVAdapter(this, checkedIndecies,
                                object : ViewClick {
                                    override fun onClick(position: Int) {
                                        // A null or empty entry counts as unchecked, so the tap
                                        // checks the row; otherwise it unchecks it.
                                        if (checkedIndecies[position].isNullOrEmpty()) {
                                            checkedIndecies[position] = categories[position].tid
                                            checkedIndeciesName[position] = categories[position].name
                                            // Redraws only the tapped row.
                                            adapter.notifyItemChanged(position)
                                        } else {
                                            checkedIndecies[position] = null
                                            unCheckedIndecies[position] = categories[position].tid
                                            checkedIndeciesName[position] = null
                                            // Turn off "select all" without triggering its listener
                                            switchSelectAll.setOnCheckedChangeListener(null)
                                            switchSelectAll.isChecked = false
                                            switchSelectAll.setOnCheckedChangeListener(onCheckedListener)
                                            adapter.notifyItemChanged(position)
                                        }
                                    }
                                })
                        rvSubCategories.adapter = adapter
                        adapter.addItems(categories)
                    }
                })
        tvDone.setOnClickListener {
            // With no list loaded (not yet, or an empty answer) there is nothing to return, so this
            // closes like Cancel and the caller keeps what was picked before.
            if (!::categories.isInitialized) {
                finish()
                return@setOnClickListener
            }
            val intent = Intent()
            // Echoes the category ID back so the caller can tell which category these picks belong
            // to.
            intent.putExtra(Constants.INTENT_ID, getIntent().getStringExtra(Constants.INTENT_ID))
            // Unchecked rows travel as null entries, so the array keeps one slot per row.
            intent.putExtra(Constants.INTENT_LIST, checkedIndecies)
            intent.putExtra(Constants.INTENT_LIST2, checkedIndeciesName)
            if (unCheckedIndecies != null)
                intent.putExtra(Constants.INTENT_LIST3, unCheckedIndecies)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Leaves without setResult, so the caller gets no data and keeps its earlier picks.
        tvCancel.setOnClickListener { finish() }
    }
}
