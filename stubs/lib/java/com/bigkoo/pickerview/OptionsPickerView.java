// Stand-in for Android-PickerView's com.bigkoo.pickerview.OptionsPickerView (not served here):
// shows the options as a single-choice list in a dialog with the title and the submit/cancel
// texts; submit reports the checked index to the listener, then closes the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final List<T> items = new ArrayList<>();
    private AlertDialog dialog;
    private int selected;

    OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        if (selected < 0 || selected >= labels.length) {
            selected = 0;
        }
        dialog = new AlertDialog.Builder(builder.context)
                .setCustomTitle(titleView())
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                    }
                })
                .setPositiveButton(builder.submitText, null)
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        final View submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null && selected >= 0 && selected < items.size()) {
                    builder.listener.onOptionsSelect(selected, 0, 0, submit);
                }
                dismiss();
            }
        });
    }

    private View titleView() {
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                builder.context.getResources().getDisplayMetrics());
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        if (builder.titleColor != null) title.setTextColor(builder.titleColor);
        if (builder.titleBgColor != null) title.setBackgroundColor(builder.titleBgColor);
        if (builder.typeface != null) title.setTypeface(builder.typeface);
        return title;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        Typeface typeface;
        String titleText = "";
        String submitText;
        String cancelText;
        int titleSize = 18;
        Integer titleColor;
        Integer titleBgColor;
        int selectOption;
        boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
            this.submitText = context.getString(android.R.string.ok);
            this.cancelText = context.getString(android.R.string.cancel);
        }

        public Builder setTypeface(Typeface font) {
            this.typeface = font;
            return this;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        // Sizes and colours of the wheel's own parts: the list here draws with the dialog's
        // theme, so only the title takes its size and colours.
        public Builder setSubCalSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        /**
         * Android-PickerView colours the submit button's text with this value; this stub ignores
         * it, so the dialog's positive button keeps the theme's colour.
         */
        public Builder setSubmitColor(int color) {
            return this;
        }

        /**
         * Android-PickerView colours the cancel button's text with this value; this stub ignores
         * it, so the dialog's negative button keeps the theme's colour.
         */
        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        // One column only: linkage, the centre label and cycling concern multi-column wheels.
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        // Always shown in a dialog here.
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
