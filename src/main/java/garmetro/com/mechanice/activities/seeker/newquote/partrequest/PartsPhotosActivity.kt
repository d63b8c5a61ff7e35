/*
 * Lets the user attach up to four photos of a part, either several at once from the gallery or one
 * from the camera, shows them in four fixed preview slots and, on Next, turns them into a JSON
 * payload for the following screen. The count field is the shared cursor: the add button checks it
 * against four, the gallery picker's limit is 4 - count, and addImage reads it before the
 * increment to choose a slot. Selected Uris go into Utils.imagesParts, which onCreate empties, and
 * getImagesJson reads them back in order into Utils.imagesPartsJsonObject before
 * PartsRequestCommentsActivity starts.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.util.Base64

import com.asksira.bsimagepicker.BSImagePicker
import com.bumptech.glide.Glide

import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_parts_photos.*

import org.json.JSONObject

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

class PartsPhotosActivity : BaseActivity(), BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener {

    /**
     * Number of preview slots filled so far; it starts at 0 each time the activity is created, in
     * step with the emptied Utils.imagesParts list.
     */
    var count: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parts_photos)
        setHeaderTitle(getString(R.string.photos))
        // Clears the shared list so photos from an earlier visit are not sent with this request.
        Utils.imagesParts = ArrayList(0)

        ivAddImage.setOnClickListener {
            // With four slots filled no picker opens, so the gallery picker is only built with
            // count from 0 to 3 and its limit 4 - count stays at least 1.
            if (count == 4) {
                DialogUtils.showError(this, getString(R.string.uploaded_max_numbers))
            } else {
                // A picker opens only after read-storage permission is granted.
                askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionResult {
                    override fun permissionGranted() {
                        val options = arrayOf<CharSequence>(getString(R.string.gallery), getString(R.string.Camera))

                        val builder = AlertDialog.Builder(this@PartsPhotosActivity)
                        builder.setTitle(getString(R.string.image_options))
                        // 0 = gallery (multi select), 1 = camera (single image, no gallery tile)
                        builder.setItems(options) { dialogInterface, i ->
                            if (i == 0) {
                                // The gallery picker lets the user choose only as many photos as
                                // there are free slots: with one photo already added, at most 3
                                // more can be picked. Results arrive in onMultiImageSelected.
                                BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                        .isMultiSelect()
                                        .setMinimumMultiSelectCount(1)
                                        .setMaximumMultiSelectCount(4-count)
                                        .setMultiSelectBarBgColor(android.R.color.white)
                                        .setMultiSelectTextColor(R.color.primary_text)
                                        .setMultiSelectDoneTextColor(R.color.colorAccent)
                                        .setOverSelectTextColor(R.color.error_text)
                                        .disableOverSelectionMessage()
                                        .build().show(supportFragmentManager, "picker")
                            } else if (i == 1) {
                                // The chosen image arrives in onSingleImageSelected.
                                BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                        .setMaximumDisplayingImages(24)
                                        .setSpanCount(3)
                                        .setGridSpacing(com.asksira.bsimagepicker.Utils.dp2px(2))
                                        .setPeekHeight(com.asksira.bsimagepicker.Utils.dp2px(360))
                                        .hideGalleryTile()
                                        .build().show(supportFragmentManager, "picker")
                            }
                        }
                        builder.show()
                    }

                    override fun permissionDenied() {

                    }

                    override fun permissionForeverDenied() {

                    }
                })
            }
        }

        bNext.setOnClickListener {
            // Called for its side effect of filling Utils.imagesPartsJsonObject; the returned
            // object is not used here.
            getImagesJson()
            val next = Intent(this, PartsRequestCommentsActivity::class.java)

            // Passes on the extras this activity received, so the next screen keeps the earlier
            // request data.
            next.putExtras(intent.extras)
            startActivity(next)
        }

    }

    /**
     * Keys are 1-based positions as strings, so three photos give "1", "2" and "3", each mapped to
     * a getBase64 object. Each Uri is decoded to a full bitmap on the calling thread.
     */
    private fun getImagesJson(): JSONObject {
        val imagesJson = JSONObject()

        for ((index, imagePath) in Utils.imagesParts.withIndex()) {
            imagesJson.put((index + 1).toString(), getBase64(MediaStore.Images.Media.getBitmap(contentResolver, imagePath)))
        }
        Utils.imagesPartsJsonObject = imagesJson
        return imagesJson
    }

    /**
     * Builds {"image": Base64 of the JPEG bytes, "type": "jpg"} for one bitmap. A null bitmap
     * throws at the !! below. Base64.DEFAULT output contains line breaks.
     */
    private fun getBase64(bitmap: Bitmap?): JSONObject {
        val stream = ByteArrayOutputStream()
        // Every image is encoded as JPEG at quality 100, matching the "jpg" type label added below.
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val image = stream.toByteArray()

        val imageJson = JSONObject()
        imageJson.put("image", Base64.encodeToString(image, Base64.DEFAULT))
        imageJson.put("type", "jpg")

        return imageJson
    }

    /**
     * Each Uri is placed before count is raised. A list of two with count at 1 fills slots 2 and 3
     * and leaves count at 3.
     */
    override fun onMultiImageSelected(uriList: List<Uri>?) {
        if (uriList != null) {
            for (uri in uriList) {
                addImage(uri)
                count++
            }
        }
    }

    override fun onSingleImageSelected(uri: Uri?) {
        addImage(uri)
        count++
    }


    /**
     * Picks the preview slot from the current count: 0 to ivAddImage1 up to 3 to ivAddImage4. The
     * Uri is added to Utils.imagesParts only when non-null, so the list order follows the slots. A
     * count of 4 or more shows the max-number error instead.
     */
    private fun addImage(uri: Uri?) {
        when (count) {
            0 -> {
                Glide.with(this).load(uri).into(ivAddImage1)
                if (uri != null) Utils.imagesParts.add(uri)
            }
            1 -> {
                Glide.with(this).load(uri).into(ivAddImage2)
                if (uri != null) Utils.imagesParts.add(uri)
            }
            2 -> {
                Glide.with(this).load(uri).into(ivAddImage3)
                if (uri != null) Utils.imagesParts.add(uri)
            }
            3 -> {
                Glide.with(this).load(uri).into(ivAddImage4)
                if (uri != null) Utils.imagesParts.add(uri)
            }
            else -> DialogUtils.showError(this, getString(R.string.uploaded_max_numbers))
        }
    }



}
