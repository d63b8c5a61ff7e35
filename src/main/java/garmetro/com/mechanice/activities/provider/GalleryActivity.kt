/*
 * Lets the signed-in user view and extend a set of up to four garage photos and upload the whole
 * set at once. Saved image URLs from the session user are shown first, and count tracks how many
 * more can be picked. The BSImagePicker callbacks feed picked Uris into the same addImage path.
 * Every shown photo is kept in images, its ImageView tagged with either the saved URL string or
 * the picked Uri, and that tag decides how getImagesJson reads the bitmap. Saving uploads every
 * image, refreshes the stored user and closes the screen once the success message is dismissed.
 */
package garmetro.com.mechanice.activities.provider

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.asksira.bsimagepicker.BSImagePicker
import com.bumptech.glide.Glide
import com.android.volley.Response
import com.nex3z.flowlayout.FlowLayout

import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.manager.SessionManagement
import garmetro.com.mechanice.model.User
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton

import java.io.ByteArrayOutputStream

import org.json.JSONObject

import permission.auron.com.marshmallowpermissionhelper.PermissionResult

class GalleryActivity : BaseActivity(), BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener {
    lateinit var httpHandler:HttpHandler
    var overAllMinus = 0
    lateinit var sessionManagement: SessionManagement
    /**
     * Free photo slots: four minus the saved images, so with 3 saved the picker allows 1 more; it
     * is the multi-select maximum in onAddClicked.
     */
    var count = 4
    /**
     * Image views in the order they were added, which is the order getImagesJson numbers them; a
     * remove tap takes an entry out.
     */
    private val images = ArrayList<ImageView>(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        setHeaderTitle(getString(R.string.photo_gallery))
        httpHandler = HttpHandler(this)
        sessionManagement = SessionManagement(this)
        findViewById<MyButton>(R.id.bSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Null when any image can't be read; the upload is then skipped and nothing is
                // sent.
                val imagesJson = getImagesJson()
                if (imagesJson == null) {
                    DialogUtils.showError(this@GalleryActivity, getString(R.string.invalid_request))
                    return
                }
                httpHandler.updateGarageImages(imagesJson, object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        // Only a successful reply refreshes the user and closes the screen;
                        // otherwise this listener does nothing and the user stays on the page.
                        if (Utils.isSuccess(response)) {
                            // Fetches the user again so the session holds the new image list; this
                            // request runs alongside the message dialog, not before it.
                            httpHandler.getUserInfo(object : Response.Listener<JSONObject> {
                                override fun onResponse(response: JSONObject) {
                                    sessionManagement.updateUser(Utils.getModel(response.toString(), User::class.java))
                                }
                            })
                            // Finishing on dismiss lets the user read the server's message before
                            // the screen closes.
                            DialogUtils.showMessage(this@GalleryActivity, response).setOnDismissListener(object : DialogInterface.OnDismissListener {
                                override fun onDismiss(dialogInterface: DialogInterface) {
                                    this@GalleryActivity.finish()
                                }
                            })
                        }
                    }
                })
            }
        })
        if (sessionManagement.user.currentUser.fieldImages != null) {
            if (sessionManagement.user.currentUser.fieldImages.size > 0) {
                // With 4 saved images count drops to 0 and the add button is hidden below.
                count -= sessionManagement.user.currentUser.fieldImages.size
                for (s in sessionManagement.user.currentUser.fieldImages) {
                    // Passing true tags the view with the URL string, so when saving it is read
                    // back from its drawable, not from a file.
                    addImage(s, true)
                }
            }
        }
        // Zero or fewer free slots hides the add button, so the picker can't be opened.
        if (count > 0) {
            findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onAddClicked()
                }
            })
        } else {
            val view = findViewById<ImageView>(R.id.ivAdd)
            view.visibility = View.GONE
        }
    }

    private fun onAddClicked() {
        // Both picker options need storage read access; when it is denied, nothing happens.
        askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionResult {
            override fun permissionGranted() {
                val items = arrayOf<CharSequence>(getString(R.string.gallery), getString(R.string.Camera))
                val builder = AlertDialog.Builder(this@GalleryActivity)
                builder.setTitle(getString(R.string.image_options))
                builder.setItems(items, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, item: Int) {
                        // Item 0 opens a multi-select picker capped at the free slots, returning
                        // through onMultiImageSelected; item 1 opens a single-image picker without
                        // the gallery tile, returning through onSingleImageSelected.
                        if (item == 0) {
                            BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                    .isMultiSelect()
                                    .setMinimumMultiSelectCount(1)
                                    .setMaximumMultiSelectCount(count)
                                    .setMultiSelectBarBgColor(android.R.color.white)
                                    .setMultiSelectTextColor(R.color.primary_text)
                                    .setMultiSelectDoneTextColor(R.color.colorAccent)
                                    .setOverSelectTextColor(R.color.error_text)
                                    .disableOverSelectionMessage()
                                    .build()
                                    .show(supportFragmentManager, "picker")
                        } else if (item == 1) {
                            BSImagePicker.Builder("garmetro.com.mechanice.fileprovider")
                                    .setMaximumDisplayingImages(24)
                                    .setSpanCount(3)
                                    .setGridSpacing(com.asksira.bsimagepicker.Utils.dp2px(2))
                                    .setPeekHeight(com.asksira.bsimagepicker.Utils.dp2px(360))
                                    .hideGalleryTile()
                                    .build()
                                    .show(supportFragmentManager, "picker")
                        }
                    }
                })
                builder.show()
            }

            override fun permissionDenied() {

            }

            override fun permissionForeverDenied() {

            }
        })
    }

    /**
     * Builds an object with keys "1", "2", … that follow the order of the images list. Each value
     * comes from getBase64. Null when an image can't be read (a saved one not yet shown), so the
     * save never drops one.
     */
    internal fun getImagesJson(): JSONObject? {
        val imaesJ = JSONObject()
        for ((index, view) in images.withIndex()) {
            try {
                if (view.tag is Uri) {
                    // Picked images are decoded from their files at full size and compressed at
                    // quality 80; saved ones reuse the bitmap Glide put in the view and are
                    // compressed at 100.
                    imaesJ.put((index + 1).toString(), getBase64(MediaStore.Images.Media.getBitmap(this.contentResolver, view.tag as Uri), true))
                } else {
                    imaesJ.put((index + 1).toString(), getBase64((view.getDrawable() as BitmapDrawable).bitmap, false))
                }
            } catch (e: Exception) {
                return null
            }
        }
        return imaesJ
    }

    /**
     * Encodes the bitmap as JPEG, at quality 80 when reduce is set, and puts it in base64 under
     * "image", with "type" set to "jpg".
     */
    private fun getBase64(bitmap: Bitmap, reduce: Boolean): JSONObject? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        if (reduce)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
        else
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT wraps the text with line breaks, so the server receives line-broken
        // base64.
        val encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
        val imageJson = JSONObject()
        imageJson.put("image", encodedImage)
        imageJson.put("type", "jpg")
        return imageJson
    }

    override fun onSingleImageSelected(uri: Uri?) {
        Log.e("TAAAG", uri.toString())
        addImage(uri)
    }

    /**
     * A null list adds nothing; otherwise each Uri is added in list order.
     */
    override fun onMultiImageSelected(uriList: List<Uri>?) {
        Log.e("TAAAG", uriList.toString())
        if (uriList != null) {
            for (uri in uriList) {
                addImage(uri)
            }
        }
    }

    private fun addImage(imageUrl: String, fromProfile: Boolean = false) {
        val summaryView = LayoutInflater.from(this).inflate(R.layout.summary_image, null)
        val ivImage = summaryView.findViewById<ImageView>(garmetro.com.mechanic_e.R.id.ivImage)
        val ivRemoveImage = summaryView.findViewById<ImageView>(R.id.ivRemoveImage)
        ivRemoveImage.visibility = View.GONE
        // Glide loads asynchronously, so the drawable that getImagesJson reads a saved image from
        // may not exist yet.
        Glide.with(this).load(imageUrl).into(ivImage)
        if (imageUrl != null) {
            images.add(ivImage)
        }
        // A picked image keeps its Uri, so it is read from its file when saved
        ivImage.tag = if (fromProfile) imageUrl else Uri.parse(imageUrl)
        ivImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val url: String
                if (view.tag is Uri)
                    url = (view.tag as Uri).toString()
                else
                    url = view.tag as String
                DialogUtils.showImageDialog(this@GalleryActivity, url)
            }
        })
        val flowLayout = findViewById<FlowLayout>(R.id.flowLayout)
        // Index 0 puts the newest view first on screen, so the layout shows images in reverse of
        // the images list: saved A, B, C appear as C, B, A but are sent as 1=A, 2=B, 3=C.
        flowLayout.addView(summaryView, 0)
        ivImage.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                // The remove button stays hidden until a long press, so a plain tap only opens the
                // preview.
                ivRemoveImage.visibility = View.VISIBLE
                return true
            }
        })
        ivRemoveImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removing from both the layout and the list keeps them in step; later images move
                // up one number, so removing B from A, B, C sends 1=A, 2=C.
                flowLayout.removeView(summaryView)
                images.remove(ivImage)
            }
        })
    }

    private fun addImage(uri: Uri?) {
        // This passes the uri's text; addImage tags a picked image with the Uri parsed back from it.
        addImage(uri.toString())
    }
}
