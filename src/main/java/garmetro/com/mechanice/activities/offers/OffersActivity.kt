/*
 * Loads the list of offers over HTTP and shows them in a RecyclerView. Tapping a row opens
 * OfferDetailsActivity for that offer. The empty view is attached before the request, so the list
 * has somewhere to show its empty state. If the response is null or has no items, no adapter is
 * ever attached.
 */
package garmetro.com.mechanice.activities.offers

import android.content.Intent
import android.os.Bundle

import com.android.volley.Response

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.OffersRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.OfferListItem
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.RecyclerViewEmptySupport


import org.json.JSONArray

class OffersActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    internal var offers: List<OfferListItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers)
        setHeaderTitle(getString(R.string.offers))
        httpHandler = HttpHandler(this)
        findViewById<RecyclerViewEmptySupport>(R.id.rvOffers).setEmptyView(findViewById<MyTextView>(R.id.tvEmptyView))
        // The callback receives the raw JSON array, and Gson turns it into OfferListItem objects.
        httpHandler.getOffers(object : Response.Listener<JSONArray> {
            override fun onResponse(response: JSONArray?) {
                if (response != null && response.length() > 0) {
                    offers = Utils.getGsonList(response.toString(), OfferListItem::class.java)
                    // The click listener indexes offers by position, which works because the same
                    // list is passed to the adapter below in the same order.
                    val adapter = OffersRVAdapter(this@OffersActivity, object : ViewClick {
                        override fun onClick(position: Int) {
                            val intent = Intent(this@OffersActivity, OfferDetailsActivity::class.java)
                            // The whole item travels as a Serializable extra under
                            // Constants.INTENT_OBJECT, which is the key OfferDetailsActivity reads
                            // it from.
                            intent.putExtra(Constants.INTENT_OBJECT, offers!![position])
                            startActivity(intent)
                        }
                    })
                    val rvOffers = findViewById<RecyclerViewEmptySupport>(R.id.rvOffers)
                    rvOffers.adapter = adapter
                    adapter.addItems(offers as ArrayList<OfferListItem>)
                }
            }
        })
    }
}
