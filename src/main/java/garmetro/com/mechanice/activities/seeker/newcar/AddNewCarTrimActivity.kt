/*
 * Shows the next pick list and sends the chosen row on to AddNewCarDetailsActivity. When a
 * non-empty JSON array arrives, it is turned into ListItem objects and bound to rvCarModel through
 * CarsMakesRVAdapter. A tap forwards the row's tid as INTENT_ID and replaces INTENT_CAR_MODEL with
 * the row's name. INTENT_CAR_YEAR2 is copied from the incoming intent. The details screen
 * therefore receives both the name picked on the previous screen and the name picked here. Year,
 * car name, type and both boolean flags pass through unchanged.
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
 * Fourth step of the flow: reuses the model screen's layout and the same getCarYearModel request,
 * keyed by the id the model screen sent, and opens AddNewCarDetailsActivity.
 */
class AddNewCarTrimActivity : BaseActivity() {
    private lateinit var carTrims: ArrayList<ListItem>
    private lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the model screen's layout is reused, the ids below, including rvCarModel and the
        // three hidden views, must exist in that layout.
        setContentView(R.layout.activity_add_new_car_model)
        setHeaderTitle(getString(R.string.add_new_car))
        httpHandler = HttpHandler(this)
        findViewById<MyTextView>(R.id.tvSubtitle).visibility = View.GONE
        findViewById<MyTextViewBold>(R.id.tvTitleDesc).visibility = View.GONE
        findViewById<SwitchCompat>(R.id.switchSelectAll).visibility = View.GONE
        // The request id is the tid the model screen sent; with a null or empty array, carTrims
        // stays unassigned and no adapter is set.
        httpHandler.getCarYearModel(intent.getStringExtra(Constants.INTENT_ID), Response.Listener<JSONArray> { response ->
            if (null != response && response.length() > 0) {
                // Assigned only when the response has items; onClick indexes carTrims by the
                // adapter position, so the adapter must hold exactly this list in this order.
                carTrims = Utils.getGsonList(response.toString(), ListItem::class.java) as ArrayList<ListItem>
                val carsMakesRVAdapter = CarsMakesRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        val intent = Intent(this@AddNewCarTrimActivity, AddNewCarDetailsActivity::class.java)
                        // The tapped row's tid becomes the details screen's INTENT_ID; for
                        // example, tapping the third row sends carTrims[2].tid.
                        intent.putExtra(Constants.INTENT_ID, carTrims[position].tid)
                        intent.putExtra(Constants.INTENT_CAR_YEAR, this@AddNewCarTrimActivity.intent.getStringExtra(Constants.INTENT_CAR_YEAR))
                        intent.putExtra(Constants.INTENT_CAR_NAME, this@AddNewCarTrimActivity.intent.getStringExtra(Constants.INTENT_CAR_NAME))
                        // YEAR2 is copied through rather than taken from the row, so it still
                        // holds the name chosen on the model screen.
                        intent.putExtra(Constants.INTENT_CAR_YEAR2, this@AddNewCarTrimActivity.intent.getStringExtra(Constants.INTENT_CAR_YEAR2))
                        // The model screen sent one name under both YEAR2 and MODEL; here MODEL
                        // alone is overwritten with this row's name.
                        intent.putExtra(Constants.INTENT_CAR_MODEL, carTrims[position].name)
                        intent.putExtra(Constants.INTENT_EDIT, this@AddNewCarTrimActivity.intent.getBooleanExtra(Constants.INTENT_EDIT, false))
                        intent.putExtra(Constants.INTENT_TYPE, this@AddNewCarTrimActivity.intent.getStringExtra(Constants.INTENT_TYPE))
                        intent.putExtra(Constants.INTENT_BOOLEAN, this@AddNewCarTrimActivity.intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false))
                        // No finish() is called, so pressing back returns to this list for another
                        // choice.
                        startActivity(intent)
                    }
                })
                val rvCarModel = findViewById<RecyclerView>(R.id.rvCarModel)
                rvCarModel.adapter = carsMakesRVAdapter
                // Items are handed to the adapter only after it is attached to rvCarModel, and
                // they are the same list that onClick reads.
                carsMakesRVAdapter.addItems(carTrims)
            }
        })
    }
}
