/*
 * Shows a dialog holding a DatePicker and a 24-hour TimePicker, and writes the chosen moment into
 * a TextView. showPicker inflates the layout, stores the pickers and the title view in fields, and
 * seeds the pickers through initPickers. The seed is either the initial string or the current
 * time. Every change on either picker goes through onDateChanged, which reads both pickers back
 * and reformats the selection into the title and into selectedTime. Confirm copies that string
 * into the trigger view. Because onDateChanged reads the picker and title fields, it only works
 * after showPicker has assigned them.
 */
package com.quadalio.xingfushu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadalio.xingfushu.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Description：日期时间选择控件
 */
public class DateTimePicker implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private Activity activity;
    /**
     * Expected as "year-month-day hour:minute", for example "2017-3-5 9:07". If null or empty,
     * initPickers overwrites it with the current time in that same unpadded shape.
     */
    private String initialTime;
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView titleView;
    /**
     * Always formatted "yyyy-MM-dd HH:mm" by onDateChanged; it is the text the confirm button
     * writes into the trigger view.
     */
    private String selectedTime;

    public DateTimePicker(Activity activity, String initialTime) {
        this.activity = activity;
        this.initialTime = initialTime;
    }

    /**
     * 初始化控件
     */
    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        // Starts from the current time and replaces it with the parsed initial string when one is
        // given. If parsing fails, calendar becomes null and the pickers keep their own defaults.
        Calendar calendar = Calendar.getInstance();
        if (null != initialTime && !"".equals(initialTime)) {
            calendar = parseTime(initialTime);
        } else {
            // Builds an unpadded string; a minute of 5 gives "5", not "05". It only shows until
            // onDateChanged reformats the title.
            initialTime = calendar.get(Calendar.YEAR) + "-" +
                    (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                    calendar.get(Calendar.MINUTE);
        }
        if (null != calendar) {
            // Calendar months are zero-based, and so is DatePicker's month, so no adjustment is
            // needed. Passing this routes later date changes to onDateChanged.
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), this);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    public Dialog showPicker(final TextView trigger) {
        final LinearLayout timePickerView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_time, null);
        com.zhy.autolayout.utils.AutoUtils.autoSize(timePickerView);
        datePicker = (DatePicker) timePickerView.findViewById(R.id.datepicker);
        timePicker = (TimePicker) timePickerView.findViewById(R.id.timepicker);
        initPickers(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        // The time listener is attached after initPickers, so setting the hour and minute during
        // seeding does not reach onDateChanged before titleView has been assigned.
        timePicker.setOnTimeChangedListener(this);
        //对话框宽度取屏幕宽度的五分之四
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // The dialog is four fifths of the display width; on a 1080-pixel-wide screen that is 864
        // pixels.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(timePickerView, linearParams);
        dialog.show();
        titleView = (TextView) timePickerView.findViewById(R.id.tv_title);
        titleView.setText(initialTime);
        timePickerView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        timePickerView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trigger.setText(selectedTime);
                dialog.dismiss();
            }
        });
        // The arguments are ignored: onDateChanged reads the pickers directly. Calling it here
        // fills selectedTime and the padded title before any user change, so confirming right away
        // still has a value.
        onDateChanged(null, 0, 0, 0);

        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only year through minute are set; seconds and milliseconds keep the current values, but
        // the format drops them.
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        selectedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        titleView.setText(selectedTime);
    }

    /**
     * The input needs a single space between date and time, "-" inside the date and ":" inside the
     * time. A missing part or a non-number throws, and the catch turns that into null;
     * "2017-03-05" alone fails on the missing time. Calendar is lenient by default, so "2017-13-1
     * 0:0" does not fail and rolls over to January 2018.
     */
    private Calendar parseTime(String initialTime) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            String[] dateTime = initialTime.split(" ");
            String date = dateTime[0];
            String time = dateTime[1];
            String year = date.split("-")[0];
            String month = date.split("-")[1];
            String day = date.split("-")[2];

            String hour = time.split(":")[0];
            String min = time.split(":")[1];
            calendar.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1,
                    Integer.valueOf(day.trim()), Integer.valueOf(hour.trim()), Integer.valueOf(min.trim()));
        } catch (Exception e) {
            calendar = null;
        }
        return calendar;
    }

    /**
     * Walks the picker's first child, then that child's first child, and casts each of its
     * children to NumberPicker. A different view hierarchy makes a cast throw, and that exception
     * is not caught. Reflection then replaces NumberPicker's private "mSelectionDivider" with a
     * ColorDrawable in color_theme. Errors from setting the field are only printed, and break
     * stops the field scan once the match is handled.
     */
    private void tintDatePicker(DatePicker datePicker) {
        LinearLayout rootLayout = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout spinners = (LinearLayout) rootLayout.getChildAt(0);
        for (int i = 0; i < spinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) spinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(activity.getResources().getColor(R.color.color_theme)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private void tintTimePicker(TimePicker timePicker) {
        LinearLayout rootLayout = (LinearLayout) timePicker.getChildAt(0);
        LinearLayout spinners = (LinearLayout) rootLayout.getChildAt(0);
        for (int i = 0; i < spinners.getChildCount(); i++) {
            // The child at index 1 is skipped and never cast to NumberPicker; every other child is
            // tinted the same way as in tintDatePicker.
            if (i == 1) {
                continue;
            }
            NumberPicker picker = (NumberPicker) spinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(activity.getResources().getColor(R.color.color_theme)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
