// Stand-in for material-datepicker's com.shagi.materialdatepicker.date.DatePickerFragmentDialog
// (library not served here): a support DialogFragment around Android's DatePickerDialog that
// starts on the given date, allows no date after the max date, and reports the date picked
// with OK (month 0-based) to the OnDateSetListener.
package com.shagi.materialdatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragmentDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragmentDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener callBack;

    public static DatePickerFragmentDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        dialog.setArguments(args);
        dialog.callBack = callBack;
        return dialog;
    }

    public void setMaxDate(long maxDateMillis) {
        getArguments().putLong("maxDate", maxDateMillis);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar picked = Calendar.getInstance();
                picked.set(y, m, d);
                if (args.containsKey("maxDate") && picked.getTimeInMillis() > args.getLong("maxDate")) {
                    // a date set past the max (e.g. by updateDate) comes back as the max date
                    picked.setTimeInMillis(args.getLong("maxDate"));
                }
                if (callBack != null) {
                    callBack.onDateSet(DatePickerFragmentDialog.this, picked.get(Calendar.YEAR),
                            picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
                }
            }
        }, args.getInt("year"), args.getInt("month"), args.getInt("day"));
        if (args.containsKey("maxDate")) {
            dialog.getDatePicker().setMaxDate(args.getLong("maxDate"));
        }
        return dialog;
    }
}
