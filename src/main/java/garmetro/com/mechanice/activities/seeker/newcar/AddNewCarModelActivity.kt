/*
 * Shows a pick list and sends the chosen row on to AddNewCarTrimActivity. The id in INTENT_ID
 * drives a getCarYearModel request. A non-empty JSON array is turned into ListItem objects and
 * bound to rvCarModel through CarsMakesRVAdapter. A tap starts the next screen with the row's tid
 * as INTENT_ID and its name under both INTENT_CAR_YEAR2 and INTENT_CAR_MODEL. Year, car name, type
 * and both boolean flags are copied unchanged from the incoming intent. carModels is assigned only
 * inside the response callback, so the click handler that indexes it can run only after a
 * non-empty response.
 */
package garmetro.com.mechanice.activities.seeker.newcar

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.CarsMakesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold
import org.json.JSONArray

/**
 * Third step of the add-car flow: lists the entries fetched for the id passed in INTENT_ID and
 * forwards the chosen one, plus the flags received, to AddNewCarTrimActivity.
 */
class AddNewCarModelActivity : BaseActivity() {
    /**
     * Indexed by adapter position in onClick, and the adapter is given this same list, so row 0
     * maps to carModels[0].
     */
    private lateinit var carModels: ArrayList<ListItem>
    private lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_car_model)
        setHeaderTitle(getString(R.string.add_new_car))
        httpHandler = HttpHandler(this)
        // The shared layout's subtitle, description and select-all switch are hidden, leaving the
        // header and the list.
        findViewById<MyTextView>(R.id.tvSubtitle).visibility = View.GONE
        findViewById<MyTextViewBold>(R.id.tvTitleDesc).visibility = View.GONE
        findViewById<SwitchCompat>(R.id.switchSelectAll).visibility = View.GONE
        // Only a success listener is passed; on a null or empty array nothing is bound and the
        // list stays blank.
        httpHandler.getCarYearModel(intent.getStringExtra(Constants.INTENT_ID), Response.Listener<JSONArray> { response ->
            if (null != response && response.length() > 0) {
                carModels = Utils.getGsonList(response.toString(), ListItem::class.java) as ArrayList<ListItem>
                val carsMakesRVAdapter = CarsMakesRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        val intent = Intent(this@AddNewCarModelActivity, AddNewCarTrimActivity::class.java)
                        intent.putExtra(Constants.INTENT_ID, carModels[position].tid)
                        intent.putExtra(Constants.INTENT_CAR_YEAR2, carModels[position].name)
                        // Year and car name are read from this screen's own intent on each tap, so
                        // they pass through although this screen never uses them.
                        intent.putExtra(Constants.INTENT_CAR_YEAR, this@AddNewCarModelActivity.intent.getStringExtra(Constants.INTENT_CAR_YEAR))
                        intent.putExtra(Constants.INTENT_CAR_NAME, this@AddNewCarModelActivity.intent.getStringExtra(Constants.INTENT_CAR_NAME))
                        intent.putExtra(Constants.INTENT_CAR_MODEL, carModels[position].name)
                        // A missing flag is read as false here, so the next screen always receives
                        // an explicit boolean.
                        intent.putExtra(Constants.INTENT_EDIT, this@AddNewCarModelActivity.intent.getBooleanExtra(Constants.INTENT_EDIT, false))
                        intent.putExtra(Constants.INTENT_TYPE, this@AddNewCarModelActivity.intent.getStringExtra(Constants.INTENT_TYPE))
                        intent.putExtra(Constants.INTENT_BOOLEAN, this@AddNewCarModelActivity.intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false))
                        startActivity(intent)
                    }
                })
                val rvCarModel = findViewById<RecyclerView>(R.id.rvCarModel)
                rvCarModel.adapter = carsMakesRVAdapter
                // addItems gets the same list object that onClick indexes, which keeps row
                // positions and list indices aligned.
                carsMakesRVAdapter.addItems(carModels)
            }
        })
    }
}
