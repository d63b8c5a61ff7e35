/*
 * Shows one offer passed in through the launching intent and lets the user share it. onCreate
 * reads the OfferListItem extra, fills the title, the HTML body and, when there is an image URL,
 * the image view. The same URL is loaded a second time as a Bitmap and kept in shareBitmap.
 * Tapping the share icon first asks for external-storage write permission. Only when it is granted
 * does share() write that bitmap to a JPEG on a background thread and then open a chooser with the
 * text and, if a file was produced, the image.
 */
package garmetro.com.mechanice.activities.offers

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.text.Html
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import garmetro.com.mechanice.Constants
import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.model.OfferListItem
import garmetro.com.mechanice.views.MyTextView
import garmetro.com.mechanice.views.MyTextViewBold

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

class OfferDetailsActivity : BaseActivity() {
    /**
     * Set once in onCreate from the intent extra; the detail screen and share() both read it.
     */
    private lateinit var offerItem: OfferListItem
    /**
     * Filled only when the Glide bitmap load finishes, so it stays uninitialized when there is no
     * image or the load has not completed.
     */
    private lateinit var shareBitmap: Bitmap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_details)
        offerItem = intent.getSerializableExtra(Constants.INTENT_OBJECT) as OfferListItem
        val tvOfferTitle = findViewById<MyTextViewBold>(R.id.tvOfferTitle)
        tvOfferTitle.text = offerItem.title
        val tvOfferDetail = findViewById<MyTextView>(R.id.tvOfferDetail)
        // The body is HTML, so it is rendered as styled text rather than shown with its tags.
        tvOfferDetail.text = Html.fromHtml(offerItem.body)
        // Both a null URL and an empty URL hide the image view, so there is no blank space where
        // the picture would be.
        if (offerItem.fieldImage == null) {
            findViewById<ImageView>(R.id.ivOfferImage).visibility = View.GONE
        } else {
            if (offerItem.fieldImage!!.isNotEmpty()) {
                Glide.with(this).load(offerItem.fieldImage).into(findViewById<ImageView>(R.id.ivOfferImage))
                // This second load as a Bitmap provides the object share() later compresses, and
                // it sets the view again with the same picture.
                Glide.with(this).asBitmap().load(offerItem.fieldImage).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap>?) {
                        shareBitmap = resource!!
                        findViewById<ImageView>(R.id.ivOfferImage).setImageBitmap(resource)
                    }
                })
            } else {
                findViewById<ImageView>(R.id.ivOfferImage).visibility = View.GONE
            }
        }
        // If the permission is denied, or denied for good, the tap does nothing; both callbacks
        // are empty.
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { v ->
            askCompactPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : PermissionResult {
                override fun permissionGranted() {
                    share()
                }

                override fun permissionDenied() {}

                override fun permissionForeverDenied() {}
            })
        }
    }

    internal fun share() {

        object : AsyncTask<Void, Void, File?>() {

            // Writes the loaded image to a temporary file so it can be attached to the share intent
            override fun doInBackground(vararg voids: Void): File? {
                try {
                    if (offerItem.fieldImage != null) {
                        if (offerItem.fieldImage!!.isNotEmpty()) {
                            // If the bitmap has not arrived yet, reading the lateinit field
                            // throws, the outer catch returns null, and the share falls back to
                            // text only.
                            val bitmap = shareBitmap
                            // The path is fixed, so every share overwrites the same file in the
                            // external storage root.
                            val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "temporary_file.jpg")
                            try {
                                file.createNewFile()
                                val bos = ByteArrayOutputStream()
                                // Quality 100 keeps JPEG compression at its highest setting, which
                                // also gives the largest file.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                                FileOutputStream(file).use { it.write(bos.toByteArray()) }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }


                            return file
                        }
                        // An empty URL or a null URL yields null, which onPostExecute treats as a
                        // text-only share.
                        return null
                    }
                    return null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }

            override fun onPostExecute(file: File?) {
                super.onPostExecute(file)
                val shareIntent = Intent(Intent.ACTION_SEND)
                // Html.fromHtml returns styled text, and string concatenation keeps only its plain
                // characters, so the shared text is the title, a newline and the body without
                // markup.
                shareIntent.putExtra(Intent.EXTRA_TEXT, offerItem.title + "\n" + Html.fromHtml(offerItem.body))
                if (file != null) {
                    shareIntent.type = "image/*"
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile cannot build the content URI for the file.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@OfferDetailsActivity, "garmetro.com.mechanice.fileprovider", file))
                } else {
                    shareIntent.type = "text/*"
                }
                this@OfferDetailsActivity.startActivity(Intent.createChooser(shareIntent, "Share Image"))
            }
        }.execute()

    }
}
