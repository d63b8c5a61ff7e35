/*
 * Lets a towing provider choose the cities and areas they serve, either during registration or
 * later from the dashboard. The city list comes from the app's general data, and the adapter is
 * built only after a fresh user profile arrives, so the stored cities can be pre-checked. Tapping
 * a city opens the areas screen with request code 123. Its result is stored per city in two
 * parallel maps and marks that city's row. Save forwards the collected area ids to the
 * garage-timing registration step, while Update merges them with the stored areas and posts them
 * to the server.
 */
package garmetro.com.mechanice.activities.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterGarageTimingActivity
import garmetro.com.mechanice.adapters.TowingLocationCitiesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CitiesItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import kotlinx.android.synthetic.main.activity_select_service_categories.*
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays

class SelectTowingLocationCitiesActivity : BaseActivity() {

    /**
     * One slot per city position; null means nothing picked. A slot holds the city id when
     * pre-checked from the profile, or the last non-empty area id after the areas screen returns.
     */
    private lateinit var checkedIndecies: Array<String?>
    private lateinit var citiesAdapter: TowingLocationCitiesRVAdapter
    private lateinit var citiesItem: List<CitiesItem>

    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement

    /**
     * Area ids already saved for the user, in dashboard mode. Update merges new picks into this
     * list, and onActivityResult removes areas that were unticked.
     */
    var selectedAreaInCity: ArrayList<String>? = null
    private var fromProviderRegister = false
    private var fromDashboard = false
    /**
     * Maps a city id to the area ids returned for it; each result replaces that city's previous
     * entry.
     */
    private lateinit var hashMap: HashMap<String, Array<String>>
    /**
     * Area names, keyed the same way as hashMap.
     */
    private lateinit var hashMapName: HashMap<String, Array<String>>
    private var selectedPosition = -1

    private var firstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_categories)

        setHeaderTitle(getString(R.string.cities_you_provide))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        hashMap = HashMap()
        hashMapName = HashMap()
        fromProviderRegister = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN2, false)

        // The dashboard opens this screen to edit saved data, so only Update is shown there; the
        // other flows only show Save.
        if (fromDashboard) {
            bSave.visibility = View.GONE
            bUpdate.visibility = View.VISIBLE
            selectedAreaInCity = ArrayList(0)
            selectedAreaInCity = sessionManagement.user.currentUser.fieldTowingLocationAreas
        } else {
            bSave.visibility = View.VISIBLE
            bUpdate.visibility = View.GONE
        }

        // The title set above stays only for the plain case of neither flag being set. That case
        // switches it to services, and either flag switches it to available_Area.
        if (!fromDashboard && !fromProviderRegister)
            setHeaderTitle(getString(R.string.services))

        if (fromProviderRegister || fromDashboard) {
            setHeaderTitle(getString(R.string.available_Area))
            tvDesc1.text = getString(R.string.select_area_specialized_in)
            tvDesc2.text = getString(R.string.towing_area_desc2)
        }

        // Must run before the profile request below, because its callback sizes checkedIndecies
        // and builds the adapter from citiesItem.
        getCities()

        httpHandler.getUserInfo(Response.Listener { response ->
            if (response != null && response.length() > 0) {
                val model = Utils.getModel(response.toString(), User::class.java)
                sessionManagement.updateUser(model)

                // Created only inside this callback. onActivityResult can write to it safely
                // because requests to the areas screen only start from rows of the adapter built
                // here.
                checkedIndecies = Array<String?>(citiesItem.size, init = { _ -> null })

                // Pre-check the cities already stored for the user
                if (fromDashboard) {
                    var currentCities: List<String>? = null
                    try {
                        val user = SessionManagement(this).user
                        currentCities = user.currentUser.fieldTowingLocationCities
                        selectedAreaInCity = SessionManagement(this).user.currentUser.fieldTowingLocationAreas
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Checks every city against every stored id. For example, with cities [c1, c2,
                    // c3] and stored [c3], only slot 2 gets "c3".
                    if (currentCities != null && currentCities.isNotEmpty()) {
                        for (i in citiesItem.indices) {
                            for (id in currentCities) {
                                if (citiesItem[i].id == id) {
                                    checkedIndecies[i] = citiesItem[i].id
                                }
                            }
                        }
                    }
                }

                // The adapter gets the same array that onActivityResult later fills before calling
                // notifyDataSetChanged.
                citiesAdapter = TowingLocationCitiesRVAdapter(this, checkedIndecies, object : ViewClick {
                    override fun onClick(position: Int) {
                        selectedPosition = position
                        val intent = Intent(this@SelectTowingLocationCitiesActivity, SelectTowingLocationAreasActivity::class.java)
                        intent.putExtra(Constants.INTENT_ID, citiesItem[position].id)
                        // Earlier picks for this city are sent back, so the areas screen can
                        // reopen with them.
                        if (hashMap.containsKey(citiesItem[position].id)) {
                            intent.putExtra(Constants.INTENT_LIST, hashMap[citiesItem[position].id])
                            intent.putExtra(Constants.INTENT_LIST2, hashMapName[citiesItem[position].id])
                        }
                        intent.putExtra(Constants.INTENT_BOOLEAN, fromDashboard)
                        startActivityForResult(intent, 123)
                    }
                })
                rvServicesCategories.adapter = citiesAdapter
                citiesAdapter.addItems(citiesItem as ArrayList<CitiesItem>)
            }
        })

        bUpdate.setOnClickListener {
            // This branch sends only the ids gathered in this session, without merging stored
            // areas.
            if (!fromDashboard) {
                var selection = ""
                // The loop stops at the first city with a non-empty selection. selection stays "" only
                // when no city has one, and that case is rejected.
                for ((key, value) in hashMap) {
                    Log.e("SAVE BUTTON", "$key ${Arrays.toString(value)}")
                    selection = allIsFalse(value)
                    if (selection.isNotEmpty())
                        break
                }
                if (selection.isEmpty()) {
                    DialogUtils.showError(this, getString(R.string.please_select_service))
                    return@setOnClickListener
                }
                val jsonObject = JSONObject()

                val finalList = ArrayList<String>(0)

                var number = 1
                for ((key, value) in hashMap) {
                    if (value != null) {
                        for (id in value) {
                            if (!id.isNullOrEmpty()) {
                                // Keys run from 1 in map iteration order. For example, picks [x,
                                // y] and [z] log as {"1":"x","2":"y","3":"z"}.
                                jsonObject.put((number++).toString(), id)
                                finalList.add(id)
                            }
                        }
                    }
                }

                val areaNames = ArrayList<String>(0)
                for ((key, value) in hashMapName) {
                    if (value != null) {
                        for (id_name in value) {
                            if (!id_name.isNullOrEmpty()) {
                                areaNames.add(id_name)
                            }
                        }
                    }
                }

                Log.e("submit items", jsonObject.toString())
                httpHandler.updateTowingArea(getJSONArray(finalList), Response.Listener { response ->
                    if (Utils.isSuccess(response)) {
                        DialogUtils.showMessage(this, response)
                        // Reloads the profile so the session reflects what the server saved.
                        httpHandler.getUserInfo(Response.Listener { response ->
                            sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                        })
                    }
                })
            } else {
                // The request is rejected only when there are neither stored areas nor any city
                // visited on this screen.
                if ((selectedAreaInCity.isNullOrEmpty())) {
                    if (hashMap.isEmpty()) {
                        DialogUtils.showError(this, getString(R.string.please_select_service))
                        return@setOnClickListener
                    }
                }
                val finalList = ArrayList<String>(0)
                if (selectedAreaInCity == null)
                    selectedAreaInCity = ArrayList<String>(0)

                for ((key, value) in hashMap) {
                    if (value != null) {
                        for (id in value) {
                            if (!id.isNullOrEmpty()) {
                                finalList.add(id)
                            }
                        }
                    }
                }

                // Merges without duplicates. For example, stored [a1, a2] plus new picks [a2, a3]
                // gives [a1, a2, a3].
                if (finalList.isNotEmpty())
                    for (e in finalList) {
                        if (!selectedAreaInCity!!.contains(e))
                            selectedAreaInCity!!.add(e)
                    }

                // Still empty when the visited cities returned only blank ids and nothing was
                // stored.
                if (selectedAreaInCity!!.isEmpty()) {
                    DialogUtils.showError(this, getString(R.string.please_select_service))
                    return@setOnClickListener
                }

                httpHandler.updateTowingArea(getJSONArray(selectedAreaInCity!!), Response.Listener { response ->
                    if (Utils.isSuccess(response)) {
                        DialogUtils.showMessage(this, response)
                                .setOnDismissListener {
                                    // Closes the screen only after the user dismisses the success
                                    // message.
                                    finish()
                                }
                        httpHandler.getUserInfo(Response.Listener { response ->
                            sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                        })
                    }
                })
            }
        }

        bSave.setOnClickListener {
            // Uses the same first-non-empty check as the update branch.
            var selection = ""
            for ((key, value) in hashMap) {
                Log.e("SAVE BUTTON", "$key ${Arrays.toString(value)}")
                selection = allIsFalse(value)
                if (selection.isNotEmpty())
                    break
            }
            if (selection.isEmpty()) {
                DialogUtils.showError(this, getString(R.string.please_select_service))
                return@setOnClickListener
            }
            val jsonObject = JSONObject()

            val finalList = ArrayList<String>(0)

            var number = 1
            for ((key, value) in hashMap) {
                if (value != null) {
                    for (id in value) {
                        if (!id.isNullOrEmpty()) {
                            jsonObject.put((number++).toString(), id)
                            finalList.add(id)
                        }
                    }
                }
            }

            val areaNames = ArrayList<String>(0)
            for ((key, value) in hashMapName) {
                if (value != null) {
                    for (id_name in value) {
                        if (!id_name.isNullOrEmpty()) {
                            areaNames.add(id_name)
                        }
                    }
                }
            }

            Log.e("submit items", jsonObject.toString())

            // Registration continues to the timing step. It carries forward the extras this screen
            // received, plus the chosen area ids under INTENT_JSON.
            if (fromProviderRegister) {
                val intent = Intent(this, RegisterGarageTimingActivity::class.java)
                intent.putExtra(Constants.INTENT_LIST2, getIntent().getSerializableExtra(Constants.INTENT_LIST2))
                intent.putExtra(Constants.INTENT_LIST, getIntent().getStringArrayExtra(Constants.INTENT_LIST))
                intent.putExtra(Constants.INTENT_OBJECT, getIntent().getStringExtra(Constants.INTENT_OBJECT))
                intent.putExtra(Constants.INTENT_JSON, finalList)
                startActivity(intent)
                return@setOnClickListener
            }
        }
    }

    /**
     * Copies the strings in list order and skips null entries.
     */
    fun getJSONArray(arrayList: ArrayList<String>): JSONArray {
        val jsonArray = JSONArray()
        for (s in arrayList) {
            if (s != null)
                jsonArray.put(s)
        }
        return jsonArray
    }

    private fun getCities() {
        // citiesItem stays unassigned when general data or its city list is missing.
        if (MyApp.getGeneralData() != null) {
            if (MyApp.getGeneralData().cities != null) {
                citiesItem = MyApp.getGeneralData().cities
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            data?.let {
                val cityID = it.getStringExtra(Constants.INTENT_ID)
                val selectedIndecies = it.getStringArrayExtra(Constants.INTENT_LIST)
                val area_names = it.getStringArrayExtra(Constants.INTENT_LIST2)
                val deselectedAreaIds = it.getStringArrayExtra(Constants.INTENT_LIST3)

                // Drop the areas unticked on the areas screen before the new selection is stored
                if (fromDashboard) {
                    if (deselectedAreaIds != null && deselectedAreaIds.isNotEmpty()) {
                        for (id in deselectedAreaIds) {
                            if (!id.isNullOrEmpty()) {
                                if (selectedAreaInCity != null && selectedAreaInCity!!.contains(id)) {
                                    selectedAreaInCity!!.remove(id)
                                }
                            }
                        }
                    }
                }

                // Replaces the city's earlier selection entirely rather than adding to it.
                hashMap[cityID] = selectedIndecies
                hashMapName[cityID] = area_names

                val position = getPositionFromID(cityID)
                if (position != -1) {
                    // The slot gets the last non-empty area id, or "" when the city now has no
                    // areas.
                    checkedIndecies[position] = allIsFalse(selectedIndecies)
                    firstRun = false
                    // The whole list is redrawn, though only one slot changed.
                    citiesAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns the last non-null, non-empty entry, or "" when the array is null or has none. For
     * example, ["", "a3", "", "a9", ""] gives "a9". Callers treat "" as nothing being selected.
     */
    fun allIsFalse(selectedIndecies: Array<String>?): String {
        var holder = ""
        if (selectedIndecies != null) {
            for (eachIndex in selectedIndecies) {
                if (!eachIndex.isNullOrEmpty())
                    holder = eachIndex
            }
        }
        return holder
    }

    /**
     * Linear search by id that returns the first matching position, or -1 so the caller leaves the
     * checked state alone.
     */
    private fun getPositionFromID(cityID: String): Int {
        for ((i, city) in citiesItem.withIndex()) {
            if (city.id == cityID)
                return i
        }
        return -1
    }
}
