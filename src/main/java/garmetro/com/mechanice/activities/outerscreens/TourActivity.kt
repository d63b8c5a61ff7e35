/*
 * Shows a swipeable tour loaded from the server. The JSON array is parsed into OfferListItem
 * objects and handed to a pager adapter, and the indicator view is linked to that pager starting
 * at the first page. The skip control records through SessionManagement that the tour was seen,
 * then closes the screen.
 */
package garmetro.com.mechanice.activities.outerscreens

import android.os.Bundle
import com.android.volley.Response
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.TourViewPagerAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.OfferListItem
import garmetro.com.mechanice.utils.Localization
import garmetro.com.mechanice.utils.Utils
import kotlinx.android.synthetic.main.activity_tour.*
import org.json.JSONArray

class TourActivity : BaseActivity() {
    lateinit var httpHandler: HttpHandler
    private var tourItems: List<OfferListItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour)
        httpHandler = HttpHandler(this)

        if (Localization.isArabic())
            // A scaleX of -1 mirrors the arrow horizontally when the locale is Arabic.
            ivArrow.scaleX = -1f

        httpHandler.getTour(object : Response.Listener<JSONArray> {
            override fun onResponse(response: JSONArray?) {
                // A null or empty array leaves the pager without an adapter and the indicators
                // unlinked.
                if (response != null && response.length() > 0) {
                    tourItems = Utils.getGsonList(response.toString(), OfferListItem::class.java)
                    val tourViewPagerAdapter = TourViewPagerAdapter(supportFragmentManager, tourItems as ArrayList<OfferListItem>)
                    viewPagerTour.adapter = tourViewPagerAdapter

                    // The indicators are linked only after the adapter is set, so they are bound
                    // to a pager that already has pages.
                    indicatorsView.viewPager = viewPagerTour

                    indicatorsView.setSmoothTransition(true)
                    indicatorsView.isIndicatorsClickChangePage = true
                    indicatorsView.setSelectedIndicator(0)
                }
            }
        })

        llSkip.setOnClickListener {
            // Within this screen, skipping is the only path that marks the tour as no longer
            // first.
            SessionManagement(this).setTourNotFirst()
            finish()
        }
    }
}
