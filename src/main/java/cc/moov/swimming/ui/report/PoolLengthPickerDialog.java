/*
 * A dialog lets the user pick a pool length from 0 to 100 and a unit, yard or meter, and hands
 * both to a listener when Set is pressed. Values given to setPoolLength before the view exists are
 * stored in two fields and applied once onCreateView has built the widgets. After that, they go
 * straight to the picker and radio buttons.
 */
package cc.moov.swimming.ui.report;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cc.moov.swimming.R;

import java.lang.reflect.Field;

public class PoolLengthPickerDialog extends DialogFragment implements View.OnClickListener {

    private Button btnSet;
    private RadioButton btnYard;
    private RadioButton btnMeter;
    private NumberPicker picker;

    private boolean mDefaultIsMetric;

    /**
     * Pending length for onCreateView to apply. Only a value above zero is applied, so a pending 0
     * leaves the picker at the 50 from setupPicker.
     */
    private int mDefaultPoolLength = 50;

    /**
     * No-op listener, so onClick can call it without a null check when none was set.
     */
    private PoolLengthSelectedListener mPoolLengthSelectedListener = new DefaultSelectedListener();

    public PoolLengthPickerDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MoovDialog);
    }

    public void setPoolLengthSelectedListener(PoolLengthSelectedListener listener) {
        mPoolLengthSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pool_length_picker, container);

        picker = ButterKnife.findById(view, R.id.number_picker);
        btnSet = ButterKnife.findById(view, R.id.btnSet);
        btnYard = ButterKnife.findById(view, R.id.btnYard);
        btnMeter = ButterKnife.findById(view, R.id.btnMeter);

        btnSet.setOnClickListener(this);
        btnYard.setOnClickListener(this);
        btnMeter.setOnClickListener(this);

        // setupPicker runs before the pending value is applied, so that value is set within the 0
        // to 100 range and is not overwritten by the default 50.
        hideDividers(picker);
        setupPicker(picker);

        if (mDefaultPoolLength > 0) {
            setPoolLength(mDefaultPoolLength, mDefaultIsMetric);
        }

        return view;
    }

    private void setupPicker(NumberPicker picker) {
        picker.setMinValue(0);
        picker.setMaxValue(100);
        picker.setValue(50);
    }

    /**
     * Hide the selection dividers in the NumberPicker
     */
    private void hideDividers(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // The match is by name among NumberPicker's own declared fields. If none matches, the
            // loop ends and the dividers stay as they are.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);

                try {
                    pf.set(picker, getResources().getDrawable(R.drawable.default_touch_feedback));

                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnSet) {
            int poolLength = picker.getValue();
            // Yard is assumed whenever the meter button is not checked.
            boolean isMetricUnit = btnMeter.isChecked();
            mPoolLengthSelectedListener.onPoolLengthSelected(poolLength, isMetricUnit);
            dismiss();
        }
    }

    public void setPoolLength(final int poolLength, final boolean isMetricUnit) {
        // A null picker means onCreateView has not run yet, so the values are stored for it.
        if (picker == null) {
            mDefaultPoolLength = poolLength;
            mDefaultIsMetric = isMetricUnit;
        } else {
            if (isMetricUnit) {
                btnMeter.setChecked(true);
            } else {
                btnYard.setChecked(true);
            }
            picker.setValue(poolLength);
        }
    }

    private class DefaultSelectedListener implements PoolLengthSelectedListener {
        @Override
        public void onPoolLengthSelected(final int newLapLength, final boolean isMetric) {
        }
    }

    public interface PoolLengthSelectedListener {
        void onPoolLengthSelected(int newLapLength, boolean isInMeter);
    }
}
