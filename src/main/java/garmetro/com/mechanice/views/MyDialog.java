/*
 * A confirm-style dialog whose title, message, button texts, colors and listeners are collected
 * through chainable setters. They are applied only when onCreate runs, so they must be set before
 * the first show. onCreate sets up a dimmed, title-less window, inflates the layout and looks up
 * the four text views. It then installs the click listeners and picks how the message scrolls, and
 * setTexts shows or hides each view depending on whether its text is empty. show builds the dialog
 * first on API 21 and up, and it swallows any exception from showing.
 */
package garmetro.com.mechanice.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import garmetro.com.mechanice.R;

public class MyDialog extends Dialog {
    /**
     * Set by setMessage(String). setTexts displays it in preference to charMessage.
     */
    CharSequence message;
    /**
     * Set by the CharSequence overload, for example with styled text.
     */
    CharSequence charMessage = null;
    View.OnClickListener cancelListener, actionListener;
    TextView tvAction, tvCancel, tvMessage, tvTitle;
    CharSequence actionText, cancelText, title;

    /**
     * -1 means no explicit color. Since -1 is the ARGB value of opaque white, passing that white
     * keeps the default color.
     */
    private int cancelColor = -1;
    private int actionColor = -1;

    Context context;


    public MyDialog(Context context) {
        super(context);
        // Kept for resolving string and color resources in setMessage(int) and setTexts.
        this.context = context;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.my_dialog);
        setRefernces();
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Without a custom cancel listener, the cancel text just dismisses the dialog.
        if (cancelListener == null) {
            cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        tvCancel.setOnClickListener(cancelListener);
        // With no action listener, the action view keeps whatever listener it already has.
        if (actionListener != null) tvAction.setOnClickListener(actionListener);

        // Long messages get start alignment and scrolling. Shorter ones are centered and use
        // LinkMovementMethod so that link spans can be tapped.
        if (tvMessage.getLineCount() > 15) {
            tvMessage.setGravity(Gravity.START);
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
        } else {
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        setTexts();

    }

    private void setRefernces() {
        tvTitle = findViewById(garmetro.com.mechanic_e.R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        tvCancel = findViewById(garmetro.com.mechanic_e.R.id.tvCancel);
        tvAction = findViewById(R.id.tvAction);
    }

    private void setTexts() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else if (!TextUtils.isEmpty(charMessage)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(charMessage);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        // With no action text only the cancel button remains, and it takes the primary color. An
        // explicit cancelColor still overrides this because it is applied further down.
        if (!TextUtils.isEmpty(actionText)) {
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText(actionText);
        } else {
            tvAction.setVisibility(View.GONE);
            tvCancel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        if (TextUtils.isEmpty(cancelText)) {
            // The default is written back to the field, so getCancelText returns it afterwards.
            cancelText = context.getString(R.string.cancel);
        }
        tvCancel.setText(cancelText);
        if (cancelColor != -1) {
            tvCancel.setTextColor(cancelColor);
        }
        if (actionColor != -1) {
            tvAction.setTextColor(actionColor);
        }

    }


    public MyDialog setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }


    public MyDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Empty hook called by MyDialog_ViewBinding when tvCancel is tapped.
     */
    public void onCancelClicked() {
    }

    public CharSequence getTitle() {
        return title;
    }

    public MyDialog setTitles(String title) {
        this.title = title;
        return this;
    }

    public MyDialog setTitles(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Prefers charMessage, whereas setTexts prefers message when both are non-empty.
     */
    public CharSequence getMessage() {
        if (charMessage != null) return charMessage;
        return message;
    }

    public MyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Resolves the string resource with the stored context and goes through the String overload.
     */
    public MyDialog setMessage(int message) {
        return setMessage(context.getString(message));
    }

    /**
     * A String argument binds to the String overload at compile time. This one therefore receives
     * other CharSequence types, such as spanned text, or a String typed as CharSequence.
     */
    public MyDialog setMessage(CharSequence message) {
        this.charMessage = message;
        return this;
    }

    /**
     * Empty hook called by MyDialog_ViewBinding when tvAction is tapped.
     */
    public void onAction1Clicked() {


    }

    public CharSequence getActionText() {
        return actionText;
    }

    public MyDialog setActionText(CharSequence action1Text) {
        this.actionText = action1Text;
        return this;
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    public MyDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    @Override
    public void show() {
        try {
            // create runs onCreate up front on API 21 and later. On older versions, super.show
            // creates the dialog itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                create();
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyDialog setCancelTextColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public MyDialog setActionTextColor(int color) {
        this.actionColor = color;
        return this;
    }
}
