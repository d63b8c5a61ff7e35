/*
 * Seeds the set of picked area tids from the stored user's locations, then lets the user pick a
 * city from the cached general data and loads that city's areas into a list. Tapping a row adds or
 * removes its tid in the set. The set outlives city changes, so areas from several cities add up.
 * The update button sends the whole set as locations, then reloads the user into the session. The
 * set must be seeded before any area list is built, because each list's checked state is read from
 * it.
 */
package garmetro.com.mechanice.activities.provider

import android.os.Bundle

import com.android.volley.Response
import com.bigkoo.pickerview.OptionsPickerView

import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.TowingLocationAreaRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CitiesItem
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_garage_multi_area_selection.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Locations of a towing-only garage, which has no fixed place to mark on a map: the areas it works
 * in, picked city by city and saved together as its locations.
 */
class GarageMultiAreaSelectionActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement
    /**
     * Stays uninitialized when the general data or its cities are null; the city click checks
     * isInitialized before touching it.
     */
    private lateinit var cityList: List<CitiesItem>
    /**
     * Holds the names in the same order as cityList, so the picker index options1 addresses both
     * lists.
     */
    private val cityListStr = ArrayList<String>()
    /**
     * Area tids picked over all cities; it starts from the stored locations.
     */
    private val selectedAreas = LinkedHashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garage_multi_area_selection)
        setHeaderTitle(getString(R.string.location))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)

        // An exception while reading the stored locations is only printed; the set keeps whatever
        // was added before it.
        try {
            // A LinkedHashSet drops repeated area ids and keeps first-added order, which is the
            // order they are sent in.
            for (location in sessionManagement.user.currentUser.fieldLocation) selectedAreas.add(location.areaId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (MyApp.getGeneralData() != null && MyApp.getGeneralData().cities != null) {
            cityList = MyApp.getGeneralData().cities
            for (city in cityList) cityListStr.add(city.name)
        }

        tvCity.setOnClickListener {
            // With no cities loaded the tap does nothing.
            if (::cityList.isInitialized && cityList.isNotEmpty()) {
                DialogUtils.showListPicker(this, getString(R.string.city), cityListStr,
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                            tvCity.text = cityListStr[options1]
                            // The list shows only the newly chosen city's areas, while picks from
                            // earlier cities stay in selectedAreas.
                            getAreas(cityList[options1].id)
                        }).show()
            }
        }

        bUpdate.setOnClickListener {
            // The check covers all cities, so one picked area in any city is enough.
            if (selectedAreas.isEmpty()) {
                DialogUtils.showError(this, getString(R.string.please_select_one_locations))
                return@setOnClickListener
            }
            // Same location entries as the map screen sends, without a point on the map.
            val locations = JSONArray()
            // Picks "12" and "40" become [{"field_city":"12"},{"field_city":"40"}].
            for (tid in selectedAreas) locations.put(JSONObject().put("field_city", tid))
            httpHandler.updateLocations(locations, Response.Listener { response ->
                if (Utils.isSuccess(response)) {
                    // The screen closes when the message is dismissed, while the user reload runs
                    // on its own and replaces the session user, so the next opening seeds from the
                    // new locations.
                    DialogUtils.showMessage(this, response).setOnDismissListener { finish() }
                    httpHandler.getUserInfo(Response.Listener { response ->
                        sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                    })
                }
            })
        }
    }

    private fun getAreas(cityId: String) {
        httpHandler.getCityAreas(cityId, Response.Listener { response ->
            val areaList = Utils.getGsonList(response.toString(), ListItem::class.java) as ArrayList<ListItem>
            // One slot per area, holding its tid when picked and null otherwise.
            val checked = Array<String?>(areaList.size) { i -> if (selectedAreas.contains(areaList[i].tid)) areaList[i].tid else null }
            // Declared before it is assigned so that the click lambda can refer to the adapter it
            // is passed into.
            lateinit var adapter: TowingLocationAreaRVAdapter
            adapter = TowingLocationAreaRVAdapter(this, checked, ViewClick { position ->
                if (checked[position] == null) {
                    checked[position] = areaList[position].tid
                    selectedAreas.add(areaList[position].tid)
                } else {
                    checked[position] = null
                    selectedAreas.remove(areaList[position].tid)
                }
                // Only the tapped row is redrawn.
                adapter.notifyItemChanged(position)
            })
            rvAreas.adapter = adapter
            adapter.addItems(areaList)
        })
    }
}
