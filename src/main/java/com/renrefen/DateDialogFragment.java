/*
 * Shows the platform date picker, opened at the date it was created with. It builds a Date from
 * the pick and passes it by calling the target fragment's onActivityResult directly.
 */
package com.renrefen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date picker dialog. The picked date goes back to the target fragment's onActivityResult with
 * RESULT_OK, under EXTRA_DATE.
 */
public class DateDialogFragment extends DialogFragment {

    public static final String EXTRA_DATE = "com.agro.agronavigationdrawer.contact_birthday";

    public static DateDialogFragment newInstance(Date date) {
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the starting date is still there when the system
        // recreates the dialog.
        args.putSerializable(EXTRA_DATE, date);
        DateDialogFragment fragment = new DateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // The argument must be a non-null Date, because setTime on null throws.
        calendar.setTime((Date) getArguments().getSerializable(EXTRA_DATE));

        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months run 0 to 11, as GregorianCalendar expects, so no conversion is
                // made. The time is local midnight.
                Date date = new GregorianCalendar(year, month, day).getTime();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATE, date);
                // Requires setTargetFragment beforehand. The request code goes back unchanged so
                // the target can tell this result from its others.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
