/*
 * Condition and specification rows come from the app's cached general data, and tapping one stores
 * its tid and name. The city button loads that city's areas as checkboxes tagged with their tids.
 * Next requires a condition and a specification, and also at least one checked area unless a
 * garage id was received. It then starts PartsPhotosActivity with every received extra plus the
 * new ones. Areas are read only from the boxes on screen, so only the last chosen city's areas can
 * be sent.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox

import com.android.volley.Response
import com.bigkoo.pickerview.OptionsPickerView

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.PartDetailsConditionRVAdapter
import garmetro.com.mechanice.adapters.PartDetailsSpecificationRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_parts_details.*

import org.json.JSONArray

/**
 * Details of the requested part: its condition and specification, part and VIN numbers and, unless
 * the request is asked of one garage, the areas it is asked in. Everything goes on to the photos
 * step with the extras received.
 */
class PartsDetailsActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    /**
     * The ids stay null until a row is tapped, and Next refuses to continue while either is null;
     * each name travels beside its id as an extra.
     */
    private var conditionId: String? = null
    private var conditionText: String? = null
    private var specificationId: String? = null
    private var specificationText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parts_details)
        setHeaderTitle(intent.getStringExtra(Constants.PART_SUB_CATEGORY_TEXT))
        httpHandler = HttpHandler(this)

        // The same copy is shown by the adapter and indexed by the click position, so a position
        // always names the shown item.
        val conditions = ArrayList(MyApp.getGeneralData().partsConditions)
        val conditionAdapter = PartDetailsConditionRVAdapter(this, ViewClick { position ->
            conditionId = conditions[position].tid
            conditionText = conditions[position].name
        })
        rvPartConditions.adapter = conditionAdapter
        conditionAdapter.addItems(conditions)

        val specifications = ArrayList(MyApp.getGeneralData().partsSpecifications)
        val specificationAdapter = PartDetailsSpecificationRVAdapter(this, ViewClick { position ->
            specificationId = specifications[position].tid
            specificationText = specifications[position].name
        })
        rvPartSpecifications.adapter = specificationAdapter
        specificationAdapter.addItems(specifications)

        // A request asked of one garage goes to that garage only, so it has no areas.
        if (intent.hasExtra(Constants.GARAGE_ID)) {
            // Hiding the button also stops the picker, so llLocations stays empty and locations is
            // sent as [].
            bCity.visibility = View.GONE
            llLocations.visibility = View.GONE
        }
        // Read once at creation; a null or empty list makes the city button do nothing.
        val cities = MyApp.getGeneralData().cities
        bCity.setOnClickListener {
            if (cities != null && cities.isNotEmpty()) {
                // The names are mapped in the same order as cities, so options1 indexes cities
                // directly.
                DialogUtils.showListPicker(this, getString(R.string.city), ArrayList(cities.map { it.name }),
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                            bCity.text = cities[options1].name
                            httpHandler.getCityAreas(cities[options1].id, Response.Listener { response ->
                                // A new city replaces the area boxes of the previous one.
                                llLocations.removeAllViews()
                                for (area in Utils.getGsonList(response.toString(), ListItem::class.java)) {
                                    val checkBox = CheckBox(this)
                                    // Names are rendered as HTML, so entities in them show as
                                    // characters.
                                    checkBox.text = Html.fromHtml(area.name)
                                    // The tid in the tag is what Next collects, not the shown
                                    // name.
                                    checkBox.tag = area.tid
                                    llLocations.addView(checkBox)
                                }
                            })
                        }).show()
            }
        }

        bNext.setOnClickListener {
            if (conditionId == null) {
                DialogUtils.showError(this, getString(R.string.enter_part_condition))
                return@setOnClickListener
            }
            if (specificationId == null) {
                DialogUtils.showError(this, getString(R.string.enter_part_spe))
                return@setOnClickListener
            }
            val locations = JSONArray()
            // Only the boxes of the city currently shown are read.
            for (i in 0 until llLocations.childCount) {
                val checkBox = llLocations.getChildAt(i) as CheckBox
                // Two checked areas tagged "7" and "9" give ["7","9"], which is passed on in its
                // string form.
                if (checkBox.isChecked) locations.put(checkBox.tag as String)
            }
            // A request asked of one garage may carry no areas.
            if (!intent.hasExtra(Constants.GARAGE_ID) && locations.length() < 1) {
                DialogUtils.showError(this, getString(R.string.please_select_one_locations))
                return@setOnClickListener
            }
            val next = Intent(this, PartsPhotosActivity::class.java)
            // Copying the received extras first carries the earlier steps forward, including
            // GARAGE_ID; each later putExtra overwrites any extra with the same key.
            next.putExtras(intent.extras!!)
            next.putExtra(Constants.PART_CONDITION_ID, conditionId)
            next.putExtra(Constants.PART_CONDITION_TEXT, conditionText)
            next.putExtra(Constants.PART_SPECIFICATION_ID, specificationId)
            next.putExtra(Constants.PART_SPECIFICATION_TEXT, specificationText)
            // Part and VIN numbers are trimmed and may be empty; neither is required.
            next.putExtra(Constants.PART_NUMBER_ID, etPartNumber.text.toString().trim())
            next.putExtra(Constants.PART_VIN_NUMBER_ID, etVinNumber.text.toString().trim())
            next.putExtra(Constants.LOCATIONS, locations.toString())
            startActivity(next)
        }
    }
}
