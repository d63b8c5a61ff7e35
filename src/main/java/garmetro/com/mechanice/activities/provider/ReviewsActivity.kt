/*
 * Loads the signed-in user from the session and shows that user's reviews in a fragment built from
 * the user's uid.
 */
package garmetro.com.mechanice.activities.provider

import android.os.Bundle
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.fragments.seeker.jobrequests.RequestGarageReviewsDetailsFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.CurrentUser

class ReviewsActivity : BaseActivity() {

    var sessionManagement: SessionManagement? = null
    var user: CurrentUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reviews)

        sessionManagement = SessionManagement(this)
        user = sessionManagement?.getUser()?.getCurrentUser()

        // The !! throws if the session has no current user or the user has no uid, so this screen
        // needs a signed-in user.
        val uid = user?.uid!!
        goToFragment(RequestGarageReviewsDetailsFragment.newInstance(uid, "", ""))

        setHeaderTitle(getString(R.string.reviews))

    }
}
