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
 * Second step of the flow: lists the entries for the id in INTENT_ID and opens
 * AddNewCarModelActivity with the chosen row's tid as the next id.
 */
class AddNewCarYearsActivity : BaseActivity() {
    private lateinit var carYears: ArrayList<ListItem>
    private lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_car_model)
        setHeaderTitle(getString(R.string.add_new_car))
        httpHandler = HttpHandler(this)
        findViewById<MyTextView>(R.id.tvSubtitle).visibility = View.GONE
        findViewById<MyTextViewBold>(R.id.tvTitleDesc).visibility = View.GONE
        findViewById<SwitchCompat>(R.id.switchSelectAll).visibility = View.GONE
        // Nothing is shown when the response is null or empty; no error or empty state is handled
        // here.
        httpHandler.getCarYearModel(intent.getStringExtra(Constants.INTENT_ID), Response.Listener<JSONArray> { response ->
            if (null != response && response.length() > 0) {
                // carYears is set only here; the click handler reads it by position, which is
                // safe because rows exist only once this list has been added to the adapter.
                carYears = Utils.getGsonList(response.toString(), ListItem::class.java) as ArrayList<ListItem>
                val carsMakesRVAdapter = CarsMakesRVAdapter(this, object : ViewClick {
                    override fun onClick(position: Int) {
                        val intent = Intent(this@AddNewCarYearsActivity, AddNewCarModelActivity::class.java)
                        intent.putExtra(Constants.INTENT_ID, carYears[position].tid)
                        // The chosen row's name starts the chain as INTENT_CAR_YEAR; later screens
                        // copy it forward unchanged.
                        intent.putExtra(Constants.INTENT_CAR_YEAR, carYears[position].name)
                        intent.putExtra(Constants.INTENT_CAR_NAME, this@AddNewCarYearsActivity.intent.getStringExtra(Constants.INTENT_CAR_NAME))
                        // Flags default to false when absent and are carried forward, so the
                        // caller of the first screen decides them for the whole chain.
                        intent.putExtra(Constants.INTENT_EDIT, this@AddNewCarYearsActivity.intent.getBooleanExtra(Constants.INTENT_EDIT, false))
                        intent.putExtra(Constants.INTENT_TYPE, this@AddNewCarYearsActivity.intent.getStringExtra(Constants.INTENT_TYPE))
                        intent.putExtra(Constants.INTENT_BOOLEAN, this@AddNewCarYearsActivity.intent.getBooleanExtra(Constants.INTENT_BOOLEAN, false))
                        startActivity(intent)
                    }
                })
                val rvCarModel = findViewById<RecyclerView>(R.id.rvCarModel)
                rvCarModel.adapter = carsMakesRVAdapter
                carsMakesRVAdapter.addItems(carYears)
            }
        })
    }
}
