/*
 * Shows a read-only summary of a part request built on earlier screens and sends it to the server
 * when the user confirms. onCreate copies values from the intent extras into fields and fills the
 * views. It hides the VIN and part-number rows when those values are empty, and lists the images
 * held in the shared static Utils.imagesParts collection. Pressing submit shows a loading
 * indicator and, half a second later, passes every stored field to HttpHandler.submitPartsJob.
 * After a successful response a message dialog appears, and dismissing it opens the
 * congratulations screen.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.utils.DialogUtils;
import garmetro.com.mechanice.utils.Utils;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;
import garmetro.com.mechanice.views.MyTextViewBold;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartsRequestSummary extends BaseActivity {

    Toolbar toolbar;
    MyTextView tvRequestPart;
    MyTextView tvCommentSummary;
    MyTextViewBold tvDescriptionVinMumber;
    MyTextView tvVinNumberSummary;
    View vinNumberSeparator;
    MyTextView tvPartCondition;
    MyTextView tvPartSpecification;
    MyTextViewBold tvDescriptionPartNumber;
    MyTextView tvPartNumberSummary;
    View partNumberSeparator;

    LinearLayout llImages;
    MyButton bSubmit;
    MyTextViewBold tvimages;


    /**
     * Stays null when there are no images; otherwise it refers to Utils.imagesPartsJsonObject.
     * Either way it is passed unchanged to submitPartsJob.
     */
    JSONObject jsonObject;

    private String partSubCategoryId;
    private String partConditionId, partConditionText;
    private String partSpecificationId, partSpecificationText;
    private String partCommentNote;
    private String vinNumberId;
    private String partNumberId;
    private String carId;
    private String requestType;

    private String garageId;
    /**
     * Parsed from the LOCATIONS string. If parsing throws JSONException it stays null, and null is
     * what submit sends.
     */
    private JSONArray locations;
    private HttpHandler httpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_request_summary);
        // Must run before any view field is touched, because it assigns the views through
        // PartsRequestSummary_ViewBinding; setSupportActionBar(toolbar) on the next line depends
        // on it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        httpHandler = new HttpHandler(this);
        setHeaderTitle(getString(R.string.service_request_summary));
        // Extras are read without a null check, so this activity must always be started with a
        // bundle; a missing "locations" string makes the JSONArray constructor throw a
        // NullPointerException, which the catch below does not take.
        Bundle extras = getIntent().getExtras();
        this.partCommentNote = extras.getString(Constants.PART_COMMENT);
        tvCommentSummary.setText(partCommentNote);
        this.partSubCategoryId = extras.getString(Constants.PART_SUB_CATEGORY_ID);
        this.requestType = extras.getString(Constants.INTENT_TYPE);
        this.carId = extras.getString(Constants.INTENT_ID);
        String arrayLocation = extras.getString(Constants.LOCATIONS);
        try {
            this.locations = new JSONArray(arrayLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        tvRequestPart.setText(extras.getString(Constants.PART_SUB_CATEGORY_TEXT));
        // These two reads default to "". Bundle returns the default both when the key is absent
        // and when it maps to null, so the isEmpty checks below never see null.
        this.partNumberId = extras.getString(Constants.PART_NUMBER_ID, "");
        this.vinNumberId = extras.getString(Constants.PART_VIN_NUMBER_ID, "");

        this.partConditionId = extras.getString(Constants.PART_CONDITION_ID);
        this.partConditionText = extras.getString(Constants.PART_CONDITION_TEXT);

        this.partSpecificationId = extras.getString(Constants.PART_SPECIFICATION_ID);
        this.partSpecificationText = extras.getString(Constants.PART_SPECIFICATION_TEXT);

        tvPartCondition.setText(partConditionText);
        tvPartSpecification.setText(partSpecificationText);



        // May be null. It is only used by submit, which checks it before forwarding.
        this.garageId = extras.getString(Constants.GARAGE_ID);
        // The label, value and separator are hidden or shown together, so an absent VIN leaves
        // neither an empty heading nor a stray divider.
        if (vinNumberId.isEmpty()) {
            tvDescriptionVinMumber.setVisibility(View.GONE);
            tvVinNumberSummary.setVisibility(View.GONE);
            vinNumberSeparator.setVisibility(View.GONE);
        } else {
            tvDescriptionVinMumber.setVisibility(View.VISIBLE);
            tvVinNumberSummary.setVisibility(View.VISIBLE);
            vinNumberSeparator.setVisibility(View.VISIBLE);
            tvVinNumberSummary.setText(vinNumberId);
        }

        if (partNumberId.isEmpty()) {
            tvDescriptionPartNumber.setVisibility(View.GONE);
            tvPartNumberSummary.setVisibility(View.GONE);
            partNumberSeparator.setVisibility(View.GONE);
        } else {
            tvDescriptionPartNumber.setVisibility(View.VISIBLE);
            tvPartNumberSummary.setVisibility(View.VISIBLE);
            partNumberSeparator.setVisibility(View.VISIBLE);
            tvPartNumberSummary.setText(partNumberId);
        }

        // Each Uri in the shared collection becomes one inflated thumbnail in llImages. The Uri is
        // stored as the image view's tag, so the click handler can open it full size through
        // tag.toString().
        if (!Utils.imagesParts.isEmpty()) {
            for (Uri uri : Utils.imagesParts) {
                // Inflated with a null parent, so the XML root's layout params are dropped and
                // addView gives it llImages' default params.
                View view = LayoutInflater.from(this).inflate(R.layout.requesta_detail_image, null);
                ImageView imageView = view.findViewById(garmetro.com.mechanic_e.R.id.ivImage);
                Glide.with(this).load(uri).into(imageView);
                imageView.setTag(uri);
                imageView.setOnClickListener(view1 -> {
                    DialogUtils.showImageDialog(this, view1.getTag().toString());
                });
                llImages.addView(view);
            }
            // Assigned once after the loop, and only when at least one image exists.
            jsonObject = Utils.imagesPartsJsonObject;
        } else {
            // With no images only the heading is hidden; llImages stays empty and jsonObject stays
            // null.
            tvimages.setVisibility(View.GONE);
        }


        bSubmit.setOnClickListener(view -> {
            Utils.showLoading(PartsRequestSummary.this);
            // The Handler is created on the main thread, so submit() runs there 500 ms after the
            // tap, once the loading indicator has been started.
            new Handler().postDelayed(() -> submit(), 500);
        });

    }



    private void submit() {
        // The arguments are passed in the order submitPartsJob declares, all from fields set in
        // onCreate. Only a response for which Utils.isSuccess is true leads anywhere; otherwise
        // onResponse does nothing.
        httpHandler.submitPartsJob(requestType, partCommentNote, carId, partSubCategoryId, partSpecificationId, partConditionId, partNumberId, vinNumberId, jsonObject, garageId, locations, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The next screen opens when the user dismisses the message dialog, not when the
                // response arrives.
                if (Utils.isSuccess(response))
                    DialogUtils.showMessage(PartsRequestSummary.this, response)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    Intent intent = new Intent(PartsRequestSummary.this, garmetro.com.mechanice.activities.seeker.newquote.CongratulationsQuoteActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // CongratulationsQuoteActivity in the task, so Back does not
                                    // return to this summary.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra(Constants.INTENT_ID, carId);
                                    intent.putExtra(Constants.INTENT_TYPE, requestType);
                                    // Forwarded only when non-null and non-empty, so the next
                                    // screen finds the extra absent rather than blank.
                                    if (garageId != null && !garageId.isEmpty()) {
                                        intent.putExtra(Constants.GARAGE_ID, garageId);
                                    }
                                    startActivity(intent);
                                }
                            });
            }
        });
    }
}
