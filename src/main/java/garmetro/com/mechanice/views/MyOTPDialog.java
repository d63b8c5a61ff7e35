/*
 * Shows a dimmed, untitled-window dialog with an OTP field, a cancel button and an action button.
 * Constructors only store the context, texts and listener, and onCreate inflates the layout, looks
 * up the views and wires both buttons. show() forces creation before display on newer platforms
 * and swallows any exception from displaying. The dialog never dismisses itself after a valid
 * entry, so the listener decides whether to close it.
 */
package garmetro.com.mechanice.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.utils.DialogUtils;

/**
 * Dialog that asks for an OTP; a non-empty entry is passed to the caller's listener, and the
 * caller's message is shown below the title.
 */
public class MyOTPDialog extends Dialog {

    TextView tvMessage;
    TextView tvTitle;
    TextView tvCancel;
    TextView tvAction;
    EditText etOTP;
    View.OnClickListener actionListener;
    String title;
    String message;
    /**
     * Kept so the action handler can load the error string and show the error dialog.
     */
    Context context;

    public MyOTPDialog(Context context, String message, View.OnClickListener actionListener) {
        super(context);
        this.context = context;
        this.actionListener = actionListener;
        this.message = message;
    }

    /**
     * The title replaces the layout's own text only when it is non-null and non-empty.
     */
    public MyOTPDialog(Context context, String title, String message, View.OnClickListener actionListener) {
        super(context);
        this.context = context;
        this.actionListener = actionListener;
        this.title = title;
        this.message = message;
    }



    /**
     * This constructor and the next leave message and actionListener null, so the message is
     * blank and tapping the action button with an OTP entered throws on the null listener.
     */
    public MyOTPDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MyOTPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims whatever is behind the window, which works together with FLAG_DIM_BEHIND set above.
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.my_otp_dialog);

        // Must follow setContentView, since findViewById returns null before the layout is
        // inflated.
        setRefernces();

        tvMessage.setText(message);
        // With a null or empty title the layout's default title text stays visible.
        if(title !=null && !title.isEmpty()){
            tvTitle.setText(title);
            tvMessage.setText(message);
        }

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;



        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an entry of only spaces counts as empty, shows the error and
                // leaves the dialog open.
                String opt = etOTP.getText().toString().trim();
                if(opt.isEmpty()){
                    DialogUtils.showError(context, context.getString(R.string.please_enter_otp));
                    return;
                }
                // The entered OTP is handed to the listener as the view's tag
                v.setTag(opt);
                // The same button view is reused, so each tap overwrites the previous tag;
                // listeners should read the tag during the call.
                actionListener.onClick(v);
            }
        });

    }

    /**
     * Looks up the views that onCreate fills and that the click handlers read.
     */
    private void setRefernces() {
        tvCancel = findViewById(garmetro.com.mechanic_e.R.id.tvCancel);
        tvAction = findViewById(R.id.tvAction);
        tvMessage = findViewById(R.id.tvMessage);
        tvTitle = findViewById(garmetro.com.mechanic_e.R.id.tvTitle);
        etOTP = findViewById(R.id.etOTP);
    }

    @Override
    public void show() {
        try {
            // create() runs onCreate ahead of showing, and super.show() does not run it a second
            // time once the dialog is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                create();
            }
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
