/*
 * Shows the get-a-quote screen. Its main button sends a user whose stored session has no cars to
 * AddNewCarActivity, and sends any other user to SelectServiceTypeActivity. A notification icon
 * opens NotificationActivity.
 */
@file:JvmName("GetAQuoteFragmentKt")

package garmetro.com.mechanice.fragments.seeker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.NotificationActivity
import garmetro.com.mechanice.activities.seeker.newcar.AddNewCarActivity
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity
import garmetro.com.mechanice.fragments.BaseFragment
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.views.MyButton

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class GetAQuoteFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_get_aquote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are attached only while the fragment is added to an activity.
        if (isAdded) {
            view.findViewById<MyButton>(R.id.bGetAQuote).setOnClickListener {
                // The user is read from SessionManagement again on every tap, so a car saved since
                // the last tap changes the route.
                val user: User = SessionManagement(activity as Context).user
                // A null current user, a null car list or an empty car list all lead to adding a
                // car first.
                if (user.currentUser == null || user.currentUser.myCars == null ||
                    user.currentUser.myCars.size <= 0 ) {
                    val intent = Intent(activity as Context , AddNewCarActivity::class.java)
                    // A true flag goes along to AddNewCarActivity under Constants.INTENT_BOOLEAN.
                    intent.putExtra(Constants.INTENT_BOOLEAN, true)
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity as Context , SelectServiceTypeActivity::class.java))
                }
            }

            view.findViewById<ImageView>(R.id.ivNotification).setOnClickListener {
                startActivity(Intent(activity as Context, NotificationActivity::class.java))
            }
        }
    }

    override fun setHeaderTitle(): String {
        // An empty header title is returned to BaseFragment for this screen.
        return ""
    }
}
