/*
 * Shows the signed-in user's profile, taken from the stored session, and lets them edit and save
 * it. The header title comes from a string resource. onViewCreated must run before either click
 * handler, because it creates the session and HTTP helpers and sets profile. A birth-date picker
 * that stops at today fills tvDOB. On save, the input is checked and sent to the server, and a
 * success reply is written back into the stored user. When MyApp.role is PROVIDER, the garage-name
 * fields are shown, the birth date is hidden, and the request call that also sends a garage name
 * is used.
 */
package garmetro.com.mechanice.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.Response
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CurrentUser
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import kotlinx.android.synthetic.main.fragment_profile.*
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileFragment : BaseFragment() {
    /**
     * Set to the stored user's currentUser in onViewCreated. The later !! uses depend on that
     * having run. The update callbacks change this object in place and then save it back.
     */
    private var profile: CurrentUser? = null
    /**
     * Both helpers are created in onViewCreated with the host activity as their Context. Using
     * either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManagement = SessionManagement(activity as Context)
        httpHandler = HttpHandler(activity as Context)
        val user: User = sessionManagement.getUser()
        profile = user.currentUser
        // The form fields are filled only while the fragment is attached to its activity.
        if (isAdded) {
            etName.setText(profile!!.fieldName)
            tvEmail.setText(profile!!.name)
            tvMobileNumber.setText(profile!!.fieldPhone)
            tvDOB.setText(profile!!.fieldBirthdate)
        }
        // For any other role the layout's default visibility stays as it is. For a provider, the
        // hidden tvDOB is still read and sent with the update.
        if (MyApp.role == MyApp.PROVIDER) {
            tvGarageName.setVisibility(View.VISIBLE)
            etGarageName.setVisibility(View.VISIBLE)
            tvDOB.setVisibility(View.GONE)
            tvDOBTitle.setVisibility(View.GONE)
            etGarageName.setText(profile?.fieldGarageName)
        }
        tvDOB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A new Calendar is made on each click, so it holds the current moment. The
                // picker's start date and its max date both come from it.
                val calendar = Calendar.getInstance()
                val datePickerListener =
                    DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        calendar.set(selectedYear, selectedMonth, selectedDay)
                        tvDOB.setText(dateFormat.format(calendar.time))
                    }
                // Built only to apply the max date; the material picker below is what gets shown
                val dpDialog = DatePickerDialog(
                    activity!!,
                    datePickerListener,
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // The max date is the current time in milliseconds, so no date after today can be
                // chosen.
                dpDialog.datePicker.maxDate = calendar.timeInMillis
                val datePickerFragmentDialog = DatePickerFragmentDialog.newInstance(
                    object : DatePickerFragmentDialog.OnDateSetListener {
                        override fun onDateSet(
                            datePickerDialog: DatePickerFragmentDialog?,
                            year: Int,
                            monthOfYear: Int,
                            dayOfMonth: Int
                        ) {
                            val sdfinput = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            // This is Kotlin's indexed-set form of Calendar.set(year, month, day).
                            // The month is zero-based: picking 5 March 1990 gives monthOfYear 2,
                            // which is formatted as "1990-03-05".
                            calendar[year, monthOfYear] = dayOfMonth
                            tvDOB.setText(sdfinput.format(calendar.time))
                        }
                    }, calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // The same "now" value as above, so the dialog that is actually shown also stops
                // at today.
                datePickerFragmentDialog.setMaxDate(calendar.timeInMillis)
                datePickerFragmentDialog.show(
                    childFragmentManager,
                    "tag"
                )
            }
        })
        bUpdateProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Values are trimmed, so a name of only spaces counts as empty and is rejected.
                val name: String = etName.getText().toString().trim()
                val dob: String = tvDOB.getText().toString().trim()
                val garageName: String = etGarageName.getText().toString().trim()
                if (name.isEmpty()) {
                    DialogUtils.showError(
                        activity,
                        getString(R.string.please_enter_name)
                    )
                    return
                }
                // The garage name is required only for providers. For other roles the empty garage
                // field is read but never sent.
                if (MyApp.role == MyApp.PROVIDER && garageName.isEmpty()) {
                    DialogUtils.showError(
                        activity,
                        getString(R.string.please_enter_garage_name)
                    )
                    return
                }
                // Providers use the call that also sends the garage name. Other roles send only
                // the name and the birth date, and the date may be empty if it was never picked.
                if (MyApp.role == MyApp.PROVIDER) {
                    httpHandler.updateUserProfile(name, dob, garageName,
                        Response.Listener<JSONObject> { response ->
                            if (Utils.isSuccess(
                                    response
                                )
                            ) {
                                // The cached profile is changed only after the server reports
                                // success, so a failed request leaves the stored session as it
                                // was; it is changed even if the user has left the screen, and
                                // only the message then is skipped.
                                profile!!.fieldName = name
                                profile!!.fieldBirthdate = dob
                                profile!!.fieldGarageName = garageName
                                // The stored User is read again and only its currentUser is
                                // replaced before it is saved.
                                val user: User = sessionManagement.getUser()
                                user.currentUser = profile
                                sessionManagement.updateUser(user)
                                if (isAdded) DialogUtils.showMessage(activity, response)
                            }
                        })
                } else {
                    httpHandler.updateUserProfile(name, dob,
                        Response.Listener<JSONObject> { response ->
                            if (Utils.isSuccess(
                                    response
                                )
                            ) {
                                // Same steps as the provider branch, but no garage name is stored.
                                profile!!.fieldName = name
                                profile!!.fieldBirthdate = dob
                                val user: User = sessionManagement.getUser()
                                user.currentUser = profile
                                sessionManagement.updateUser(user)
                                if (isAdded) DialogUtils.showMessage(activity, response)
                            }
                        })
                }
            }
        })
    }

    /**
     * Gives BaseFragment the header title for this screen, taken from a string resource.
     */
    override fun setHeaderTitle(): String {
        return getString(R.string.profile_title)
    }
}
