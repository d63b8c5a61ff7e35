/*
 * Lists the garage types from the app's general data, adds one offers entry at the end, and starts
 * the quote flow for the type the user picks. A tapped garage type opens SelectACarQuoteActivity
 * with its tid as the type extra, plus any garage id this screen received. The added offers entry
 * opens OffersActivity instead. The adapter is attached first and filled afterwards with the
 * copied list.
 */
package garmetro.com.mechanice.activities.seeker.newquote

import android.content.Intent
import android.os.Bundle
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.MyApp
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.activities.offers.OffersActivity
import garmetro.com.mechanice.adapters.SelectServiceRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.ListItem
import garmetro.com.mechanice.utils.Utils
import kotlinx.android.synthetic.main.activity_select_service_type.*

class SelectServiceTypeActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    lateinit var sessionManagement: SessionManagement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_type)
        setHeaderTitle(getString(R.string.choose_services))
        // Seekers see the services title in place of the choose-services one.
        if(MyApp.role.equals(MyApp.SEEKER)) setHeaderTitle(getString(R.string.services))
        httpHandler = HttpHandler(this)


        tvDescription.text = getString(R.string.select_type_registration_provider)
        val adapter = SelectServiceRVAdapter(this,object : ViewClick{
            override fun onClick(clickedPos: Int) {
                val intent = Intent(this@SelectServiceTypeActivity, SelectACarQuoteActivity::class.java)
                // A position past the garage types can only be the added offers entry. With 3
                // garage types the list has 4 rows, so position 3 opens offers.
                if (clickedPos >= MyApp.getGeneralData().garageType.size) {
                    val offersIntent = Intent(this@SelectServiceTypeActivity, OffersActivity::class.java)
                    startActivity(offersIntent)
                    return
                }
                // A tid that matches none of the three ids adds no type extra, so
                // SelectACarQuoteActivity reads null and sends a tapped car to SummaryActivity.
                if(MyApp.getGeneralData().garageType[clickedPos].tid == Constants.SERVICES_ID){
                    intent.putExtra(Constants.INTENT_TYPE,Constants.SERVICES_ID)
                }else if (MyApp.getGeneralData().garageType[clickedPos].tid == Constants.PARTS_ID){
                    intent.putExtra(Constants.INTENT_TYPE,Constants.PARTS_ID)
                } else if (MyApp.getGeneralData().garageType[clickedPos].tid == Constants.WINCH_ID) {
                    intent.putExtra(Constants.INTENT_TYPE,Constants.WINCH_ID)
                }
                if(getIntent().hasExtra(Constants.GARAGE_ID)){
                    intent!!.putExtra(Constants.GARAGE_ID, getIntent().getStringExtra(Constants.GARAGE_ID))
                }
                startActivity(intent)
            }
        })
        rvServices.adapter = adapter
        val list = Utils.copy(MyApp.getGeneralData().garageType) as ArrayList<ListItem>?
        // Extra entry after the garage types that opens the offers screen
        val item = ListItem()
        item.tid = Constants.OFFERS_ID
        item.name = getString(R.string.offer_discount)
        // Adding the offers entry last puts it at the position equal to the garage type count,
        // which the click check above relies on.
        list!!.add(item)
        adapter.addItems(list)

    }
}
