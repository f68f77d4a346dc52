/*
 * Shows the app's settings and writes each change to SharedPreferencesControl as soon as it is
 * made, starting or stopping background work to match. initViews finds the views, snapshots the
 * reminder settings into static fields, attaches the listeners, and then loads the stored values
 * into the controls. Because the listeners are attached before the setChecked calls, loading can
 * fire them. Copy and reminder work run as scheduled jobs on Android O and later and as plain
 * services before that. When the screen is destroyed, the snapshot is compared with the stored
 * values, and the reminder is restarted if it is on and anything changed.
 */
package com.obderix.javidic.flow.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.flow.service.CopyJobService;
import com.obderix.javidic.flow.service.CopySearch;
import com.obderix.javidic.flow.service.ReminderJobService;
import com.obderix.javidic.flow.service.ReminderService;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch switchCopy;
    private Switch switchReminder;
    private Switch switchPronounced;
    private Switch switchVibration;
    private LinearLayout layoutStartTime;
    private LinearLayout layoutEndTime;
    private LinearLayout btnPlus;
    private LinearLayout btnMinus;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvNumberReminder;
    private RadioGroup radioGroup;

    /**
     * Snapshot taken by getDataReminder when the views are built, and read by
     * checkDataReminderChange in onDestroy.
     */
    private static String initialStartTimes;
    private static String initialEndTimes;
    private static int initialNumberReminder;
    private static boolean initialReminder;

    /**
     * Codes passed to showTimePickerDialog to tell which end of the reminder window is being
     * edited.
     */
    private int TypeStartTime = 1;
    private int TypeEndTime = 2;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting);
        // Turns on the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_setting);
    }

    @Override
    protected void initViews() {
        initView();
        // The snapshot is taken before initDataControl calls setChecked. Listener writes caused by
        // loading therefore happen after it.
        getDataReminder();
        initViewCreated();
        initDataControl();
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void setListeners(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The reminder is restarted only when checkDataReminderChange reports an edit. A running
        // ReminderService is first stopped, or its job is cancelled on O and later, and then
        // started or scheduled again, so that new times or counts take effect.
        if (checkDataReminderChange()) {
            if (Utils.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(this);
                } else {
                    stopService(new Intent(this, ReminderService.class));
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(this);
            } else {
                startService(new Intent(this, ReminderService.class));
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After finish the event is still passed to super, and its return value is what this
        // method returns.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDataReminder() {
        initialStartTimes = SharedPreferencesControl.getStartTime(this);
        initialReminder = SharedPreferencesControl.getStateReminder(this);
        initialEndTimes = SharedPreferencesControl.getEndTime(this);
        initialNumberReminder = SharedPreferencesControl.getNumberReminder(this);
    }

    /**
     * Returns true only if the reminder is on now and either was off in the snapshot, or has a
     * different count, start or end time (the times compared ignoring case). Example: snapshot on,
     * 10, 08:00–22:00 and now on, 11, same times gives true. A reminder that is off now always
     * gives false.
     */
    private boolean checkDataReminderChange() {
        String startTimes = SharedPreferencesControl.getStartTime(this);
        String endTimes = SharedPreferencesControl.getEndTime(this);
        int numberReminder = SharedPreferencesControl.getNumberReminder(this);
        boolean reminder = SharedPreferencesControl.getStateReminder(this);
        if (reminder) {
            if (!initialReminder) {
                return true;
            } else if (numberReminder != initialNumberReminder || !startTimes.equalsIgnoreCase(initialStartTimes) || !endTimes.equalsIgnoreCase(initialEndTimes)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        switchCopy = findViewById(R.id.switchSettingCopy);
        radioGroup = findViewById(R.id.radioGroup1);
        switchReminder = findViewById(R.id.sw_remider);
        switchPronounced = findViewById(R.id.sw_pronounced);
        switchVibration = findViewById(R.id.sw_vibration);

        layoutStartTime = findViewById(R.id.layout_start_time);
        layoutEndTime = findViewById(R.id.layout_end_time);

        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvNumberReminder = findViewById(R.id.tv_number_reminder);

        btnPlus = findViewById(R.id.layout_plus);
        btnMinus = findViewById(R.id.layout_minus);
    }

    private void initViewCreated() {
        // Starts or stops the copy work before storing the new state.
        switchCopy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setServiceCopy(isChecked);
            SharedPreferencesControl.setStateCopy(getApplicationContext(), isChecked);
        });
        initDataRadioButton();
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> setOnChangeRadio(checkedId));

        // Enables or disables the dependent controls, starts or stops the reminder work, then
        // stores the state.
        switchReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setControlReminder(isChecked);
            setServiceReminder(isChecked);
            SharedPreferencesControl.setStateReminder(getApplicationContext(), isChecked);
        });

        switchPronounced.setOnCheckedChangeListener((buttonView, isChecked) ->
                SharedPreferencesControl.setStatePronounced(getApplicationContext(), isChecked));

        switchVibration.setOnCheckedChangeListener((buttonView, isChecked) ->
                SharedPreferencesControl.setStateVibration(getApplicationContext(), isChecked));

        layoutStartTime.setOnClickListener(this);
        layoutEndTime.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }

    private void SaveSizeScreenQuickSearch(int sizeScreenQuickSearch) {
        SharedPreferencesControl.setSizeScreenQuickSearch(this, sizeScreenQuickSearch);
    }

    /**
     * Maps a stored size of 0, 1 or 2 to the small, medium or large button and writes the same
     * value back. Any other stored value checks no button and writes nothing.
     */
    private void initDataRadioButton() {
        int sizeScreen = SharedPreferencesControl.getSizeScreenQuickSearch(this);
        switch (sizeScreen) {
            case 0:
                radioGroup.check(R.id.radioSmall);
                SaveSizeScreenQuickSearch(0);
                break;
            case 1:
                radioGroup.check(R.id.radioMedium);
                SaveSizeScreenQuickSearch(1);
                break;
            case 2:
                radioGroup.check(R.id.radioLarge);
                SaveSizeScreenQuickSearch(2);
                break;
        }

    }

    private void initDataControl() {
        boolean copyState = SharedPreferencesControl.getStateCopy(this);
        setServiceCopy(copyState);
        switchCopy.setChecked(copyState);

        boolean stateReminder = SharedPreferencesControl.getStateReminder(this);
        setControlReminder(stateReminder);
        switchReminder.setChecked(stateReminder);

        switchVibration.setChecked(SharedPreferencesControl.getStateVibration(this));
        switchPronounced.setChecked(SharedPreferencesControl.getStatePronounced(this));
        tvStartTime.setText(SharedPreferencesControl.getStartTime(this));
        tvEndTime.setText(SharedPreferencesControl.getEndTime(this));
        tvNumberReminder.setText(String.valueOf(SharedPreferencesControl.getNumberReminder(this)));
    }

    /**
     * On O and later this goes through CopyJobService scheduling; before that the CopySearch
     * service is started or stopped directly.
     */
    private void setServiceCopy(boolean copyState) {
        if (copyState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CopyJobService.schedule(this);
            } else {
                startService(new Intent(this, CopySearch.class));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CopyJobService.cancelJob(this);
            } else {
                stopService(new Intent(this, CopySearch.class));
            }
        }
    }

    /**
     * When turned off on O and later, the job is cancelled without any check; below O, the service
     * is stopped only if it is running. When turned on, work is scheduled or started only if
     * ReminderService is not already running, and that check is also used on O and later.
     */
    private void setServiceReminder(boolean stateReminder) {
        if (!stateReminder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || Utils.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(this);
                } else {
                    stopService(new Intent(this, ReminderService.class));
                }
            }
        } else {
            if (!Utils.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.schedule(this);
                } else {
                    startService(new Intent(this, ReminderService.class));
                }
            }
        }
    }

    private void setOnChangeRadio(int checkedId) {
        switch (checkedId) {
            case R.id.radioSmall:
                SaveSizeScreenQuickSearch(0);
                break;
            case R.id.radioMedium:
                SaveSizeScreenQuickSearch(1);
                break;
            case R.id.radioLarge:
                SaveSizeScreenQuickSearch(2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_start_time:
                // getStartTimeToArray and getEndTimeToArray return hour at index 0 and minute at
                // index 1, which are used as the picker's starting values.
                int[] startTimeInt = SharedPreferencesControl.getStartTimeToArray(this);
                showTimePickerDialog(TypeStartTime, startTimeInt[0], startTimeInt[1]);
                break;
            case R.id.layout_end_time:
                int[] endTimeInt = SharedPreferencesControl.getEndTimeToArray(this);
                showTimePickerDialog(TypeEndTime, endTimeInt[0], endTimeInt[1]);
                break;
            case R.id.layout_plus:
                // The count is read back from the displayed text, so the label and the stored
                // value must agree. Example: 59 goes to 60 and is stored, while 60 would become 61
                // and is held at 60.
                int number = Integer.parseInt(tvNumberReminder.getText().toString());
                number += 1;
                // reminder count is capped at 60
                if (number <= 60) {
                    tvNumberReminder.setText(String.valueOf(number));
                    SharedPreferencesControl.setNumberReminder(this, number);
                } else {
                    tvNumberReminder.setText("60");
                    SharedPreferencesControl.setNumberReminder(this, 60);
                }
                break;
            case R.id.layout_minus:
                // Example: 7 becomes 6 and is stored. 6 becomes 5, which fails the greater-than
                // test, so the else branch writes 5 — the same value.
                number = Integer.parseInt(tvNumberReminder.getText().toString());
                number -= 1;
                // reminder count never goes below 5
                if (number > 5) {
                    tvNumberReminder.setText(String.valueOf(number));
                    SharedPreferencesControl.setNumberReminder(this, number);
                } else {
                    tvNumberReminder.setText("5");
                    SharedPreferencesControl.setNumberReminder(this, 5);
                }
                break;
        }
    }

    /**
     * Opens a 24-hour picker. The choice is zero-padded as HH:mm, so hour 7 and minute 5 become
     * "07:05", and it is checked against the other end as currently displayed. An end time must
     * come after the start and a start time before the end, so equal times are rejected. On
     * rejection a toast is shown and neither the label nor the preference changes.
     */
    private void showTimePickerDialog(final int type, int hour, int minute) {
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String timeResult = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
                if (type == TypeEndTime) {
                    if (checkInputTime(tvStartTime.getText().toString(), timeResult)) {
                        tvEndTime.setText(timeResult);
                        SharedPreferencesControl.setEndTime(getApplicationContext(), hourOfDay, minute);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_input_end_time), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (checkInputTime(timeResult, tvEndTime.getText().toString())) {
                        tvStartTime.setText(timeResult);
                        SharedPreferencesControl.setStartTime(getApplicationContext(), hourOfDay, minute);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_input_start_time), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        new TimePickerDialog(this, timePickerListener, hour, minute, true).show();
    }

    /**
     * Greys out the pronunciation, vibration and time-window controls while the reminder is off.
     */
    private void setControlReminder(boolean isChecked) {
        if (isChecked) {
            switchPronounced.setEnabled(true);
            switchVibration.setEnabled(true);
            layoutStartTime.setEnabled(true);
            layoutEndTime.setEnabled(true);
        } else {
            switchPronounced.setEnabled(false);
            switchVibration.setEnabled(false);
            layoutStartTime.setEnabled(false);
            layoutEndTime.setEnabled(false);
        }
    }

    /**
     * Both strings are parsed with the same HH:mm pattern, so only times of day are compared. A
     * window that crosses midnight, such as 22:00 to 06:00, returns false. A string that fails to
     * parse also returns false.
     */
    private boolean checkInputTime(String timeStart, String timeEnd) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date timeStartDate = sdf.parse(timeStart);
            Date timeEndDate = sdf.parse(timeEnd);
            long timeStartMili = timeStartDate.getTime();
            long timeEndMili = timeEndDate.getTime();
            if (timeEndMili > timeStartMili) {
                return true;
            }
        } catch (ParseException e) {

        }
        return false;
    }
}
