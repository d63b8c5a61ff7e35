/*
 * Lets a service provider pin one or more garage locations on a map, each tied to a city area
 * chosen from two pickers, and gathers them as JSON objects. City names come from the app's cached
 * general data. Choosing a city fetches that city's areas over HTTP. A long-click on the map is
 * accepted only once both a city and an area are chosen. Each confirmed location adds an entry to
 * jsonArrayLocations, a marker to markers and a chip view to the flow layout, in that order, so
 * index i names the same location in all three. In registration mode the array is merged into the
 * incoming registration JSON and handed to the subscription screen; from the dashboard the user's
 * saved locations are preloaded once the map is ready, and Update sends the array to the server.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.bigkoo.pickerview.OptionsPickerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.nex3z.flowlayout.FlowLayout

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CitiesItem
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.LocationItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyTextView

import org.json.JSONArray
import org.json.JSONObject

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

class GarageLocationMapsActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap
    /**
     * Read from the intent extra in onCreate; it decides which button is shown and whether saved
     * locations are preloaded in onMapReady.
     */
    private var fromDashboard: Boolean = false
    /**
     * Set only in dashboard mode, from the session's current user, and read by preparedData.
     */
    private var userLocations: ArrayList<LocationItem>? = null

    /**
     * Index into cityList and cityListStr of the chosen city, or -1 when none is chosen; it is
     * reset to -1 after each added location.
     */
    var selectedCity: Int = -1
    /**
     * Holds the chosen area's tid, not its name; an empty string means no area is chosen, which
     * blocks both the long-click and the Add button.
     */
    var selectedCityArea: String = ""
    lateinit var httpHandler: HttpHandler
    /**
     * Left uninitialized when the general data or its cities are null, which is why the city click
     * checks isInitialized.
     */
    private lateinit var cityList: List<CitiesItem>
    private lateinit var cityListStr: ArrayList<String>
    private lateinit var areaList: List<ListItem>
    private lateinit var areaListStr: ArrayList<String>
    /**
     * Each entry has field_city (an area id), field_lat and field_lon, in the order the locations
     * were added.
     */
    private var jsonArrayLocations = JSONArray()
    private lateinit var sessionManagement: SessionManagement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garage_location_maps)
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady installs the long-click handler and, in dashboard mode, loads the saved
        // locations.
        mapFragment.getMapAsync(this)
        // Defaults to false, so a missing extra means registration mode.
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        sessionManagement = SessionManagement(this)
        setupCityArea()
        if (!fromDashboard) {
            findViewById<MyButton>(R.id.bNext).visibility = View.VISIBLE
            findViewById<MyButton>(R.id.bUpdate).visibility = View.GONE
            findViewById<MyButton>(R.id.bNext).setOnClickListener {
                // Next needs at least one added location.
                if (jsonArrayLocations.length() > 0) {
                    Log.e("TAAAG", jsonArrayLocations.toString())
                    val intent = Intent(this, SubscriptionProviderActivity::class.java)
                    var jsonObj: JSONObject
                    try {
                        // The earlier registration screens pass their data as a JSON string; the
                        // locations are added to it under field_locations. If parsing or put
                        // throws, an empty JSONObject is passed on instead.
                        jsonObj = JSONObject(getIntent().getStringExtra(Constants.INTENT_JSON))
                        jsonObj.put("field_locations", jsonArrayLocations)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        jsonObj = JSONObject()
                    }

                    intent.putExtra(Constants.INTENT_JSON, jsonObj.toString())
                    startActivity(intent)
                } else {
                    DialogUtils.showError(this, getString(R.string.please_select_one_locations))
                }
            }
        } else {
            findViewById<MyButton>(R.id.bNext).visibility = View.GONE
            findViewById<MyButton>(R.id.bUpdate).visibility = View.VISIBLE
            // In dashboard mode the saved locations come from the logged-in user stored in the
            // session.
            val user = sessionManagement.user
            val currentUser = user.currentUser
            userLocations = currentUser.fieldLocation

        }
    }

    private fun setupCityArea() {
        // Created here, before any listener or preparedData can use it.
        httpHandler = HttpHandler(this)
        getCities()

        findViewById<MyTextView>(R.id.tvCity).setOnClickListener {
            if (::cityList.isInitialized && cityList.isNotEmpty()) {
                DialogUtils.showListPicker(this, getString(R.string.city), cityListStr,
                        OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                            selectedCity = options1
                            findViewById<MyTextView>(R.id.tvArea).setVisibility(View.VISIBLE)
                            findViewById<MyTextView>(R.id.tvArea).setText(R.string.area)
                            selectedCityArea = ""

                            // The previous city's areas are dropped at once; the area picker stays
                            // closed until this city's list answers.
                            areaList = ArrayList()
                            // The request is asynchronous, so areaListStr is rebuilt only when the
                            // response arrives; until then the area click finds areaList empty and
                            // does nothing.
                            httpHandler.getCityAreas(cityList.get(selectedCity).id, Response.Listener<JSONArray> { response ->
                                areaList = Utils.getGsonList(response.toString(), ListItem::class.java)
                                areaListStr = ArrayList()
                                for (item in areaList)
                                    areaListStr.add(item.name)
                            })
                            findViewById<MyTextView>(R.id.tvCity).text = cityListStr.get(options1)
                        })
                        .show()
            }
        }
        findViewById<MyTextView>(R.id.tvArea).setOnClickListener {

            // Areas belong to a city, so the area picker first requires a city.
            if (selectedCity == -1) {
                DialogUtils.showError(this, getString(R.string.please_select_city))
                return@setOnClickListener
            }

            if (::areaList.isInitialized && areaList.isNotEmpty()) {
                DialogUtils.showListPicker(this, getString(R.string.area), areaListStr,
                        OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                            selectedCityArea = areaList.get(options1).tid
                            findViewById<MyTextView>(R.id.tvArea).text = areaListStr.get(options1)
                            Toast.makeText(this, getString(R.string.long_click_location), Toast.LENGTH_LONG).show()
                        })
                        .show()
            }
        }
    }

    /**
     * Builds a parallel list of names, so cityListStr[i] is the name of cityList[i]; a null
     * general data or null cities leaves both lists unset.
     */
    private fun getCities() {
        if (MyApp.getGeneralData() != null) {
            if (MyApp.getGeneralData().cities != null) {
                cityList = MyApp.getGeneralData().cities
                cityListStr = ArrayList()
                for (item in cityList)
                    cityListStr.add(item.name)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Center the camera on the default area
        val jordon = LatLng(31.8354533, 35.6674418)
        // Zoom level 8 gives a regional view before the user zooms in to place a marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(jordon, 8f))
        // Both location permissions are requested; only a grant turns on the my-location layer and
        // moves its button.
        askCompactPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionResult {
            override fun permissionGranted() {
                mMap.isMyLocationEnabled = true
                val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                val locationButton = mapFragment.view?.findViewById<View>(2)
                // The move is done only when the button is found and sits in a RelativeLayout,
                // since the rules below apply only to RelativeLayout params.
                if (locationButton != null && locationButton.layoutParams is RelativeLayout.LayoutParams) {
                    // location button is inside of RelativeLayout
                    val params = locationButton.layoutParams as RelativeLayout.LayoutParams
                    // Align it to - parent bottom|left
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    // A rule value of 0 clears that rule, so the button's top and right anchoring
                    // is dropped in favour of bottom-left.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)

                    // Update margins, set to 70dp
                    val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            70f, resources.displayMetrics).toInt()
                    params.setMargins(margin, margin, margin, margin)

                    locationButton.layoutParams = params
                }
            }

            // Without the permission the map has no location layer, but long-click placement still
            // works.
            override fun permissionDenied() {}
            override fun permissionForeverDenied() {}
        })

        // Setting onLongClick handler for the map
        mMap.setOnMapLongClickListener { latLng ->
            if (selectedCity == -1) {
                DialogUtils.showError(this, getString(R.string.please_select_city))
                return@setOnMapLongClickListener
            }
            if (selectedCityArea.length == 0) {
                DialogUtils.showError(this, getString(R.string.please_select_area))
                return@setOnMapLongClickListener
            }
            // Only one unconfirmed marker exists at a time: a new long-click removes the previous
            // pending one. Confirmed markers are never removed here, because selectedMarker is set
            // to null once a location is added.
            selectedMarker?.remove()
            selectedMarker = mMap.addMarker(MarkerOptions().position(latLng))

            findViewById<MyButton>(R.id.bAddLocation).setVisibility(View.VISIBLE)
            // The listener is replaced on every long-click and captures that click's latLng, so
            // Add always saves the latest point.
            findViewById<MyButton>(R.id.bAddLocation).setOnClickListener {
                // A city picked after the long-click clears the area, which must be picked again.
                if (selectedCityArea.length == 0) {
                    DialogUtils.showError(this, getString(R.string.please_select_area))
                    return@setOnClickListener
                }

                val jsonObj = JSONObject()
                jsonObj.put("field_city", selectedCityArea)
                jsonObj.put("field_lat", latLng.latitude)
                jsonObj.put("field_lon", latLng.longitude)
                // The JSON entry is appended before addMarkerToFlowLayout appends the marker and
                // chip, keeping all three lists at the same index.
                jsonArrayLocations.put(jsonObj)

                // The chip label is the area name shown on tvArea at the time Add is pressed.
                addMarkerToFlowLayout(findViewById<MyTextView>(R.id.tvArea).text.toString(), selectedMarker)

                // The marker now belongs to the chip list; clearing the city, area and pickers
                // forces a fresh city and area choice for the next location.
                selectedMarker = null
                selectedCity = -1
                selectedCityArea = ""
                findViewById<MyButton>(R.id.bAddLocation).setVisibility(View.GONE)
                findViewById<MyTextView>(R.id.tvArea).setVisibility(View.GONE)
                findViewById<MyTextView>(R.id.tvCity).text = getString(R.string.city)
            }

        }

        if (fromDashboard) {
            // Preloading has to wait for the map, because adding markers needs mMap.
            preparedData()

        }
    }

    private fun preparedData() {
        if (userLocations != null && !userLocations!!.isEmpty()) {
            for (locationItem in userLocations!!) {
                try {
                    selectedMarker = mMap.addMarker(MarkerOptions().position(LatLng(locationItem.fieldLat.toDouble(), locationItem.fieldLon.toDouble())))
                    val jsonObj = JSONObject()
                    // The saved area id fills field_city, the same key that new entries use for
                    // their area tid.
                    jsonObj.put("field_city", locationItem.areaId)
                    jsonObj.put("field_lat", locationItem.fieldLat.toDouble())
                    jsonObj.put("field_lon", locationItem.fieldLon.toDouble())
                    jsonArrayLocations.put(jsonObj)
                    addMarkerToFlowLayout(locationItem.area, selectedMarker)
                    selectedMarker = null
                } catch (e: Exception) {
                }

            }
            findViewById<MyButton>(R.id.bUpdate).setOnClickListener {
                if (jsonArrayLocations.length() > 0) {
                    // The whole array, saved and newly added locations together, is sent in one
                    // request.
                    httpHandler.updateLocations(jsonArrayLocations, Response.Listener<JSONObject> { response ->
                        if (Utils.isSuccess(response)) {
                            // On success the activity closes when the message is dismissed, while
                            // the user info is fetched again and stored in the session so that
                            // fieldLocation reflects the update.
                            DialogUtils.showMessage(this, response).setOnDismissListener {
                                finish()
                            }
                            httpHandler.getUserInfo(Response.Listener<JSONObject> { response ->
                                sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                            })
                        }
                    })
                } else {
                    DialogUtils.showError(this, getString(R.string.please_select_one_locations))
                }
            }
        }
    }

    var selectedMarker: Marker? = null
    private var markers = ArrayList<Marker>()

    fun addMarkerToFlowLayout(area: String, marker: Marker?) {
        // Inflates one removable chip that stands for a location in the flow layout.
        val view = LayoutInflater.from(this).inflate(R.layout.location_area, null)
        val tvArea = view.findViewById<TextView>(garmetro.com.mechanic_e.R.id.tvArea)
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)

        tvArea.text = area
        // The marker is stored as the tag on both the chip and its delete icon, so each click
        // handler can find it from the clicked view.
        ivDelete.tag = marker
        view.tag = marker

        ivDelete.setOnClickListener { view ->
            try {
                val selectedMarker = view.tag as Marker
                // The position of the marker in markers is also its position in jsonArrayLocations
                // and among the flow layout's children. For example, deleting the second of three
                // locations removes index 1 from each of them and takes its marker off the map.
                for (i in markers.indices) {
                    if (selectedMarker == markers[i]) {
                        markers.removeAt(i)
                        selectedMarker.remove()
                        jsonArrayLocations.remove(i)
                        findViewById<FlowLayout>(R.id.flowLayoutLocations).removeViewAt(i)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        view.setOnClickListener { view ->
            val selectedMarker = view.tag as Marker
            // Tapping a chip pans the camera to its marker without changing the zoom.
            mMap.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.position))
        }

        // Callers pass the marker they have just placed, appended after its JSON entry so that the
        // indexes stay aligned.
        markers.add(marker!!)
        findViewById<FlowLayout>(R.id.flowLayoutLocations).addView(view)
    }

}
