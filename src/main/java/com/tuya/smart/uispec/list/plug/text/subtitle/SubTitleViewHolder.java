/*
 * Binds a row with a title and a subtitle: update first runs the base holder's binding, then sets
 * both texts from the bean.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {

    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.menu_list_title);
        subTitle = (TextView) view.findViewById(R.id.menu_list_sub_title);
    }

    @Override
    public void update(SubTitleClickableBean data) {
        super.update(data);
        title.setText(data.getText());
        // An empty or null subtitle is written as "", so a reused holder never keeps the previous
        // row's subtitle.
        if (TextUtils.isEmpty(data.getSubTitle())) {
            subTitle.setText("");
        } else {
            subTitle.setText(data.getSubTitle());
        }
    }


    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }
}
