/*
 * Lets a garage provider choose working days and a from/to time for each day, in one of two modes
 * picked by the Constants.INTENT_BOOLEAN extra. In edit mode (reached from the dashboard) it
 * preloads the stored user's days and times, posts the edited timing through HttpHandler,
 * refreshes the stored user and closes after a message dialog. In registration mode it validates
 * the choices, merges them into the registration JSON carried in the intent extras, and opens
 * GarageLocationMapsActivity with the result. Seven boolean flags hold which days are selected,
 * and the day-row listeners change them. The chosen times exist only as text in the From/To
 * TextViews, which checkDays and both payload builders read back.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.volley.Response
import com.bigkoo.pickerview.OptionsPickerView

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CurrentUser
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import kotlinx.android.synthetic.main.activity_register_garage_timing.*

import org.json.JSONArray
import org.json.JSONObject

class RegisterGarageTimingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Selection flags, one per day, changed only by the day-row listeners in setListeners,
     * including the performClick calls during edit-mode preload. checkDays, generateDaysList and
     * both payload builders read these flags, never the checkmark images.
     */
    var sundayChecked = false
    var mondayChecked = false
    var tuesdayChecked = false
    var wednesdayChecked = false
    var thursdayChecked = false
    var fridayChecked = false
    var saturdayChecked = false

    /**
     * Both handlers are created in onCreate before any listener that uses them can fire.
     */
    lateinit var sessionManagement: SessionManagement
    lateinit var httpHandler: HttpHandler

    /**
     * Holds the picker opened most recently. The fourteen onClick branches share it so that each
     * select callback can dismiss its own picker.
     */
    private var timePicker: OptionsPickerView<*>? = null
    /**
     * Assigned only in edit mode, from the session's stored user.
     */
    private var user: CurrentUser? = null

    /**
     * False when the extra is absent, so a plain launch opens registration mode.
     */
    private var fromDashboard: Boolean = false

    /**
     * Filled in onCreate from the shared general data. The pickers in onClick read workingTimes
     * from MyApp directly on every tap.
     */
    var timing: ArrayList<String> = ArrayList(0)

    /**
     * Builds the screen, wires the listeners, then branches on the mode. Edit mode shows bUpdate
     * and preloads the saved timing. Registration mode shows bDone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_garage_timing)
        setHeaderTitle(getString(R.string.working_days_hours))
        timing = MyApp.getGeneralData().workingTimes as ArrayList<String>
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)

        fromDashboard = intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false)

        // Must run before the preload below: performClick only flips a day's flag and shows its
        // checkmark once the row listener is attached.
        setListeners()
        if (fromDashboard) {
            bDone.visibility = View.GONE
            bUpdate.visibility = View.VISIBLE

            user = sessionManagement.user.currentUser
            // Each stored entry is trimmed and compared with a three-letter code, case-sensitively
            // because ignoreCase is false. For example, " mon " matches mon but "Mon" matches
            // nothing. performClick toggles the day, so each code is expected to appear only once.
            if (user!!.getFieldWorkingDays() != null) {
                for (item in user!!.getFieldWorkingDays()) {
                    if (item.trim().equals("sun", false)) {
                        llSunday.performClick()
                        // The saved times go straight into the TextViews. Because the builders
                        // read those views, unchanged days are sent back with their stored values.
                        tvSundayFrom.text = user!!.getFieldSunWorkingTime()
                        tvSundayTo.text = user!!.getFieldSunWorkingTimeEnd()
                    }
                    if (item.trim().equals("mon", false)) {
                        llMonday.performClick()
                        tvMondayFrom.text = user!!.getFieldMonWorkingTime()
                        tvMondayTo.text = user!!.getFieldMonWorkingTimeEnd()
                    }
                    if (item.trim().equals("tue", false)) {
                        llTuesday.performClick()
                        tvTuesdayFrom.text = user!!.getFieldTueWorkingTime()
                        tvTuesdayTo.text = user!!.getFieldTueWorkingTimeEnd()
                    }
                    if (item.trim().equals("wed", false)) {
                        llWednesday.performClick()
                        tvWednesdayFrom.text = user!!.getFieldWedWorkingTime()
                        tvWednesdayTo.text = user!!.getFieldWedWorkingTimeEnd()
                    }
                    if (item.trim().equals("thu", false)) {
                        llThursday.performClick()
                        tvThursdayFrom.text = user!!.getFieldThuWorkingTime()
                        tvThursdayTo.text = user!!.getFieldThuWorkingTimeEnd()
                    }
                    if (item.trim().equals("fri", false)) {
                        llFriday.performClick()
                        tvFridayFrom.text = user!!.getFieldFriWorkingTime()
                        tvFridayTo.text = user!!.getFieldFriWorkingTimeEnd()
                    }
                    if (item.trim().equals("sat", false)) {
                        llSaturday.performClick()
                        tvSaturdayFrom.text = user!!.getFieldSatWorkingTime()
                        tvSaturdayTo.text = user!!.getFieldSatWorkingTimeEnd()
                    }
                }
            }
            // Edit-mode save. It sends only the timing fields built from the current flags and
            // TextViews.
            bUpdate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val json = generateUpdatedTiming()
                    httpHandler.updateTiming(json, object : Response.Listener<JSONObject> {
                        override fun onResponse(json: JSONObject) {
                            // Only a success response refreshes the stored user and closes the
                            // screen.
                            if (Utils.isSuccess(json)) {
                                // Fetches the profile again and replaces the session copy with the
                                // parsed User. This call is not awaited, so the response may
                                // arrive after the dialog is dismissed and the activity has
                                // finished.
                                httpHandler.getUserInfo(object : Response.Listener<JSONObject> {
                                    override fun onResponse(json: JSONObject) {
                                        sessionManagement.updateUser(Utils.getModel(json.toString(), User::class.java))
                                    }
                                })
                                // Shows the server's message and calls finish() only when the
                                // dialog is dismissed, so the user sees the result before leaving.
                                DialogUtils.showMessage(this@RegisterGarageTimingActivity, json).setOnDismissListener(object : DialogInterface.OnDismissListener{
                                    override fun onDismiss(di: DialogInterface) {
                                        finish()
                                    }
                                })
                            }
                        }
                    })
                }
            })
        } else {
            // Registration mode. The earlier registration screens pass the collected data as
            // extras, and this button adds the timing to it.
            bDone.visibility = View.VISIBLE
            bUpdate.visibility = View.GONE
            bDone.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Extras are read at tap time: INTENT_LIST2 carries car types, INTENT_LIST the
                    // service type array, INTENT_OBJECT the registration form as a JSON string,
                    // and INTENT_JSON the service ids.
                    val carsType = intent.getSerializableExtra(Constants.INTENT_LIST2) as ArrayList<String>?
                    val serviceTypes = intent.getStringArrayExtra(Constants.INTENT_LIST)
                    // The form is parsed again on every tap. generateRegistration writes into this
                    // object, so a tap rejected by checkDays never leaves fields behind for the
                    // next tap.
                    val json = JSONObject(intent.getStringExtra(Constants.INTENT_OBJECT))
                    val servicesId = intent.getSerializableExtra(Constants.INTENT_JSON) as ArrayList<String>?
                    if (checkDays()) {
                        val registration = generateRegistration(json, carsType, serviceTypes, servicesId)
                        val mapsIntent = Intent(this@RegisterGarageTimingActivity, GarageLocationMapsActivity::class.java)
                        // The merged form travels on as a string under INTENT_JSON, the same key
                        // this screen reads its service ids from.
                        mapsIntent.putExtra(Constants.INTENT_JSON, registration.toString())
                        startActivity(mapsIntent)
                    }
                }

            })
        }
    }

    /**
     * Attaches a toggle listener to each of the seven day rows. Each toggle flips its flag and
     * shows or clears the check icon. The fourteen From/To rows are routed to this activity's
     * onClick. Unchecking a day leaves its times on screen, but the builders skip unchecked days,
     * so those times are not sent.
     */
    private fun setListeners() {
        llSunday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (sundayChecked) {
                    // Resource id 0 removes the image, so the row appears unchecked again.
                    ivSunday.setImageResource(0)
                    sundayChecked = false
                } else {
                    sundayChecked = true
                    ivSunday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llMonday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mondayChecked) {
                    ivMonday.setImageResource(0)
                    mondayChecked = false
                } else {
                    mondayChecked = true
                    ivMonday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llTuesday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (tuesdayChecked) {
                    ivTuesday.setImageResource(0)
                    tuesdayChecked = false
                } else {
                    tuesdayChecked = true
                    ivTuesday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llWednesday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (wednesdayChecked) {
                    ivWednesday.setImageResource(0)
                    wednesdayChecked = false
                } else {
                    wednesdayChecked = true
                    ivWednesday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llThursday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (thursdayChecked) {
                    ivThursday.setImageResource(0)
                    thursdayChecked = false
                } else {
                    thursdayChecked = true
                    ivThursday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llFriday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (fridayChecked) {
                    ivFriday.setImageResource(0)
                    fridayChecked = false
                } else {
                    fridayChecked = true
                    ivFriday.setImageResource(R.drawable.ic_check)
                }
            }
        })
        llSaturday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (saturdayChecked) {
                    ivSaturday.setImageResource(0)
                    saturdayChecked = false
                } else {
                    saturdayChecked = true
                    ivSaturday.setImageResource(R.drawable.ic_check)
                }
            }
        })

        // All time rows share one handler, which picks the day and the From or To side from the
        // view id.
        llSundayFrom.setOnClickListener(this)
        llSundayTo.setOnClickListener(this)
        llMondayFrom.setOnClickListener(this)
        llMondayTo.setOnClickListener(this)
        llTuesdayFrom.setOnClickListener(this)
        llTuesdayTo.setOnClickListener(this)
        llWednesdayFrom.setOnClickListener(this)
        llWednesdayTo.setOnClickListener(this)
        llThursdayFrom.setOnClickListener(this)
        llThursdayTo.setOnClickListener(this)
        llFridayFrom.setOnClickListener(this)
        llFridayTo.setOnClickListener(this)
        llSaturdayFrom.setOnClickListener(this)
        llSaturdayTo.setOnClickListener(this)
    }

    /**
     * Builds the edit-mode payload: the ordered day codes, plus start and end keys for each
     * checked day only. For example, with only Monday checked and From/To showing A and B, the
     * result is
     * {"field_working_days":["mon"],"field_mon_working_time":"A","field_mon_working_time_end":"B"}.
     * Times are sent as displayed, so a time that was never picked goes out as an empty string.
     */
    fun generateUpdatedTiming(): JSONObject {
        val json = JSONObject()
        json.put("field_working_days", generateDaysList())
        if (sundayChecked) {
            json.put("field_sun_working_time", tvSundayFrom.text.toString())
            json.put("field_sun_working_time_end", tvSundayTo.text.toString())
        }
        if (mondayChecked) {
            json.put("field_mon_working_time", tvMondayFrom.text.toString())
            json.put("field_mon_working_time_end", tvMondayTo.text.toString())
        }
        if (tuesdayChecked) {
            json.put("field_tue_working_time", tvTuesdayFrom.text.toString())
            json.put("field_tue_working_time_end", tvTuesdayTo.text.toString())
        }
        if (wednesdayChecked) {
            json.put("field_wed_working_time", tvWednesdayFrom.text.toString())
            json.put("field_wed_working_time_end", tvWednesdayTo.text.toString())
        }
        if (thursdayChecked) {
            json.put("field_thu_working_time", tvThursdayFrom.text.toString())
            json.put("field_thu_working_time_end", tvThursdayTo.text.toString())
        }
        if (fridayChecked) {
            json.put("field_fri_working_time", tvFridayFrom.text.toString())
            json.put("field_fri_working_time_end", tvFridayTo.text.toString())
        }
        if (saturdayChecked) {
            json.put("field_sat_working_time", tvSaturdayFrom.text.toString())
            json.put("field_sat_working_time_end", tvSaturdayTo.text.toString())
        }
        return json
    }

    /**
     * Checks the days in order from Sunday to Saturday. The first checked day that is missing a
     * From or To time shows an error naming that day and stops the check, so the user sees only
     * one error at a time. If every day passes, it still fails when no day was selected at all.
     */
    private fun checkDays(): Boolean {

        // counts the unchecked days; all seven unchecked means nothing was selected
        var dayNotAdded = 0
        if (sundayChecked) {
            if (tvSundayFrom.text.toString().trim().isEmpty() || tvSundayTo.text.toString().isEmpty()) {
                // please_enter_day_timing is a format string, and the localized day name is
                // inserted into it.
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.sunday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (mondayChecked) {
            // Example: Monday checked with an empty To. The error names monday and returns false
            // before Tuesday is looked at.
            if (tvMondayFrom.text.toString().trim().isEmpty() || tvMondayTo.text.trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.monday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (tuesdayChecked) {
            if (tvTuesdayFrom.text.toString().trim().isEmpty() || tvTuesdayTo.text.toString().trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.tuesday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (wednesdayChecked) {
            if (tvWednesdayFrom.text.toString().trim().isEmpty() || tvWednesdayTo.text.toString().trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.wednesday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (thursdayChecked) {
            if (tvThursdayFrom.text.toString().trim().isEmpty() || tvThursdayTo.text.toString().trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.thursday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (fridayChecked) {
            if (tvFridayFrom.text.toString().trim().isEmpty() || tvFridayTo.text.toString().trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.friday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        if (saturdayChecked) {
            if (tvSaturdayFrom.text.toString().trim().isEmpty() || tvSaturdayTo.text.toString().trim().isEmpty()) {
                DialogUtils.showError(this, String.format(getString(R.string.please_enter_day_timing), getString(R.string.saturday)))
                return false
            }
        } else {
            dayNotAdded++
        }
        // The count reaches 7 only when all seven flags are false. With Monday alone checked and
        // timed, the count ends at 6 and the check passes.
        if (dayNotAdded == 7) {
            DialogUtils.showError(this, getString(R.string.please_select_one_day))
            return false
        } else
            return true
    }

    /**
     * Writes the car types, garage type, service ids, ordered day codes and per-day times into the
     * given form, then returns that same object. JSONObject.put replaces any existing key with the
     * same name, so keys already in the form are overwritten.
     */
    private fun generateRegistration(registrationForm: JSONObject, carIds: ArrayList<String>?,
                                     serviceTypes: Array<String?>?, servicesId: ArrayList<String>?): JSONObject {
        // A null car list becomes an empty JSON array, because generateStringList accepts null.
        registrationForm.put("field_cars_types", generateStringList(carIds))
        registrationForm.put("field_garage_type", generateString(serviceTypes))
        registrationForm.put("field_mechanic_e_services", generateStringList(servicesId))
        // Uses the same day codes as the edit-mode payload and the onCreate preload, so
        // registration and later edits agree on the format.
        registrationForm.put("field_working_days", generateDaysList())

        // As in generateUpdatedTiming, a day's time keys are added only when that day is checked.
        if (sundayChecked) {
            registrationForm.put("field_sun_working_time", tvSundayFrom.text.toString())
            registrationForm.put("field_sun_working_time_end", tvSundayTo.text.toString())
        }
        if (mondayChecked) {
            registrationForm.put("field_mon_working_time", tvMondayFrom.text.toString())
            registrationForm.put("field_mon_working_time_end", tvMondayTo.text.toString())
        }
        if (tuesdayChecked) {
            registrationForm.put("field_tue_working_time", tvTuesdayFrom.text.toString())
            registrationForm.put("field_tue_working_time_end", tvTuesdayTo.text.toString())
        }
        if (wednesdayChecked) {
            registrationForm.put("field_wed_working_time", tvWednesdayFrom.text.toString())
            registrationForm.put("field_wed_working_time_end", tvWednesdayTo.text.toString())
        }
        if (thursdayChecked) {
            registrationForm.put("field_thu_working_time", tvThursdayFrom.text.toString())
            registrationForm.put("field_thu_working_time_end", tvThursdayTo.text.toString())
        }
        if (fridayChecked) {
            registrationForm.put("field_fri_working_time", tvFridayFrom.text.toString())
            registrationForm.put("field_fri_working_time_end", tvFridayTo.text.toString())
        }
        if (saturdayChecked) {
            registrationForm.put("field_sat_working_time", tvSaturdayFrom.text.toString())
            registrationForm.put("field_sat_working_time_end", tvSaturdayTo.text.toString())
        }
        return registrationForm
    }

    /**
     * Converts the service type array to JSON and skips null and empty (unticked) entries. For
     * example, ["a", null, "", "b"] becomes ["a","b"].
     */
    private fun generateString(serviceTypes: Array<String?>?): JSONArray {
        val jsonArray = JSONArray()
        // Unlike generateStringList, this requires a non-null array: the !! throws
        // NullPointerException when the extra was missing.
        for (service in serviceTypes!!)
            service?.takeIf { it.isNotEmpty() }?.let {
                jsonArray.put(service)
            }
        return jsonArray
    }

    /**
     * Always lists the codes in Sunday-to-Saturday order, whatever order the rows were tapped in.
     * For example, tapping Friday and then Monday gives ["mon","fri"]. An empty array means no day
     * is checked.
     */
    private fun generateDaysList(): JSONArray {
        val jsonArray = JSONArray()
        if (sundayChecked) {
            jsonArray.put("sun")
        }
        if (mondayChecked) {
            jsonArray.put("mon")
        }
        if (tuesdayChecked) {
            jsonArray.put("tue")
        }
        if (wednesdayChecked) {
            jsonArray.put("wed")
        }
        if (thursdayChecked) {
            jsonArray.put("thu")
        }
        if (fridayChecked) {
            jsonArray.put("fri")
        }
        if (saturdayChecked) {
            jsonArray.put("sat")
        }
        return jsonArray
    }

    /**
     * Copies the list into a JSON array, keeping its order and any duplicates. A null list gives
     * an empty array.
     */
    private fun generateStringList(list: ArrayList<String>?): JSONArray {
        val jsonArray = JSONArray()
        if (list != null)
            for (element in list)
                element?.let {
                    jsonArray.put(element)
                }
        return jsonArray
    }

    /**
     * Handles all fourteen From/To rows. Taps on a day that is not checked are ignored, so times
     * can only be picked for selected days. The view ids come from the garmetro.com.mechanic_e R
     * class.
     */
    override fun onClick(v: View?) {
        // Each branch first ignores the tap if its day is unchecked. It then builds a picker over
        // the current workingTimes, titled from or to, and shows it.
        when (v!!.id) {
            garmetro.com.mechanic_e.R.id.llSundayFrom -> {
                if (!sundayChecked) return
                // The callback uses only the first column. options1 indexes the same list given to
                // the picker, so choosing the third row gives options1 = 2 and the text becomes
                // workingTimes[2].
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvSundayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        // timePicker is replaced on every tap, so this dismisses the picker opened
                        // by this tap.
                        timePicker!!.dismiss()
                    }
                })
                // The picker is assigned to timePicker before it is shown, so the select callback
                // can always find it through the field.
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llSundayTo -> {
                if (!sundayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvSundayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            // Monday branch. It follows the same pattern as Sunday: ignore the tap if the day is
            // unchecked, otherwise pick a time into tvMondayFrom.
            garmetro.com.mechanic_e.R.id.llMondayFrom -> {
                if (!mondayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvMondayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llMondayTo -> {
                if (!mondayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvMondayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llTuesdayFrom -> {
                if (!tuesdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvTuesdayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llTuesdayTo -> {
                if (!tuesdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvTuesdayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            // Wednesday branch. Each To branch differs from its From branch only in the title
            // string and the TextView it writes.
            garmetro.com.mechanic_e.R.id.llWednesdayFrom -> {
                if (!wednesdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvWednesdayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llWednesdayTo -> {
                if (!wednesdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvWednesdayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llThursdayFrom -> {
                if (!thursdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvThursdayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llThursdayTo -> {
                if (!thursdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvThursdayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llFridayFrom -> {
                if (!fridayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvFridayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llFridayTo -> {
                if (!fridayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvFridayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            // Saturday is the last pair. Any new row must also be given a listener in
            // setListeners, or its branch here is never reached.
            garmetro.com.mechanic_e.R.id.llSaturdayFrom -> {
                if (!saturdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.from), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvSaturdayFrom.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
            garmetro.com.mechanic_e.R.id.llSaturdayTo -> {
                if (!saturdayChecked) return
                timePicker = DialogUtils.showListPicker(this@RegisterGarageTimingActivity, getString(R.string.to), MyApp.getGeneralData().workingTimes, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        tvSaturdayTo.text = MyApp.getGeneralData().workingTimes.get(options1)
                        timePicker!!.dismiss()
                    }
                })
                timePicker!!.show()
            }
        }
    }
}
