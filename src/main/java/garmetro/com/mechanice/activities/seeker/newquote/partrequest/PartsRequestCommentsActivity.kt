/*
 * Next copies every extra from the earlier steps, adds the trimmed comment (which may be empty),
 * and starts PartsRequestSummary; nothing is checked or sent here.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest

import android.content.Intent
import android.os.Bundle

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_parts_request_comments.*

/**
 * An optional comment on the part request, added to the extras received for the summary step.
 */
class PartsRequestCommentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parts_request_comments)
        setHeaderTitle(intent.getStringExtra(Constants.PART_SUB_CATEGORY_TEXT))

        bNext.setOnClickListener {
            val next = Intent(this, PartsRequestSummary::class.java)
            // Without the copied extras the summary would receive only the comment.
            next.putExtras(intent.extras!!)
            next.putExtra(Constants.PART_COMMENT, etComment.text.toString().trim())
            startActivity(next)
        }
    }
}
