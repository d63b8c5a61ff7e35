/*
 * Lets the user choose a city and then one of its areas from pickers, then lists garages for that
 * area together with the trimmed search text. City names come from the general data cached in
 * MyApp. Choosing a city asks HttpHandler for that city's areas. Choosing an area, or pressing
 * Enter in the search field, asks for garages, and each successful reply puts a new
 * GaragesRVAdapter on the list. The fields selectedCity and selectedCityArea carry the choices
 * between these listeners, and tapping a garage opens RequestQuoteDetailsActivity with that
 * garage.
 */
@file:JvmName("FindGarageFragmentKt")

package garmetro.com.mechanice.fragments.seeker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.bigkoo.pickerview.OptionsPickerView

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.seeker.myrequests.RequestQuoteDetailsActivity
import garmetro.com.mechanice.adapters.GaragesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.model.CitiesItem
import garmetro.com.mechanice.model.GarageItemList
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyEditText
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport


private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FindGarageFragment : BaseFragment() {
    lateinit var httpHandler: HttpHandler

    private lateinit var cityList: List<CitiesItem>
    private lateinit var areaList: List<ListItem>

    private lateinit var cityListStr: ArrayList<String>
    private lateinit var areaListStr: ArrayList<String>

    private lateinit var adapter: GaragesRVAdapter
    /**
     * Index into cityList, and -1 while no city has been picked; the area listener checks for -1
     * before it opens its picker.
     */
    private var selectedCity = -1

    /**
     * Area tid sent to getGarages; it is empty until an area is picked and is reset whenever a
     * city is picked, so an Enter search before that sends it empty.
     */
    private var selectedCityArea = ""

    /**
     * Held in a field so the item click callback can look up the tapped garage by its position.
     */
    private var garages : List<GarageItemList>? = null

    override fun setHeaderTitle(): String {
        return getString(R.string.title_find_garage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find_garage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because it needs the host activity as a Context, and before any listener
        // below can call it.
        httpHandler = HttpHandler(activity as Context)

        getCities()

        view.findViewById<MyTextView>(R.id.tvCity).setOnClickListener {
            // getCities leaves cityList uninitialized when the cached data has no cities, so in
            // that case a tap does nothing.
            if (::cityList.isInitialized && cityList.isNotEmpty()) {
                DialogUtils.showListPicker(activity as Context, getString(R.string.city), cityListStr,
                    OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                        selectedCity = options1

                        // Clears the previous city's area label and id before the new areas are
                        // requested, so a search cannot pair the new city with an old area.
                        view.findViewById<MyTextView>(R.id.tvArea).setText(R.string.area)
                        selectedCityArea = ""
                        // The areas arrive asynchronously; until this listener runs, areaList and
                        // areaListStr keep whatever the previous city loaded.
                        httpHandler.getCityAreas(cityList[selectedCity].id, Response.Listener {
                            areaList = Utils.getGsonList(it.toString() , ListItem::class.java) as ArrayList<ListItem>
                            // Rebuilt in the same order as areaList, so picker position options1
                            // maps straight to areaList[options1].
                            areaListStr = ArrayList()
                            for (area in areaList) {
                                areaListStr.add(area.name)
                            }
                        })

                        view.findViewById<MyTextView>(R.id.tvCity).setText(cityListStr[options1])
                    }).show()
            }
        }

        view.findViewById<MyTextView>(R.id.tvArea).setOnClickListener {
            if (selectedCity == -1) {
                DialogUtils.showError(activity as Context, getString(R.string.please_select_city))
                return@setOnClickListener
            }

            // The areas arrive asynchronously after a city is chosen
            if (::areaList.isInitialized && areaList.isNotEmpty()) {

                DialogUtils.showListPicker(activity as Context, getString(R.string.area), areaListStr,
                    OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                        selectedCityArea = areaList[options1].tid
                        view.findViewById<MyTextView>(R.id.tvArea).setText(areaListStr[options1])

                        getGarages()
                    }).show()
            }
        }

        // Only the ACTION_DOWN of Enter starts a search and is consumed; every other key and event
        // returns false and goes on to the field.
        view.findViewById<MyEditText>(R.id.etSearch).setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        getGarages()
                        return@setOnKeyListener true
                    }
                    else -> return@setOnKeyListener false
                }
            }
            return@setOnKeyListener false
        }

        // While the adapter holds no items, tvEmptyView is shown in place of the list.
        view.findViewById<RecyclerViewEmptySupport>(R.id.rvGarages)
            .setEmptyView(view.findViewById<MyTextView>(R.id.tvEmptyView))
    }

    /**
     * If the general data or its cities is null, both city lists stay uninitialized, which the
     * city click listener checks with isInitialized.
     */
    private fun getCities() {
        if (MyApp.getGeneralData() != null && MyApp.getGeneralData().cities != null) {

            cityList = MyApp.getGeneralData().cities

            cityListStr = ArrayList()
            for (city in cityList) {
                cityListStr.add(city.name)
            }
        }
    }

    /**
     * The view!! calls assume the fragment still has its view when this runs and when the reply
     * arrives.
     */
    private fun getGarages() {
        httpHandler.getGarages(selectedCityArea, view!!.findViewById<MyEditText>(R.id.etSearch).text.toString().trim(),
            Response.Listener { response ->

                // A reply that comes after the user has left the screen is dropped.
                if (isAdded && Utils.isSuccess(response)) {
                    garages = Utils.getGsonList(response.optJSONArray("providers").toString() , GarageItemList::class.java)

                    // A new adapter is made for every reply, so each search replaces the previous
                    // results.
                    adapter = GaragesRVAdapter(activity as Context,
                        ViewClick {
                            val intent = Intent(activity as Context, RequestQuoteDetailsActivity::class.java)
                            // Here, it is the clicked position, which indexes the garages list
                            // parsed from the same reply.
                            intent.putExtra(Constants.INTENT_GARAGE, garages!![it])
                            intent.putExtra(Constants.INTENT_FIND_A_GARAGE, true)
                            startActivityForResult(intent, 1234)
                        })

                    view!!.findViewById<RecyclerViewEmptySupport>(R.id.rvGarages).setAdapter(adapter)
                    adapter.addItems(garages as ArrayList<GarageItemList>?)
                }
            })
    }
}
