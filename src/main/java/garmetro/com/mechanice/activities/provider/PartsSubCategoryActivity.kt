/*
 * Shows the part sub-categories of one parent category as a checkable list and returns the user's
 * choice to the caller. Three arrays, indexed like the fetched list, hold the ticked ids, the
 * ticked names and the ids unticked during this visit. The row click handler and the select-all
 * switch both write to these arrays, and the adapter reads the ticked array to show each row. The
 * list, the arrays and the adapter exist only after the fetch returns items, so the switch
 * listener and Done check the adapter first.
 */
package garmetro.com.mechanice.activities.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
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
import garmetro.com.mechanice.views.MyTextViewBold
import org.json.JSONArray

class PartsSubCategoryActivity : BaseActivity() {
    lateinit var sessionManagement: SessionManagement
    lateinit var httpHandler: HttpHandler
    private lateinit var adapter: ServicesSubCategoriesRVAdapter
    private lateinit var categories: ArrayList<ListItem>
    /**
     * Ticked category id at each position, with null meaning unticked; the same array is handed to
     * the adapter.
     */
    private lateinit var checkedIndecies: Array<String?>
    private lateinit var checkedIndeciesName: Array<String?>
    /**
     * Ids unticked on this screen. Re-ticking a row does not clear its entry, so an id can end up
     * in both this array and the ticked one.
     */
    private lateinit var unCheckedIndecies: Array<String?>

    private var fromDashboard: Boolean = false

    var onCheckedListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            // Nothing to select before the list has arrived, or when it came back empty
            if (!::adapter.isInitialized) return
            /* Loop through the categories and select/deselect each one */
            for (i in categories.indices) {
                // Turning the switch off unticks every row and records each id as unticked.
                // Turning it on ticks every row but leaves the unticked array as it was.
                if (!isChecked) {
                    checkedIndecies[i] = null
                    unCheckedIndecies[i] = categories[i].tid
                    checkedIndeciesName[i] = null
                } else {
                    checkedIndecies[i] = categories[i].tid
                    checkedIndeciesName[i] = categories[i].name
                }
            }

            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_sub_category)
        setHeaderTitle(getString(R.string.choose_services))

        /*
         * Preparing objects
         */
        httpHandler = HttpHandler(this)
        // When true and no ticked list was passed in, the user's saved parts start out ticked.
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)

        findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(onCheckedListener)

        /*
         * Fetching sub categories
         */
        httpHandler.getPartSubCategories(intent.getStringExtra(Constants.INTENT_ID), Response.Listener<JSONArray> {
            // A null or empty response leaves the list, the arrays and the adapter uninitialised.
            if (it != null && it.length() > 0) {
                categories = Utils.getGsonList(it.toString(), ListItem::class.java) as ArrayList<ListItem>

                unCheckedIndecies = arrayOfNulls(categories.size)

                /*
                 * Use the checked items passed in, otherwise start with none (or the user's parts when opened from the dashboard)
                 */
                if (!intent.hasExtra(Constants.INTENT_LIST)) {
                    checkedIndecies = arrayOfNulls(categories.size)
                    checkedIndeciesName = arrayOfNulls(categories.size)

                    if (fromDashboard) {
                        var currentUserParts: ArrayList<String>? = null

                        try {
                            val sessionManagement =
                                SessionManagement(this@PartsSubCategoryActivity)
                            val currentUser = sessionManagement.user.currentUser

                            currentUserParts = currentUser.fieldParts
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Ticks each category whose tid matches one of the user's parts. Names
                        // stay null, so parts ["5"] against tids ["3","5"] give ids [null,"5"] and
                        // names [null,null].
                        if (currentUserParts != null && currentUserParts.isNotEmpty()) {
                            for (i in categories.indices) {
                                val category = categories[i]

                                for (j in currentUserParts)
                                    if (category.tid == j)
                                        checkedIndecies[i] = category.tid
                            }
                        }
                    }
                } else {
                    // The caller's arrays are used as they are. Clicks index them by list
                    // position, so they need at least as many entries as the fetched list.
                    checkedIndecies = intent.getStringArrayExtra(Constants.INTENT_LIST)
                    checkedIndeciesName = intent.getStringArrayExtra(Constants.INTENT_LIST2)
                }

                adapter = ServicesSubCategoriesRVAdapter(this, checkedIndecies, object : ViewClick {
                    override fun onClick(position: Int) {
                        // A null or empty entry counts as unticked, so a click ticks it. Otherwise
                        // the click unticks the row and records its id.
                        if ((checkedIndecies[position] == null || checkedIndecies[position]!!.isEmpty())) {
                            checkedIndecies[position] = categories[position].tid
                            checkedIndeciesName[position] = categories[position].name
                        } else {
                            checkedIndecies[position] = null
                            unCheckedIndecies[position] = categories[position].tid
                            checkedIndeciesName[position] = null

                            // Detaching the listener before clearing the switch stops
                            // onCheckedListener from firing, which would untick every other row.
                            findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(
                                null
                            )
                            findViewById<SwitchCompat>(R.id.switchSelectAll).isChecked = false
                            findViewById<SwitchCompat>(R.id.switchSelectAll).setOnCheckedChangeListener(
                                onCheckedListener
                            )
                        }

                        adapter.notifyItemChanged(position)
                    }
                })

                findViewById<RecyclerView>(R.id.rvSubCategories).adapter = adapter
                adapter.addItems(categories)
            }
        })


        // These arrays are only set once the fetch has returned items. Tapping Done earlier, or
        // after an empty response, closes the screen as Cancel does.
        findViewById<MyTextViewBold>(R.id.tvDone).setOnClickListener {
            if (!::adapter.isInitialized) {
                finish()
                return@setOnClickListener
            }
            // Sends back the parent id this screen was opened with, plus the ticked ids and names,
            // aligned by position.
            val data = Intent().putExtra(Constants.INTENT_ID, intent.getStringExtra(Constants.INTENT_ID))
                .putExtra(Constants.INTENT_LIST, checkedIndecies).putExtra(Constants.INTENT_LIST2, checkedIndeciesName)

            // The request id above tells the caller which parent category these results belong
            // to; the unticked ids let it drop them from what it stored.
            if (unCheckedIndecies != null)
                data.putExtra(Constants.INTENT_LIST3, unCheckedIndecies)

            setResult(Activity.RESULT_OK, data)
            finish()
        }

        findViewById<MyTextViewBold>(R.id.tvCancel).setOnClickListener {
            finish()
        }
    }
}
