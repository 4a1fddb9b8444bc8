package com.tuya.smart.lighting.view;

import android.view.View;

/**
 * The page that hosts a sub-area list: its toolbar and title.
 */
public interface IAreaControlFragmentView {

    void initToolBar(View rootView);

    void setDisplayLeftFirstIcon(View.OnClickListener listener);

    void displayRightIconView(View.OnClickListener listener);

    void changeToolBarColor(boolean dropDownShowing);

    void setTitleText(String title);

    void setDropDownTitle(boolean dropDown, String title);
}
