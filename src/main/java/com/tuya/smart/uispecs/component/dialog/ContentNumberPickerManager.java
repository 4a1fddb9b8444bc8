/*
 * Builds the content view of a dialog that lets the user pick either one stepped, optionally
 * decimal, value or a countdown duration in hours, minutes and seconds, and for a countdown can
 * run a live timer in place of the pickers. The constructor inflates the layout, binds the views
 * and configures them by content type, and getData reads the pickers back as an Integer. The bean
 * is cast to the number-picker or countdown bean according to that type, and its current, time and
 * counting fields are written as the user acts. showCountDown, hideCountDown and the inner timer
 * switch between the picker layout and the countdown layout, and hideCountDown rebuilds the picker
 * limits from the bean each time.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContentNumberPickerManager implements IContentManager{
    private View mContentView;
    private TextView unitHour, unitMinute, unitSecond;
    private NumberPicker npHour, npMinute, npSecond;
    private RelativeLayout rlHour, rlMinute, rlSecond;
    private TextView tvHour, tvMinute, tvSecond, tvStart;
    private LinearLayout llNumberpicker, llCountDown;

    /**
     * The context is held weakly, and every colour, string and drawable lookup goes through it, so
     * those lookups need it still alive and onDestroy not yet called.
     */
    private WeakReference<Context> activityWeakReference;
    /**
     * Cast to ContentTypeNumberPickerBean when type is TYPE_NUMBERPICKER and to
     * ContentTypeCountDownBean otherwise, so the bean and the type must agree.
     */
    private AbsContentTypeViewBean mbean;
    private IDialogListener listener;
    private ContentTypeEnum type;
    /**
     * Null whenever no countdown is running; set by initCountDown and resetCountDown, and cleared
     * by hideCountDown and onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Ten raised to the bean's decimal count, e.g. 100 for two decimals; raw values are divided by
     * it only for display.
     */
    private double scale;
    /**
     * Together these give the default countdown range 00:00:00 to 24:59:59 when the bean sets no
     * max or min time.
     */
    private static final int MAX_HOUR_24 = 24;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;
    private static final int MIN_HOUR_24 = 0;
    private static final int MIN_MINUTE = 0;
    private static final int MIN_SECOND = 0;

    private void initView() {
        unitHour = mContentView.findViewById(R.id.unit_hour);
        npHour = mContentView.findViewById(R.id.np_hour);
        rlHour = mContentView.findViewById(R.id.rl_hour);
        unitMinute = mContentView.findViewById(R.id.unit_minute);
        npMinute = mContentView.findViewById(R.id.np_minute);
        rlMinute = mContentView.findViewById(R.id.rl_minute);
        unitSecond = mContentView.findViewById(R.id.unit_second);
        npSecond = mContentView.findViewById(R.id.np_second);
        rlSecond = mContentView.findViewById(R.id.rl_second);
        tvHour = mContentView.findViewById(R.id.tvHour);
        tvMinute = mContentView.findViewById(R.id.tvMinute);
        tvSecond = mContentView.findViewById(R.id.tvSecond);
        llNumberpicker = mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = mContentView.findViewById(R.id.ll_countdown);
        tvStart = mContentView.findViewById(R.id.tvStart);
    }

    /**
     * Picker mode shows only the hour column as a generic value picker with the bean's unit; the
     * countdown modes use all three columns, or two for TYPE_COUNT_DOWN_HM.
     */
    private void initData() {

        if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(numberPickerBean);
            unitHour.setText(numberPickerBean.getUnit());
        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            initCountDowData(countDownBean);

            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }
            if (countDownBean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                // A dialog opened while the bean is already counting goes straight to the
                // countdown layout and starts a timer from the picker values.
                if (countDownBean.isCounting()) {
                    showCountDown();
                }
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button toggles: while counting it reports a stop with the seconds of
                        // 00:00:00 and restores the pickers; otherwise it stores the picked
                        // seconds in the bean before showCountDown, so a later hideCountDown
                        // rebuilds the pickers at that start time.
                        if (countDownBean.isCounting()) {
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                int time = (int) TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), time);
                            }
                            hideCountDown();
                        } else {
                            countDownBean.setTime((int) getData());
                            showCountDown();
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                            }
                        }
                    }
                });
            } else {
                tvStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The picker works on indexes 0..dataSize and the formatter maps each index back to min +
     * index * step; a step of 0 throws ArithmeticException in the integer divisions.
     */
    private void initDpNumberPickData(final ContentTypeNumberPickerBean numberPickerBean) {
        //步数
        int step = numberPickerBean.getStep();
        //最大值
        int max = numberPickerBean.getMax();
        //最小值
        int min = numberPickerBean.getMin();
        //(最大值 - 最小值) / 步数
        final int dataSize = (max - min) / step;
        // Integer division truncates, e.g. min 10, step 5, current 27 gives index 3, which shows
        // 25.
        final int current = (numberPickerBean.getCurrent() - min) / step;
        scale = Math.pow(10, numberPickerBean.getScale());
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                if (scale == 1.0) {
                    return String.valueOf((int) getShowValue(numberPickerBean, i, scale));
                } else {
                    // With getScale 1 and raw value 15 this shows 15 / 10 formatted as "1.5"; the
                    // scale-1 branch avoids a decimal point for whole numbers.
                    return String.format("%." + numberPickerBean.getScale() + "f", getShowValue(numberPickerBean, i, scale));
                }
            }
        });

        npHour.setMaxValue(dataSize);
        npHour.setMinValue(0);
        npHour.setValue(current);
        npHour.disableInput();
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // currentObject stays null while the picked raw value equals the bean's first
                // value, and holds the new value once it differs.
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                // Stores the raw, unscaled value, e.g. 15 rather than 1.5.
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1));
            }
        });
    }


    /**
     * Returns min + value * step divided by scale, capped at the bean's max; getData and the
     * change listener pass scale 1 to get the raw value.
     */
    protected double getShowValue(ContentTypeNumberPickerBean numberPickerBean, double value, double scale) {
        double d = (numberPickerBean.getMin() + value * numberPickerBean.getStep()) / scale;

        if (d > numberPickerBean.getMax()) {
            d = numberPickerBean.getMax();
        }
        return d;
    }

    private void initCountDowData(final ContentTypeCountDownBean countDownBean) {
        final int[] max;
        //最大值
        if (countDownBean.getMaxTime() > -1) {
            max = TimeTransferUtils.sToHms(countDownBean.getMaxTime());
        } else {
            max = new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};//时、分、秒
        }
        //最小值
        final int[] min;
        if (countDownBean.getMinTime() > -1) {
            min = TimeTransferUtils.sToHms(countDownBean.getMinTime());
        } else {
            min = new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};//时、分、秒
        }
        //当前值
        final int[] current = countDownBean.getTime() > -1 ? TimeTransferUtils.sToHms(countDownBean.getTime()) : min;

        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });

        //初始化时间选择器
        npHour.setMaxValue(max[0]);
        npHour.setMinValue(min[0]);
        npHour.setValue(current[0]);
        // Minute and second limits apply only on an edge: e.g. a max of 90 seconds splits to 0, 1,
        // 30, the only hour 0 is the max hour, so minutes run up to 1 and seconds up to 30 only
        // when the minute is 1; off the edges they run 0..59.
        if (current[0] == max[0]) {
            npMinute.setMaxValue(max[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }
        if (current[0] == min[0]) {
            npMinute.setMinValue(min[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }
        npMinute.setValue(current[1]);

        if (max[0] == current[0] && max[1] == current[1]) {
            npSecond.setMaxValue(max[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (min[0] == current[0] && min[1] == current[1]) {
            npSecond.setMinValue(min[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }
        npSecond.setValue(current[2]);
        // Greys out and disables start when the initial time is 00:00:00.
        resetStartColor();

        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any hour change resets both the minute and second limits, taking minute limits
                // from the edge values when the hour equals the edge hour, and second limits only
                // when the minute is on the edge as well.
                if (newVal == max[0]) {
                    npMinute.setMaxValue(max[1]);
                    npSecond.setMaxValue(npMinute.getValue() == max[1] ? max[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (newVal == min[0]) {
                    npMinute.setMinValue(min[1]);
                    npSecond.setMinValue(npMinute.getValue() == min[1] ? min[2] : MIN_SECOND);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });
        // Seconds are tied to the edge only when both the hour and the new minute sit on the max
        // or min edge.
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (npHour.getValue() == max[0] && newVal == max[1]) {
                    npSecond.setMaxValue(max[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (npHour.getValue() == min[0] && newVal == min[1]) {
                    npSecond.setMinValue(min[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });
        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });

        // A max below one hour hides the hour column, and one below one minute also hides the
        // minute column; the minimum is not checked here.
        if (max[0] == 0) {
            rlHour.setVisibility(View.GONE);//隐藏最大值为0的单位
            if (max[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    private void resetStartColor() {
        // Blocks starting a countdown of zero length; runs after every picker change and after
        // each rebuild.
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    // Restarts the running countdown from the given number of seconds
    public void resetCountDown(int seconds){
        // Does nothing unless the bean is counting and seconds is positive, so reShowCountDown
        // must run first to set the counting flag; the old timer is cancelled before the new one
        // replaces it.
        if (((ContentTypeCountDownBean)mbean).isCounting()) {
            int millisInFuture = seconds * 1000;
            if (millisInFuture > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ContentCountDownTimer(millisInFuture, 1000).start();
            }
        }
    }

    /**
     * Same switch to the countdown layout as showCountDown but starts no timer, leaving the timer
     * to a later resetCountDown call.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean)mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    public void showCountDown() {
        ((ContentTypeCountDownBean)mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
        initCountDown();
    }

    /**
     * Copies the picked time into the countdown labels and starts a timer for that many seconds,
     * ticking once a second.
     */
    private void initCountDown() {
        tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
        tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
        // This first seconds text is not zero-padded; onTick re-renders it padded.
        tvSecond.setText(npSecond.getValue() + "");
        int[] hms = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
        long time = TimeTransferUtils.hmsToS(hms);

        // The edge limits set earlier no longer apply while counting down: e.g. from 01:00:00 with
        // a max of one hour the minute maximum was 0, and the next tick must set 59.
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);

        // The extra 100 ms keeps the first tick, whose remaining time is just under the total, on
        // the full second: 90 s gives 90100 ms, so the first tick shows 00:01:30 instead of
        // 00:01:29.
        countDownTimer = new ContentCountDownTimer(time * 1000 + 100, 1000).start();
    }

    public void hideCountDown() {
        ((ContentTypeCountDownBean)mbean).setIsCounting(false);
        // countDownTimer may be null here if no timer has been started yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // Rebuilds limits, values and listeners from the bean's stored time, which is the start
        // time after a user start or zero after the timer finishes.
        initCountDowData(((ContentTypeCountDownBean)mbean));

        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        resetStartColor();
        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    /**
     * initView must run before initData, since initData reads and configures the bound views.
     */
    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, final IDialogListener listener) {
        activityWeakReference = new WeakReference<>(context);
        mbean = bean;
        this.listener = listener;
        this.type = type;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, (ViewGroup) null);
        initView();
        initData();
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Returns null for any type other than the three handled; callers that unbox with (int)
        // then fail.
        Integer data = null;
        switch (type) {
            case TYPE_NUMBERPICKER:
                data = (int) getShowValue((ContentTypeNumberPickerBean) mbean, npHour.getValue(), 1);
                break;
            case TYPE_COUNT_DOWN_HM:
                // The HM mode always counts zero seconds, whatever the hidden seconds picker
                // holds.
                int[] hms = new int[]{npHour.getValue(), npMinute.getValue(), 0};
                data = (int) TimeTransferUtils.hmsToS(hms);
                break;
            case TYPE_COUNT_DOWN:
                hms = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
                data = (int) TimeTransferUtils.hmsToS(hms);
                break;
            default:
                break;
        }
        return data;
    }

    @Override
    public void onDestroy() {
        // Also drops the context reference, so view methods that use it must not run after this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public class ContentCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时时间
         * @param countDownInterval 间隔时间
         */
        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Remaining time is truncated to whole seconds, e.g. 59999 ms gives 59.
            int[] hms = TimeTransferUtils.sToHms((int) (l / 1000));
            tvHour.setText(String.format(Locale.US, "%02d", hms[0]));
            tvMinute.setText(String.format(Locale.US, "%02d", hms[1]));
            tvSecond.setText(String.format(Locale.US, "%02d", hms[2]));
            // Parses the padded labels back into the pickers so they follow the remaining time
            // while hidden.
            npHour.setValue(Integer.parseInt(tvHour.getText().toString()));
            npMinute.setValue(Integer.parseInt(tvMinute.getText().toString()));
            npSecond.setValue(Integer.parseInt(tvSecond.getText().toString()));
        }

        @Override
        public void onFinish() {
            ((ContentTypeCountDownBean)mbean).setTime((int) TimeTransferUtils.hmsToS(new int[]{0, 0, 0}));
            hideCountDown();
        }
    }
}
