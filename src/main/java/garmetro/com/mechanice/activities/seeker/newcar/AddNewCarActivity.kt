/*
 * Lists car makes fetched from the server and opens AddNewCarYearsActivity for the one tapped. The
 * list arrives asynchronously from HttpHandler.getCarMakes and is parsed into carMakes. It is then
 * handed to a CarsMakesRVAdapter, whose click callback turns a row position back into that make's
 * tid and name. Flags from the incoming intent are forwarded unchanged, so the next screen sees
 * how this one was started.
 */
package garmetro.com.mechanice.activities.seeker.newcar

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.CarsMakesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.Utils
import org.json.JSONArray

class AddNewCarActivity : BaseActivity(){
    /**
     * Stays null until a non-empty response is parsed. The click handler dereferences it with !!,
     * which holds because the adapter is created only after this is filled.
     */
    var carMakes: java.util.ArrayList<ListItem>? = null
    private lateinit var httpHandler: HttpHandler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_car)
        setHeaderTitle(getString(R.string.add_new_car))
        httpHandler=HttpHandler(this)
        httpHandler.getCarMakes(object : Response.Listener<JSONArray> {
            override fun onResponse(response: JSONArray?) {
                // A null or empty array skips creating the adapter, so the list stays blank and
                // nothing can be tapped.
                if (response!=null && response.length()>0)
                {
                    carMakes = Utils.getGsonList(
                        response.toString(),
                        ListItem::class.java
                    ) as java.util.ArrayList<ListItem>
                    val adapter = CarsMakesRVAdapter(
                        this@AddNewCarActivity,
                        object : ViewClick {
                            override fun onClick(position: Int) {
                                val intent = Intent(
                                    this@AddNewCarActivity,
                                    AddNewCarYearsActivity::class.java
                                )
                                // The position from the adapter indexes carMakes directly, so it
                                // relies on rows matching the order of the list passed to
                                // addItems.
                                intent.putExtra(
                                    Constants.INTENT_ID,
                                    carMakes!![position].tid
                                )

                                intent.putExtra(Constants.INTENT_CAR_NAME, carMakes!![position].name)
                                // getIntent() is needed because the local val intent shadows the
                                // activity's own intent. Absent extras are forwarded as false for
                                // the boolean flags and null for INTENT_TYPE.
                                intent.putExtra(Constants.INTENT_EDIT,getIntent().getBooleanExtra(Constants.INTENT_EDIT,false))
                                intent.putExtra(Constants.INTENT_TYPE,getIntent().getStringExtra(Constants.INTENT_TYPE))
                                intent.putExtra(Constants.INTENT_BOOLEAN,getIntent().getBooleanExtra(Constants.INTENT_BOOLEAN,false))
                                startActivity(intent)
                            }
                        })
                    val rvCars = findViewById<RecyclerView>(R.id.rvCars)
                    rvCars.setAdapter(adapter)
                    adapter.addItems(carMakes)
                }
            }
        })

    }
}
