/*
 * Binds a clickable text row. The constructor looks up the row container, the title and the unread
 * dot once, and update fills the title and dot from the bean after the base holder has done its
 * own binding. The getters hand these views to subclasses and callers.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * 可点击文字项的 viewholder，可显示未读标志
 */
public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {

    private final TextView titleView;
    private final View mView;
    private ImageView ivRedDot;

    public ClickableTextViewHolder(View view) {
        super(view);
        mView = view.findViewById(R.id.fl_item);
        titleView = (TextView) view.findViewById(R.id.menu_list_title);
        ivRedDot = (ImageView) view.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void update(ClickableTextBean data) {
        super.update(data);
        titleView.setText(data.getText());
        // GONE rather than INVISIBLE, so the dot takes no space when there is nothing new.
        ivRedDot.setVisibility(data.hasNew() ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }
}
