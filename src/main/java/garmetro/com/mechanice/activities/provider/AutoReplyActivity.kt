/*
 * Shows the provider's auto-reply services in a list where each row has a price field and an
 * on/off switch, and saves them back in one request. getServices fetches the list, keeps it in
 * autoReplyServices and binds a fresh adapter; the Save button copies what the laid-out rows show
 * into those items, turns each item into JSON with Gson and posts the whole array. A successful
 * save shows the server's message and calls getServices again, so the list is rebuilt from the
 * server's copy.
 */
package garmetro.com.mechanice.activities.provider

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.EditText

import com.android.volley.Response
import com.google.gson.Gson

import garmetro.com.mechanice.R
import garmetro.com.mechanice.ViewClick
import garmetro.com.mechanice.activities.BaseActivity
import garmetro.com.mechanice.adapters.AutoReplyServicesRVAdapter
import garmetro.com.mechanice.connect.HttpHandler
import garmetro.com.mechanice.model.AutoReplyServiceItem
import garmetro.com.mechanice.utils.DialogUtils
import garmetro.com.mechanice.utils.Utils
import garmetro.com.mechanice.views.MyButton

import kotlinx.android.synthetic.main.activity_auto_reply.*

import org.json.JSONArray
import org.json.JSONObject

class AutoReplyActivity : BaseActivity() {

    lateinit var httpHandler: HttpHandler
    /**
     * Null until the first load succeeds, and Save does nothing while it is null; each successful
     * load replaces it.
     */
    private var autoReplyServices: ArrayList<AutoReplyServiceItem>? = null
    private lateinit var adapter: AutoReplyServicesRVAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_reply)

        setHeaderTitle(getString(R.string.auto_reply))

        httpHandler = HttpHandler(this)
        getServices()

        val button = this.findViewById<MyButton>(R.id.bSave)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var jsonArray = JSONArray()
                if (autoReplyServices != null) {
                    autoReplyServices?.forEachIndexed { i, _ ->
                        try {
                            val rvServices = findViewById<RecyclerView>(R.id.rvServices)
                            // Items and rows are matched by index: item i is read from the row the
                            // layout manager holds at position i.
                            val view = rvServices.layoutManager!!.findViewByPosition(i)!!
                            val etPrice = view.findViewById(R.id.etPrice) as EditText
                            val switchSerivce = view.findViewById(R.id.switchService) as SwitchCompat
                            try {
                                // The trimmed text is parsed, so " 7.5 " gives 7.5, while an empty
                                // field or "abc" gives 0.0.
                                autoReplyServices!![i].price = etPrice.text.toString().trim().toDouble()
                            } catch (e: NumberFormatException) {
                                autoReplyServices!![i].price = 0.0
                            }
                            if (switchSerivce.isChecked) {
                                autoReplyServices!![i].status = 1
                            } else {
                                autoReplyServices!![i].status = 0
                            }
                        } catch (e: Exception) {
                            // A row that is not laid out (scrolled off) keeps its item's values
                        }


                        // Every item is sent, whether or not its row could be read.
                        val jsonStrObj = Gson().toJson(autoReplyServices!![i])
                        val jsonObject = JSONObject(jsonStrObj)
                        jsonArray.put(jsonObject)
                    }
                    httpHandler.updateAutoReplyServices(jsonArray, Response.Listener<JSONObject> { jsonObject ->
                        if (Utils.isSuccess(jsonObject)) {
                            DialogUtils.showMessage(this@AutoReplyActivity, jsonObject)
                            getServices()
                        }
                    })
                }
            }
        })
    }


    /* ## Get Services List */
    private fun getServices() {
        // Runs once from onCreate and again after each successful save.
        httpHandler.getAutoReplyServices(Response.Listener<JSONObject> { jsonObject ->
            if (Utils.isSuccess(jsonObject)) {
                autoReplyServices = Utils.getGsonList(jsonObject.optJSONArray("data").toString(), AutoReplyServiceItem::class.java) as ArrayList<AutoReplyServiceItem>

                // A new adapter is built on each load rather than refilling the old one.
                adapter = AutoReplyServicesRVAdapter(this@AutoReplyActivity,
                        object : ViewClick {
                            override fun onClick(position: Int) {
                                // A row click toggles status in the list: 0 becomes 1 and any
                                // other value becomes 0. On Save, the switch state of a laid-out
                                // row overwrites this value.
                                when (autoReplyServices!![position].status) {
                                    0 -> autoReplyServices!![position].status = 1
                                    else -> autoReplyServices!![position].status = 0
                                }
                            }
                        })

                rvServices.adapter = adapter
                adapter.addItems(autoReplyServices)
            }
        })
    }
}
