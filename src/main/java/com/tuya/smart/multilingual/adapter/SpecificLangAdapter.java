/*
 * RecyclerView adapter showing MenuBean rows, each with a title, an optional subtitle and an
 * optional right arrow. setData replaces the adapter's own copy of the list and refreshes every
 * row; onBindViewHolder passes the bean at a position to ViewHolder.update, which styles the title
 * and then fills the subtitle through bindSubTitleView. padding and mSubTitleColor are static and
 * reset by each constructor call, so the most recently created adapter's values apply to every
 * holder.
 */
package com.tuya.smart.multilingual.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.multilingual.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SpecificLangAdapter
        extends RecyclerView.Adapter<SpecificLangAdapter.ViewHolder> {

    private Context mContext;

    /**
     * 6 dp in pixels, used as the gap between subtitle text and its arrow; for example 18 px at
     * density 3.
     */
    private static int padding;

    /**
     * Fallback subtitle colour when a bean reports -1; static so the static ViewHolder can read
     * it.
     */
    private static int mSubTitleColor;

    /**
     * Adapter-owned list; setData copies entries into it instead of keeping the caller's list.
     */
    private ArrayList<MenuBean> menuBeans;

    public SpecificLangAdapter(Context context) {
        super();
        mContext = context;
        padding = (int) TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(mContext, R.color.list_sub_color);
        menuBeans = new ArrayList<>();
    }

    /**
     * Static nested holder, so it reaches only the static fields padding and mSubTitleColor, not
     * mContext.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton sSb;
        private final TextView mSbText;


        public ViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.fl_item);
            titleView = (TextView) view.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) view.findViewById(R.id.menu_list_sub_title);
            sSb = (SwitchButton) view.findViewById(R.id.sb_subtitle);
            mSbText = (TextView) view.findViewById(R.id.sb_subtitle_text);
        }

        public void update(MenuBean menuBean) {
            IMenuBean iMenuBean = menuBean.getData();
            titleView.setText(iMenuBean.getTitle());
            // titleSize is in pixels, and 0 means unset, falling back to the ts_16 dimension.
            if (menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }
            if (menuBean.getTitleColor() != 0) {
                // titleColor is a colour resource id resolved through ContextCompat, not a raw
                // ARGB value.
                titleView.setTextColor(ContextCompat.getColor(MicroContext.getApplication(), menuBean.getTitleColor()));
            } else {
                // Reads list_primary_color from the application theme, defaulting to black, and
                // recycles the TypedArray right after.
                int[] attrs = {R.attr.list_primary_color};
                TypedArray typedArray = MicroContext.getApplication().obtainStyledAttributes(attrs);
                int primaryColor = typedArray.getColor(0, Color.BLACK);
                typedArray.recycle();
                titleView.setTextColor(primaryColor);
            }

            // Recycled holders keep the previous row's state, so the subtitle, switch, switch text
            // and switch tag are reset before binding; the switch and its text stay hidden.
            subTitleView.setVisibility(View.VISIBLE);
            sSb.setVisibility(View.GONE);
            mSbText.setVisibility(View.GONE);
            sSb.setTag(null);

            // Runs after the reset, so its visibility choices override the VISIBLE default set
            // above.
            bindSubTitleView(iMenuBean, this);
            mView.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());
        }

        /**
         * An empty or null subtitle hides the view and clears its text; otherwise the text is
         * shown in the bean's colour. The click check runs afterwards and can show the view again
         * only to carry the arrow.
         */
        private void bindSubTitleView(IMenuBean menuBean, ViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = menuBean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(subTitleView);
                subTitleView.setText(subTitle);
                // Here -1 marks an unset colour, unlike the title where 0 does.
                if (menuBean.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(menuBean.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                ViewUtils.setViewGone(subTitleView);
                subTitleView.setText("");
            }

            if (menuBean.isClick()) {
                ViewUtils.setViewVisible(subTitleView);
                // With no text the drawable padding is 0, so the arrow sits flush; with text,
                // padding separates the two.
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleView.setCompoundDrawablePadding(0);
                } else {
                    subTitleView.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleView);
            }

        }
    }

    @Override
    public SpecificLangAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        SpecificLangAdapter.ViewHolder holder = new SpecificLangAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * A null list just clears the rows; in both cases notifyDataSetChanged rebinds everything.
     */
    public void setData(List<MenuBean> beanList) {
        menuBeans.clear();
        if (beanList != null) {
            menuBeans.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SpecificLangAdapter.ViewHolder holder, final int position) {
        // Positions past the end and null entries are skipped, so the holder keeps whatever it
        // last showed.
        int size = menuBeans.size();
        if (size > position) {
            MenuBean menuBean = menuBeans.get(position);
            if (menuBean != null) {
                holder.update(menuBean);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, the same one onBindViewHolder indexes.
        return menuBeans.size();

    }
}
