/*
 * Lets the user rate and comment on the item whose id comes in the launching intent's INTENT_ID
 * extra, and sends both to the server. The back arrow closes the screen. The submit button checks
 * the comment and calls HttpHandler.submitReview. Only on a success response does it show the
 * server's message, then close with RESULT_OK once that dialog is dismissed.
 */
package garmetro.com.mechanice.activities.seeker.myrequests

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.android.volley.Response
import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton
import garmetro.com.mechanice.views.MyEditText
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.json.JSONObject

class WriteAReviewActivity : BaseActivity() {
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super . onCreate (savedInstanceState)
        setContentView(R.layout.activity_write_areview)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                this@WriteAReviewActivity.finish()
            }
        })
        findViewById<MyButton>(R.id.bSubmit).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {


                // The fields are read at click time, so the latest text and star value are sent.
                // Surrounding whitespace is trimmed, so a comment of only spaces counts as empty.
                val etComment=findViewById<MyEditText>(R.id.etComments)
                var strComment=etComment.text.toString()
                strComment=strComment.trim()
                val rating=findViewById<MaterialRatingBar>(R.id.ratingComment).rating

                // An empty comment stops here with an error dialog and no request, so a rating is
                // never submitted on its own.
                if (strComment.isEmpty()){
                    DialogUtils.showError(this@WriteAReviewActivity,getString(R.string.please_enter_comments));
                    return
                }

                // The Float rating is sent as text, so four stars goes out as "4.0".
                HttpHandler(this@WriteAReviewActivity).submitReview(
                    intent.getStringExtra(Constants.INTENT_ID),strComment,rating.toString(),
                    object : Response.Listener<JSONObject> {
                        override
                        fun onResponse(response: JSONObject) {
                            // A response that Utils.isSuccess rejects gets no handling here, which
                            // leaves the screen open for another try.
                            if (Utils.isSuccess(response))
                            DialogUtils.showMessage(
                                this@WriteAReviewActivity,
                                response
                            ).setOnDismissListener(object : DialogInterface.OnDismissListener {
                                override
                                fun onDismiss(dialog: DialogInterface) {
                                    // The result is set only after the user dismisses the message,
                                    // so the caller sees RESULT_OK just for a review the server
                                    // accepted.
                                    this@WriteAReviewActivity.setResult(Activity.RESULT_OK)
                                    this@WriteAReviewActivity.finish()
                                }
                            })
                        }
                    })


              }
        })
    }
}
