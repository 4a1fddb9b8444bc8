/*
 * bindView redraws a row from its MessageStatusBean. The tick's visibility follows edit mode,
 * fading only when isAnim is set, and its image follows the check flag. In edit mode a click on
 * the row flips check on the bean itself. Outside edit mode the row's click listener is removed
 * and the row is made non-clickable.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.weiget.anim.AnimUtils;

/**
 * What every message row has: in edit mode a tick that a tap on the row toggles.
 */
public class MessageBaseViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mIvCheck;

    public MessageBaseViewHolder(View itemView) {
        super(itemView);
        mIvCheck = itemView.findViewById(R.id.iv_check);
    }

    public void bindView(final MessageStatusBean bean, int position, boolean isAnim, MessageListAdapter.OnItemClickListener listener) {
        AnimUtils.showVisibility(mIvCheck, bean.isEdit(), isAnim);
        showCheck(bean.isCheck());
        if (bean.isEdit()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is written to the shared bean, not only the view, so a recycled
                    // holder shows the right tick when it is bound again.
                    bean.setCheck(!bean.isCheck());
                    showCheck(bean.isCheck());
                }
            });
        } else {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    private void showCheck(boolean checked) {
        mIvCheck.setImageResource(checked ? R.drawable.uispecs_svg_checked : R.drawable.uispecs_svg_unchecked);
    }
}
