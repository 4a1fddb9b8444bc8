/*
 * Adds an icon, shown in a Fresco SimpleDraweeView, to the clickable text row. The icon comes from
 * an http or https URL first, then from a drawable resource, and is then tinted with the nav-bar
 * font colour; the stored context is used only to resolve that colour.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;

/**
 * 带图标的文字
 */
public class IconTitleViewHolder extends ClickableTextViewHolder {

    private SimpleDraweeView simpleDraweeView;
    private Context mContext;
    public IconTitleViewHolder(Context context,View view) {
        super(view);
        mContext = context;
        simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_menu_list_item_image);
    }


    @Override
    public void update(ClickableTextBean data) {
        super.update(data);
        // Other ClickableTextBean types leave the icon untouched.
        if(data instanceof IconTitleBean){
            boolean loadSuccessed = false;
            if(!TextUtils.isEmpty(((IconTitleBean) data).getIconUrl())
                    &&(((IconTitleBean) data).getIconUrl().startsWith("https://") ||
                    ((IconTitleBean) data).getIconUrl().startsWith("http://")  )){
                simpleDraweeView.setImageURI(Uri.parse(((IconTitleBean) data).getIconUrl()));
                loadSuccessed = true;
            }
            if(!loadSuccessed && ((IconTitleBean) data).getIconResId() != 0){
                simpleDraweeView.setActualImageResource(((IconTitleBean) data).getIconResId());
            } else if(!loadSuccessed){
                // With no usable URL and a resource id of 0, the image is cleared so a reused
                // holder does not keep the icon of the row it last bound.
                simpleDraweeView.setImageURI((Uri) null);
            }
            // SRC_IN draws the colour only where the icon has opaque pixels, so remote and
            // resource icons end up in the same single colour.
            simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext,R.color.navbar_font_color), PorterDuff.Mode.SRC_IN);

        }

    }
}
