/*
 * Loads the car models for the id passed in the launching intent and lets the user mark models
 * through a list or a select-all switch. When opened from the dashboard, the selection is sent to
 * the server with Update; otherwise Next carries it forward in the registration flow. selectedCars
 * is index-parallel to carModels: slot i holds carModels[i].tid when chosen, and null or ""
 * otherwise. Both are replaced only when the model request returns data, so every handler must
 * cope with an empty selection array before that.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceCategoriesActivity
import garmetro.com.mechanice.adapters.RegisterCarsMakesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import java.util.ArrayList
import java.util.Arrays

import kotlinx.android.synthetic.main.activity_add_new_car_model.*

import org.json.JSONArray
import org.json.JSONObject

class RegisterSelectACarQuoteActivity : BaseActivity() {
    private lateinit var httpHandler: HttpHandler
    lateinit var adapter: RegisterCarsMakesRVAdapter
    /**
     * Stays empty until models load, so the Update and Next checks see no slots until then.
     */
    private var selectedCars: Array<String?> = arrayOf()
    private lateinit var carModels: ArrayList<ListItem>
    private lateinit var sessionManagement: SessionManagement
    /**
     * The provider's saved car ids, read from the session user only in dashboard mode and used
     * once to pre-select matching models.
     */
    private var cars: List<String>? = null
    private var fromDashboard: Boolean = false
    private var winchOnly: Boolean = false
    private var partsOnly: Boolean = false
    private var noMechanicServices: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_car_model)
        setHeaderTitle(getString(R.string.your_cars))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        // The flag picks the mode by swapping which of the two buttons is visible; the rest of
        // onCreate wires both buttons regardless.
        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)
        if (fromDashboard) {
            bUpdate.visibility = View.VISIBLE
            bNext.visibility = View.GONE
            cars = sessionManagement.user.currentUser.carsTypes
        } else {
            bUpdate.visibility = View.GONE
            bNext.visibility = View.VISIBLE
            winchOnly = intent.getBooleanExtra(Constants.INTENT_ONLY_WINCH, false)
            partsOnly = intent.getBooleanExtra(Constants.INTENT_ONLY_PARTS, false)
            noMechanicServices = intent.getBooleanExtra(Constants.INTENT_NO_MECHANIC_SERVICES, false)
        }
        switchSelectAll.setOnCheckedChangeListener { _, isChecked ->
            var i = 0
            // The models and their slots exist only after the car model request returns data, so
            // toggling before that, or after an empty response, does nothing.
            if (::carModels.isInitialized) {
                // Indexing carModels by the selectedCars position is valid only because both are
                // set together from the same response and so have equal length.
                for (item in selectedCars) {
                    if (isChecked) {
                        selectedCars[i] = carModels[i].tid
                    } else {
                        // Deselected slots hold "" rather than null; the filters below and
                        // carsAreSelected treat both as unselected.
                        selectedCars[i] = ""
                    }
                    i++
                }
                adapter.notifyDataSetChanged()
            }
        }
        // A null or empty response leaves carModels uninitialized and selectedCars empty, so the
        // list stays blank and neither button sends anything.
        httpHandler.getCarYearModel(intent.getStringExtra(Constants.INTENT_ID), Response.Listener {
            if (it != null && it.length() > 0) {
                carModels = Utils.getGsonList(it.toString(), ListItem::class.java) as ArrayList<ListItem>
                // A fresh all-null array replaces any earlier slots, so selections made before a
                // reload are lost.
                selectedCars = arrayOfNulls<String?>(carModels.size)
                // Pre-select the cars the provider already has
                if (cars != null) {
                    // Each model is matched against every saved id; for example, saved ["3","9"]
                    // with model tids ["9","4"] gives slots ["9", null].
                    for ((i, item) in carModels.withIndex()) {
                        cars!!
                                .filter { it == item.tid }
                                .forEach { selectedCars[i] = item.tid }
                    }
                }
                // A tap flips one slot between its model tid and "" and redraws only that row.
                adapter = RegisterCarsMakesRVAdapter(this, selectedCars, object : ViewClick {
                    override fun onClick(position: Int) {
                        if (selectedCars[position] == null || selectedCars[position]!!.isEmpty()) {
                            selectedCars[position] = carModels[position].tid
                            adapter.notifyItemChanged(position)
                        } else {
                            selectedCars[position] = ""
                            adapter.notifyItemChanged(position)
                        }
                    }
                })
                rvCarModel.adapter = adapter
                // The adapter is attached before the items are added, and the click callback reads
                // the selectedCars and carModels fields set just above.
                adapter.addItems(carModels)
            }
        })
        bUpdate.setOnClickListener {
            // No slots until the models load: nothing is sent, so the saved cars are kept.
            if (selectedCars.isNotEmpty()) httpHandler.updateProviderCars(generateJSONArray(selectedCars), Response.Listener<JSONObject> {
                // On success the message is shown and the screen closes when it is dismissed. The
                // user info is fetched again at the same time and stored in the session, so a
                // later visit pre-selects the updated cars.
                if (Utils.isSuccess(it)) {
                    DialogUtils.showMessage(this, it).setOnDismissListener { finish() }
                    httpHandler.getUserInfo(Response.Listener<JSONObject> {
                        sessionManagement.updateUser(Utils.getModel(it.toString(), User::class.java))
                    })
                }
            })
        }
        bNext.setOnClickListener {
            Arrays.toString(selectedCars)
            if (carsAreSelected()) {
                val intent: Intent
                // The flags are read again from the launching intent, and the first true one in
                // the order winch, parts, no-mechanic picks the next screen. If none is true, the
                // next screen is service category selection.
                val winch = getIntent().getBooleanExtra(Constants.INTENT_ONLY_WINCH, false)
                val parts = getIntent().getBooleanExtra(Constants.INTENT_ONLY_PARTS, false)
                val noMechanic = getIntent().getBooleanExtra(Constants.INTENT_NO_MECHANIC_SERVICES, false)
                if (winch) {
                    intent = Intent(this, GarageLocationMapsActivity::class.java)
                    // Only the winch path adds the car ids and service types to the form and sends
                    // it as INTENT_JSON. INTENT_OBJECT is still forwarded below as the original
                    // unchanged string.
                    val registration = generateRegistration(JSONObject(getIntent().getStringExtra(Constants.INTENT_OBJECT)), selectedCars, getIntent().getStringArrayExtra(Constants.INTENT_LIST))
                    intent.putExtra(Constants.INTENT_JSON, registration.toString())
                } else if (parts) {
                    intent = Intent(this, RegisterGarageTimingActivity::class.java)
                } else if (noMechanic) {
                    intent = Intent(this, RegisterGarageTimingActivity::class.java)
                } else {
                    intent = Intent(this, SelectServiceCategoriesActivity::class.java)
                    intent.putExtra(Constants.INTENT_BOOLEAN, true)
                }

                // Null slots and "" from deselected models are dropped; for example
                // [null, "7", ""] becomes ["7"].
                intent.putExtra(Constants.INTENT_LIST2, generateStringList2(selectedCars))
                // Both the service type list and the form string are passed through exactly as
                // received, so the following screens see the same inputs.
                intent.putExtra(Constants.INTENT_LIST, getIntent().getStringArrayExtra(Constants.INTENT_LIST))
                intent.putExtra(Constants.INTENT_OBJECT, getIntent().getStringExtra(Constants.INTENT_OBJECT))
                startActivity(intent)
            } else {
                DialogUtils.showError(this, getString(R.string.please_select_1_item))
            }
        }
    }

    /**
     * Copies every selected id into a JSON array in selection order, leaving out null slots and
     * empty strings from cleared slots.
     */
    fun generateJSONArray(selectedCars: Array<String?>): JSONArray {
        val array = JSONArray()
        selectedCars
                .filter { !it.isNullOrEmpty() }
                .forEach { array.put(it) }
        return array
    }

    /**
     * Writes into the given form object and returns that same object. For example, cars [null,"7"]
     * and types ["a",""] add field_cars_types ["7"] and field_garage_type ["a"].
     */
    private fun generateRegistration(registrationForm: JSONObject, selectedItems: Array<String?>?, serviceTypes: Array<String?>?): JSONObject {
        registrationForm.put("field_cars_types", JSONArray(generateStringList2(selectedItems)))
        registrationForm.put("field_garage_type", JSONArray(generateStringList(serviceTypes)))
        return registrationForm
    }

    private fun generateStringList2(strings: Array<String?>?): ArrayList<String> {
        val stringList = ArrayList<String>(0)
        // Throws if the array is null; callers pass the selected car slots.
        strings!!
                .filter { !it.isNullOrEmpty() }
                .forEach { stringList.add(it!!) }
        return stringList
    }

    /**
     * Uses the same filtering as generateStringList2 and is applied to the service types. A null
     * array throws at the !! rather than producing an empty list.
     */
    private fun generateStringList(strings: Array<String?>?): ArrayList<String> {
        val stringList = ArrayList<String>(0)
        strings!!
                .filter { !it.isNullOrEmpty() }
                .forEach { stringList.add(it!!) }
        return stringList
    }

    /**
     * True when at least one slot holds a non-empty id; null and "" both count as unselected, and
     * before the models load there are no slots.
     */
    private fun carsAreSelected(): Boolean {
        return selectedCars
                .any { !it.isNullOrEmpty() }
    }
}
