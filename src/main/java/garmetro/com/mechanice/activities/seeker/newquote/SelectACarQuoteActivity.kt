/*
 * Shows the signed-in user's cars from the session and sends a tapped car to the next step of a
 * quote request, picked by the type extra. onCreate reads type and showEdit from the launching
 * intent before calling buildCars, because both the adapter and the click handler depend on them.
 * buildCars runs again after a delete and reloads the list from the session user that the delete
 * has just updated. In edit mode a tap does nothing and the list offers deletion only, while the
 * add-car button passes the same type and edit flag on.
 */
package garmetro.com.mechanice.activities.seeker.newquote

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.seeker.newcar.AddNewCarActivity
import garmetro.com.mechanice.activities.seeker.newquote.partrequest.SelectPartsCategoriesActivity
import garmetro.com.mechanice.adapters.MyCarsRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.MyCarsItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.views.MyDialog
import kotlinx.android.synthetic.main.activity_select_acar_quote.*

class SelectACarQuoteActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler
    private lateinit var sessionManagement: SessionManagement
    private lateinit var myCars:ArrayList<MyCarsItem>
    // Quote flow id from the intent; null or any unmatched value sends a tapped car to
    // SummaryActivity.
    private var type:String? = ""
    // When true, tapping a car does nothing and the list is used to delete cars instead.
    private var showEdit:Boolean = false
    // Kept in a field so the server success callback can close the confirmation dialog it was
    // started from.
    var deleteDialog: MyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_acar_quote)
        setSupportActionBar(findViewById<Toolbar>(garmetro.com.mechanic_e.R.id.toolbar))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)

        if(intent != null) {
            type = intent.getStringExtra(Constants.INTENT_TYPE)
            showEdit = intent.getBooleanExtra(Constants.INTENT_EDIT,false)
        }

        buildCars()
        bAddNewCar.setOnClickListener {
            val addCarIntent = Intent(this, AddNewCarActivity::class.java)
            addCarIntent.putExtra(Constants.INTENT_EDIT,showEdit)
            addCarIntent.putExtra(Constants.INTENT_TYPE,type)
            startActivity(addCarIntent)
        }

    }

    internal fun buildCars(){
        try {
            val user = sessionManagement.user
            // If currentUser or its car list is null, this cast throws, the catch below only
            // prints the trace, and the list gets no adapter.
            myCars = user.currentUser?.myCars as ArrayList<MyCarsItem>
            if(myCars != null){
                val adapter = MyCarsRVAdapter(this, showEdit,object : MyCarsRVAdapter.MyCarListener{
                    override fun onClick(position: Int) {
                        if(!showEdit){
                            val intent: Intent
                            // Maps the flow type to the next screen. For example, PARTS_ID opens
                            // SelectPartsCategoriesActivity, and any other value, including null,
                            // falls to SummaryActivity.
                            when (type) {

                                Constants.SERVICES_ID -> {
                                    intent = Intent(this@SelectACarQuoteActivity, SelectServiceCategoriesActivity::class.java)
                                }
                                Constants.WINCH_ID -> {
                                    intent = Intent(this@SelectACarQuoteActivity, ServiceWinchMapActivity::class.java)
                                }
                                Constants.PARTS_ID -> {
                                    intent = Intent(this@SelectACarQuoteActivity, SelectPartsCategoriesActivity::class.java)
                                }
                                else -> {
                                    intent = Intent(this@SelectACarQuoteActivity, SummaryActivity::class.java)
                                }

                            }

                            intent!!.putExtra(Constants.INTENT_ID, myCars!![position].nid)
                            intent!!.putExtra(Constants.INTENT_TYPE, type)
                            // A garage id passed to this screen is forwarded so it stays with the
                            // request on the next screen.
                            if(getIntent().hasExtra(Constants.GARAGE_ID)){
                                intent!!.putExtra(Constants.GARAGE_ID, getIntent().getStringExtra(Constants.GARAGE_ID))
                            }
                            startActivity(intent)
                        }
                    }

                    override fun onDeleteClicked(position: Int) {
                        deleteDialog = DialogUtils.showOptionDialog(this@SelectACarQuoteActivity,getString(R.string.delete_car).format(myCars!![position].title), getString(R.string.delete_this_car), getString(R.string.delete), getString(R.string.cancel), View.OnClickListener {
                            // The car is removed locally only after the server call succeeds, and
                            // only once the user dismisses the message the server returns.
                            httpHandler.deleteCar(myCars[position].nid, Response.Listener {
                                if(deleteDialog != null){
                                    deleteDialog!!.dismiss()
                                }
                               DialogUtils.showMessage(this@SelectACarQuoteActivity,it).setOnDismissListener {
                                   // Removes the car at the tapped position, then writes the
                                   // shorter list back to the session user so buildCars reloads it
                                   // without the deleted car.
                                   myCars.removeAt(position)
                                   val user = sessionManagement.user
                                   user.currentUser!!.myCars = myCars
                                   sessionManagement.updateUser(user)
                                   buildCars()
                               }
                            })

                        }, null)
                    }
                })
                rvCars.adapter = adapter
                adapter.addItems(myCars!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is applied again when the user returns from another screen;
        // seekers then get the garage title instead.
        setHeaderTitle(getString(R.string.my_cars))
        if(MyApp.role.equals(MyApp.SEEKER)) setHeaderTitle(getString(R.string.my_garage))
    }
}
