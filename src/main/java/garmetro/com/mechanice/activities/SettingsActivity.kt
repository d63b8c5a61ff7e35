/*
 * Lets the user switch between English and Arabic. Check marks show the current language. Tapping
 * the other option stores the new language locally, sends it to the server, and on the reply
 * closes this screen and opens the login screen. Tapping the language that is already active does
 * nothing.
 */
package garmetro.com.mechanice.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.android.volley.Response

import garmetro.com.mechanice.R
import garmetro.com.mechanice.activities.outerscreens.LoginActivity
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.utils.Localization

class SettingsActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setHeaderTitle(getString(R.string.settings))
        httpHandler= HttpHandler(this)

        // The starting check marks come from Localization.isArabic, and any non-Arabic state is
        // shown as English.
        if (Localization.isArabic()){
            findViewById<ImageView>(R.id.ivCheckArabic).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.ivCheckEnglish).visibility=View.GONE
        }else{
            findViewById<ImageView>(R.id.ivCheckArabic).visibility=View.GONE
            findViewById<ImageView>(R.id.ivCheckEnglish).visibility=View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.llEnglish).setOnClickListener {
            // Returns early when English is already active, so no save or request happens.
            if (!Localization.isArabic()){
                return@setOnClickListener
            }
            findViewById<ImageView>(R.id.ivCheckArabic).visibility=View.GONE
            findViewById<ImageView>(R.id.ivCheckEnglish).visibility=View.VISIBLE
            // The check marks change at once, before the server request completes.
            updateLanguage("en")
        }

        findViewById<LinearLayout>(R.id.llArabic).setOnClickListener {
            if (Localization.isArabic()){
                return@setOnClickListener
            }
            findViewById<ImageView>(R.id.ivCheckArabic).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.ivCheckEnglish).visibility=View.GONE
            updateLanguage("ar")
        }
    }

    private fun updateLanguage(language: String) {
        // The language is saved locally before the network call, so it is stored whatever the
        // server reply.
        Localization.getInstance(this).setLanguage(language)
        // Only a success listener is passed. When the reply arrives, this activity finishes and
        // LoginActivity is started.
        httpHandler.updateUserLanguage(language, Response.Listener {
            finish()
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        })
    }
}
