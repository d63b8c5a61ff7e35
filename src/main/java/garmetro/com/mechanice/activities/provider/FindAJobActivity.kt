/*
 * Shows the find-a-job screen by placing a FindAJobFragment in the container view.
 */
package garmetro.com.mechanice.activities.provider

import android.os.Bundle

import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.fragments.provider.FindAJobFragment

class FindAJobActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_ajob)
        supportFragmentManager.beginTransaction().replace(R.id.container, FindAJobFragment()).commit()
    }

    override fun onRestart() {
        super.onRestart()
        // The header title is set here only, so it runs each time the stopped activity is shown
        // again.
        setHeaderTitle(getString(R.string.find_a_job_request))
    }


}
