/*
 * Static helpers that build the app's dialogs: error and message boxes, option prompts, OTP
 * prompts, a progress overlay, a wheel list picker, single-choice reason lists for cancel and
 * refund requests, and a full-screen image viewer. Most helpers show the dialog at once and return
 * it so the caller can dismiss or adjust it. showListPicker and showOTPDialog only construct and
 * return theirs. Two static fields carry state between calls: the progress dialog that
 * hideProgress dismisses, and the check icon of the reason row picked last, which both reason
 * dialogs share. A reason dialog reports the choice by putting a map on the submit button's tag
 * and forwarding that click to the caller's listener.
 */
package garmetro.com.mechanice.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.model.CancelRequestReasonsItem;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.views.MyDialog;
import garmetro.com.mechanice.views.MyOTPDialog;
import garmetro.com.mechanice.views.MyTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DialogUtils {
    /**
     * The check icon of the reason row tapped last, or null when none is picked. Its tag holds
     * that reason's id, and submit sends that tag. Both reason dialogs use this one field, so
     * opening either resets any choice made in the other.
     */
    static ImageView checkedImage;
    /**
     * The progress dialog that showProgress built last, kept so hideProgress can dismiss it
     * without the caller holding a reference. It stays set after dismissal.
     */
    static ProgressDialog progressDialog;


    /**
     * Shows an error dialog whose message is the generic error string.
     */
    public static MyDialog showError(Context context) {
        return showError(context, context.getString(R.string.error));
    }

    /**
     * A null or empty message falls back to the invalid-request string, so the dialog never shows
     * a blank body.
     */
    public static MyDialog showError(Context context, String message) {
        MyDialog myDialog = new MyDialog(context).setTitles(context.getString(R.string.error))
                .setMessage(message == null || message.isEmpty() ? context.getString(R.string.invalid_request) : message);
        myDialog.show();
        return myDialog;
    }

    /**
     * optString yields an empty string when the message key is absent, and the overload above
     * turns that into the invalid-request text.
     */
    public static MyDialog showError(Context context, JSONObject jsonObject) {
        return showError(context, jsonObject.optString(Constants.JSON_MESSAGE));
    }

    /**
     * Passes a null title so the app name is used. The body is the raw message, which is empty
     * when the key is missing, because this path has no fallback text.
     */
    public static MyDialog showMessage(Context context, JSONObject jsonObject) {
        return showMessage(context, null, jsonObject.optString(Constants.JSON_MESSAGE));
    }

    /**
     * Only a null title is replaced by the app name, and an empty title is kept as is, unlike
     * showOptionDialog. The dialog gets close text for its cancel button and no action button.
     */
    public static MyDialog showMessage(Context context, String title, String message) {
        MyDialog myDialog = new MyDialog(context)
                .setTitles(title == null ? context.getString(R.string.app_name) : title)
                .setMessage(message).setCancelText(context.getString(R.string.close));
        myDialog.show();
        return myDialog;
    }

    public static MyDialog showOptionDialog(Context context, CharSequence title,
                                            CharSequence message, CharSequence action, View.OnClickListener actionListener) {
        // An empty cancel text means no cancel text or listener is set, so only the action part is
        // configured, and only when action is non-empty.
        return showOptionDialog(context, title, message, action, "", actionListener, null);
    }

    /**
     * Each button's text and listener are set only when that text is non-empty. A null or empty
     * action leaves actionListener unused, and a null or empty cancelText leaves listener unused.
     * The title falls back to the app name when it is null or empty.
     */
    public static MyDialog showOptionDialog(Context context, CharSequence title,
                                            CharSequence message, CharSequence action,
                                            CharSequence cancelText,
                                            View.OnClickListener actionListener,
                                            View.OnClickListener listener) {
        MyDialog myDialog = new MyDialog(context)
                .setTitles(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setMessage(message);
        if (!TextUtils.isEmpty(action))
            myDialog = myDialog.setActionText(action).setActionListener(actionListener);
        if (!TextUtils.isEmpty(cancelText)) {
            myDialog = myDialog.setCancelText(cancelText).setCancelListener(listener);
        }
        myDialog.show();
        return myDialog;
    }


    /**
     * Returns the OTP dialog as constructed; nothing here calls show on it.
     */
    public static MyOTPDialog showOTPDialog(Context context, String message, View.OnClickListener listener) {
        return new MyOTPDialog(context, message, listener);
    }
    public static MyOTPDialog showOTPDialog(Context context, String title,String message, View.OnClickListener listener) {
        return new MyOTPDialog(context, title,message, listener);
    }


    /**
     * A progress dialog still open from an earlier call is dismissed first, so hideProgress always
     * reaches the one on screen. Any exception while building it is printed and swallowed, and the
     * caller gets no signal.
     */
    public static void showProgress(Context context) {


        try {
            // Dismisses the earlier dialog before the field is overwritten; otherwise its only
            // reference would be lost and it could stay on screen.
            hideProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setContentView(R.layout.loading_layout);
            // The GIF view is looked up in the custom layout just set, and Glide loads the loading
            // drawable into it.
            ImageView ivGif = progressDialog.findViewById(R.id.ivGif);

            Glide.with(context).load(R.drawable.loading_gif).into(ivGif);
            progressDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing when no progress dialog has been built yet. Otherwise it dismisses the last one
     * built, even if that one was already dismissed.
     */
    public static void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * Uses an empty title.
     */
    public static OptionsPickerView showListPicker(Context context, List<String> strings,
                                                   OptionsPickerView.OnOptionsSelectListener optionSelectListener) {
        return showListPicker(context, "", strings, optionSelectListener);
    }

    /**
     * Builds a picker with the first entry preselected, no wrap-around scrolling, and closing on
     * an outside touch. It is returned without being shown, so the caller must show it. The select
     * listener receives the chosen position.
     */
    public static OptionsPickerView showListPicker(Context context, String title, List<String> menuItems,
                                                   OptionsPickerView.OnOptionsSelectListener optionSelectListener) {
        OptionsPickerView mOutOptions = new OptionsPickerView.Builder(context, optionSelectListener)
                .setTypeface(Localization.getMedium())
                .setTitleText(title)
                .setSubmitText(context.getString(R.string.done))
                .setCancelText(context.getString(R.string.cancel))
                .setSubCalSize(12)
                .setTitleSize(16)
                .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                .setCancelColor(ContextCompat.getColor(context, R.color.white))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setLinkage(false)
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // Only one option list is set, so the picker has a single column.
        mOutOptions.setPicker(menuItems);

        return mOutOptions;
    }


    /**
     * Lists the cancel reasons from the app's general data as tappable rows, with one row checked
     * at a time. Submit does not dismiss the dialog; it hands control to onClickListener, which
     * must dismiss the returned dialog itself. Cancel only dismisses.
     */
    public static Dialog showCancelReasons(Context context, View.OnClickListener onClickListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.cancel_reason_dialog);
        // Widens the window to the full screen width and lets its height follow the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout llCancelReasons = dialog.findViewById(R.id.llCancelReasons);
        Button bCancel = dialog.findViewById(R.id.bCancel);
        Button bSubmit = dialog.findViewById(garmetro.com.mechanic_e.R.id.bSubmit);
        final EditText etOtherReason = dialog.findViewById(R.id.etOtherReason);
        // Each dialog starts with no reason checked, so a pick made in an earlier one is not sent.
        checkedImage = null;
        List<CancelRequestReasonsItem> reasons = MyApp.getGeneralData().getCancelRequestReasons();
        // Clears the container before the loop so it holds only the reason rows added below.
        llCancelReasons.removeAllViews();
        for (final CancelRequestReasonsItem item : reasons) {
            @SuppressLint("InflateParams")
            View rootView = LayoutInflater.from(context).inflate(R.layout.sub_category_row, null);
            final ImageView ivCheck = rootView.findViewById(R.id.ivCheck);
            MyTextView ivItemName = rootView.findViewById(R.id.ivItemName);
            rootView.findViewById(R.id.vSeperator).setVisibility(View.GONE);
            ivItemName.setText(item.getName());
            // Both the row and its check icon carry the reason id, but submit reads only the
            // icon's tag.
            rootView.setTag(item.getId());
            ivCheck.setTag(item.getId());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the previous icon keeps exactly one reason checked.
                    if (checkedImage != null)
                        checkedImage.setImageResource(0);
                    ivCheck.setImageResource(R.drawable.ic_check);
                    checkedImage = ivCheck;
                }
            });
            llCancelReasons.addView(rootView);
        }


        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no row has been tapped, an error dialog is shown and the listener is not
                // called.
                if (checkedImage == null) {
                    showError(context, context.getString(R.string.please_select_reason));
                    return;
                }
                // Key 1 holds the picked reason id and key 2 the trimmed free text, which is empty
                // when nothing was typed. For example, reason id 7 with the text " late " gives
                // {1=7, 2=late}.
                HashMap<Integer, Object> params = new HashMap<>();
                params.put(1, checkedImage.getTag());
                params.put(2, etOtherReason.getText().toString().trim());

                // The map travels on the submit button's tag, so the listener reads it with getTag
                // on the view it receives.
                v.setTag(params);
                onClickListener.onClick(v);
            }
        });


        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Follows the same flow as showCancelReasons, but the rows come from the refund reasons and
     * carry each item's getTid value instead of getId.
     */
    public static Dialog showRefundlReasons(Context context, View.OnClickListener onClickListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.cancel_reason_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout llCancelReasons = dialog.findViewById(R.id.llCancelReasons);
        Button bCancel = dialog.findViewById(R.id.bCancel);
        Button bSubmit = dialog.findViewById(garmetro.com.mechanic_e.R.id.bSubmit);
        final EditText etOtherReason = dialog.findViewById(R.id.etOtherReason);
        // Each dialog starts with no reason checked, so a pick made in an earlier one is not sent.
        checkedImage = null;
        List<ListItem> reasons = MyApp.getGeneralData().getRefundRequestReasons();
        llCancelReasons.removeAllViews();
        for (final ListItem item : reasons) {
            @SuppressLint("InflateParams")
            View rootView = LayoutInflater.from(context).inflate(R.layout.sub_category_row, null);
            final ImageView ivCheck = rootView.findViewById(R.id.ivCheck);
            MyTextView ivItemName = rootView.findViewById(R.id.ivItemName);
            rootView.findViewById(R.id.vSeperator).setVisibility(View.GONE);
            ivItemName.setText(item.getName());
            rootView.setTag(item.getTid());
            ivCheck.setTag(item.getTid());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedImage != null)
                        checkedImage.setImageResource(0);
                    ivCheck.setImageResource(R.drawable.ic_check);
                    checkedImage = ivCheck;
                }
            });
            llCancelReasons.addView(rootView);
        }


        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkedImage == null) {
                    showError(context, context.getString(R.string.please_select_reason));
                    return;
                }
                HashMap<Integer, Object> params = new HashMap<>();
                params.put(1, checkedImage.getTag());
                params.put(2, etOtherReason.getText().toString().trim());

                v.setTag(params);
                onClickListener.onClick(v);
            }
        });


        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Converts the Uri to its string form and delegates to the String overload.
     */
    public static Dialog showImageDialog(Context context, Uri uri) {
        return showImageDialog(context, uri.toString());
    }

    public static Dialog showImageDialog(Context context, String url) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.image_dialog);
        // Fills the whole screen and removes the window background, so only the layout itself
        // shows behind the image.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(null);
        RelativeLayout container = dialog.findViewById(R.id.rlContainer);
        ImageView ivImage = dialog.findViewById(garmetro.com.mechanic_e.R.id.ivImage);
        // Tapping the container closes the viewer.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(context).load(url).into(ivImage);
        dialog.show();
        return dialog;
    }

}
