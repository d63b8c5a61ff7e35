/*
 * Lets a provider pick facilities from the app's shared facilities list and save the choice to the
 * server. The checkedIndecies array runs parallel to that list: a slot holds the facility id when
 * it is selected and null when it is not. The row click handler changes that array and asks the
 * adapter to redraw the row. Save sends the selected ids; on success it refreshes the stored user
 * and closes the screen when the message dialog is dismissed.
 */
package garmetro.com.mechanice.activities.provider

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.android.volley.Response

import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.FacilitiesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.FacilitiesItem
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton

import org.json.JSONArray
import org.json.JSONObject

class FacilitiesActivity : BaseActivity() {

    private lateinit var adapter: FacilitiesRVAdapter
    private lateinit var checkedIndecies: Array<String?>
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_facilities)
        setHeaderTitle(getString(R.string.facilities))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        // Sized to the facilities list so each slot index matches an adapter position.
        checkedIndecies = arrayOfNulls(MyApp.getGeneralData().facilities.size)
        if (sessionManagement.user.currentUser.fieldFacilities != null)
            // Pre-selects the facilities already stored on the current user.
            checkedIndecies = fillCheckedIndecies(checkedIndecies!!, MyApp.getGeneralData().facilities, sessionManagement.user.currentUser.fieldFacilities!!)
        val click = object : ViewClick {
            override fun onClick(position: Int) {
                // Both null and an empty string count as unselected, so a click on either selects
                // the facility.
                if (checkedIndecies[position] == null || checkedIndecies[position]!!.isEmpty()) {
                    checkedIndecies[position] = MyApp.getGeneralData().facilities[position].id
                    adapter.notifyItemChanged(position)
                } else {
                    checkedIndecies[position] = null
                    adapter.notifyItemChanged(position)
                }
            }
        }

        // The adapter is given the same selection array that the click handler changes.
        adapter = FacilitiesRVAdapter(this, checkedIndecies, click)
        findViewById<RecyclerView>(R.id.rvFacilities).adapter = adapter
        adapter.addItems(MyApp.getGeneralData().facilities as ArrayList<FacilitiesItem>)
        findViewById<MyButton>(R.id.bSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                httpHandler.updateFacilities(generateFacilitiesJSON(), object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject?) {
                        if (Utils.isSuccess(response)) {
                            // Reloads the user so that fieldFacilities shows the saved choice the
                            // next time this screen reads the session.
                            httpHandler.getUserInfo(object : Response.Listener<JSONObject> {
                                override fun onResponse(response: JSONObject?) {
                                    sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                                }
                            })
                            // The activity finishes only once the success dialog is dismissed. A
                            // failed response shows nothing from this handler.
                            DialogUtils.showMessage(this@FacilitiesActivity,response).setOnDismissListener(object : DialogInterface.OnDismissListener{
                                override fun onDismiss(dialog: DialogInterface?) {
                                    this@FacilitiesActivity.finish()                                }

                            })
                        }
                    }

                })
            }

        })
    }

    lateinit var httpHandler: HttpHandler

    lateinit var sessionManagement: SessionManagement

    // Marks the position of every facility the user already has with its id
    private fun fillCheckedIndecies(checkedIndecies: Array<String?>, facilities: List<FacilitiesItem>, fieldFacilities: List<String>): Array<String?> {

        // counter is the position in facilities and rises once per item, matched or not. For
        // example, with facility ids [a, b, c] and fieldFacilities [c], slot 2 gets "c" and slots
        // 0 and 1 stay null.
        var counter = 0
        if (fieldFacilities != null && fieldFacilities.size > 0) {
            for (facilitiesItem in facilities) {
                for (fieldFacility in fieldFacilities) {
                    if (fieldFacility == facilitiesItem.id) {
                        checkedIndecies[counter] = fieldFacility
                    }
                }

                counter++
            }
        }
        return checkedIndecies

    }

    internal fun generateFacilitiesJSON(): JSONArray {
        var result = JSONArray()
        // Keeps only the non-empty ids, in list order. For example, [null, "b", ""] becomes ["b"].
        for (checkedIndex in checkedIndecies) {
            if (checkedIndex != null && checkedIndex!!.length > 0)
                result.put(checkedIndex)
        }
        return result
    }
}
