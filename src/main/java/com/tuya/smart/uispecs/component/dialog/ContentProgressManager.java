/*
 * Builds the seek-bar body of a family dialog from a ContentTypeSeekBarBean, with plus and minus
 * buttons that move the bar by the bean's step. For the number type the bar uses the bean's min,
 * max and current as they are. For the two rescaling percent types the bar runs on a 0–100 or
 * 1–100 scale: initView converts the bean value to that scale with PercentUtils, and getData
 * converts it back. Each drag writes the getData value back into the bean. Releasing the bar or
 * tapping a button reports getData and the bean's position to a ConfirmReturnListener.
 * showIndicator and hideIndicator drive the bar's floating label through a main-thread Handler.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.lang.ref.WeakReference;

public class ContentProgressManager implements IContentManager {

    private WeakReference<Context> activityWeakReference;

    private View mContentView;
    private SeekBar seekbar;
    private IDialogListener listener;
    /**
     * Starts at -1 but the constructor always replaces it with bean.getPosition(). It is passed
     * back in onStop so the listener can tell which item changed.
     */
    private int position = -1;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView ivAdd;
    private ImageView ivDelete;
    /**
     * Starting progress on the bar's own scale. It equals the bean's current value for the number
     * type and is a percent for the rescaling types.
     */
    private int setcurrent;
    private ContentTypeSeekBarBean mBean;
    /**
     * Compared against bean.getType(). Every type except NUM makes the bar show percent, but only
     * PERCENT_ZERO and PERCENT_ONE rescale. PERCENT (1) keeps the bean's own min, max and current,
     * so the bar displays percent over the raw range.
     */
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;

    public ContentProgressManager(Context activity, ContentTypeSeekBarBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(activity);
        mBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        // The context is read right after the weak reference is created, so it is still reachable
        // here. The view is inflated without a parent and the dialog adds it to its content slot.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        initView();
    }


    /**
     * Bound to the main looper, so the delayed floater show and hide always run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private void initView() {
        ivAdd = (ImageView) mContentView.findViewById(R.id.iv_add);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_delete);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);
        seekbar = (SeekBar) mContentView.findViewById(R.id.seekbar);
        seekbar.setStep(mBean.getStep());
        seekbar.setScale(mBean.getScale());
        int min, max;
        max = mBean.getMax();
        min = mBean.getMin();
        setcurrent = mBean.getCurrent();
        // Chooses the bar range. With PERCENT_ZERO the bar becomes 0–100, and with PERCENT_ONE it
        // becomes 1–100. In both cases the bean's current value is converted into that scale using
        // the bean's own min and max.
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            seekbar.setProgressType(mBean.getType());
        } else {
            seekbar.setProgressType(PROGRESS_TYPE_PERCENT);
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                min = 0;
                max = 100;
                setcurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                max = 100;
                min = 1;
                setcurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        seekbar.setUnit(mBean.getUnit());
        seekbar.setMax(max);
        seekbar.setMin(min);
        seekbar.setProgress(setcurrent);
        seekbar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getData undoes the percent scaling, so the bean stores a value in its own range,
                // never the bar's percent. The cast holds because getData always boxes an int.
                mBean.setCurrent((Integer) getData());
                // currentObject is filled only while the value differs from the bean's first
                // value. It goes back to null when the user returns to that value.
                if (mBean.getFirst() != ((Integer) getData())) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener is told about a release; other listener types get
                // nothing from the seek bar.
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            }
        });
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // Entry 0 is the minus icon and entry 1 the plus icon. With fewer than two entries, the
        // layout's own images stay.
        if (null != mBean.getIconResourceId() && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is added to the bar's progress, so in the rescaling percent types one
                // tap moves one step on the percent scale, not in bean units.
                seekbar.setProgress(seekbar.getProgress() + mBean.getStep());
                seekbar.showFloater();

                if (null != listener && (listener instanceof FamilyDialogUtils.ConfirmReturnListener)) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar.setProgress(seekbar.getProgress() - mBean.getStep());
                seekbar.showFloater();
                if (null != listener && (listener instanceof FamilyDialogUtils.ConfirmReturnListener)) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

    }

    /**
     * Both posts are timed from this call: the floater appears after 400 ms and hides after 1500
     * ms, so it shows for about 1.1 s. Posts are never removed, so each call queues another pair.
     */
    public void showIndicator() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.showFloater(seekbar);
            }
        }, 400L);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.hideFloater();
            }
        }, 1500L);
    }

    /**
     * Hides the floater at once; pending posts from showIndicator still run afterwards.
     */
    public void hideIndicator() {
        seekbar.hideFloater();
    }

    @Override
    public void onDestroy() {
        // Only drops the context reference. The views, the bean and any queued Handler posts are
        // left as they are.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // For the rescaling percent types, bar progress is mapped back to the bean's min–max
        // range. NUM and plain PERCENT return the bar progress unchanged.
        int progress = seekbar.getProgress();
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            progress = PercentUtils.percentToValue(progress, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            progress = PercentUtils.percentToValueFromOne(progress, mBean.getMin(), mBean.getMax());
        }
        return progress;
    }
}
