/*
 * Shows the sub-areas of one area by handing its content to AreaControlListUiController and acting
 * as that controller's toolbar view. jump puts the area id and the toggle flag into the intent,
 * and onCreate reads them back to build the controller. The controller then adds its content, and
 * its root view becomes the activity's content. The toolbar setters use the views that initToolBar
 * looks up, so initToolBar must run on the root view before any of them, or they hit null fields.
 * onDestroy passes the end of the lifecycle on to the controller.
 */
package com.tuya.smart.lighting.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.manager.AreaControlListUiController;
import com.tuya.smart.lighting.view.IAreaControlFragmentView;

/**
 * The sub-area list of one area: hosts AreaControlListUiController and its toolbar.
 */
public class AreaControlListActivity extends AppCompatActivity implements IAreaControlFragmentView {

    public static final String EXTRA_AREA_ID = "areaId";
    public static final String EXTRA_TOGGLEABLE = "toggleable";

    private AreaControlListUiController uiController;
    private TextView titleView;
    private ImageView backView;
    private ImageView rightIconView;
    private View toolbarView;

    /**
     * A null context returns without starting anything.
     */
    public static void jump(Context context, long areaId, boolean toggleable) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AreaControlListActivity.class);
        intent.putExtra(EXTRA_AREA_ID, areaId);
        intent.putExtra(EXTRA_TOGGLEABLE, toggleable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing area id reads as 0, and a missing toggle flag reads as false.
        long areaId = getIntent().getLongExtra(EXTRA_AREA_ID, 0L);
        boolean toggleable = getIntent().getBooleanExtra(EXTRA_TOGGLEABLE, false);
        // The activity is passed in twice: once as the host and once as the
        // IAreaControlFragmentView.
        uiController = new AreaControlListUiController(this, this, areaId, toggleable);
        uiController.addContentView();
        setContentView(uiController.getRootView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiController.onDestroy();
    }

    @Override
    public void initToolBar(View rootView) {
        toolbarView = rootView.findViewById(R.id.tool_bar_layout);
        titleView = rootView.findViewById(R.id.tv_area_title);
        backView = rootView.findViewById(R.id.iv_area_back);
        rightIconView = rootView.findViewById(R.id.iv_area_add_device);
        // The title's selected state marks it as a drop-down, and setDropDownTitle sets that
        // state. Taps on a plain title therefore do nothing.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView.isSelected()) {
                    uiController.onDropDownMenuClick();
                }
            }
        });
    }

    @Override
    public void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(listener);
    }

    @Override
    public void displayRightIconView(View.OnClickListener listener) {
        rightIconView.setVisibility(View.VISIBLE);
        rightIconView.setOnClickListener(listener);
    }

    @Override
    public void changeToolBarColor(boolean dropDownShowing) {
        // The toolbar uses the drop-down background while the drop-down is showing, and the
        // project background otherwise.
        toolbarView.setBackgroundColor(getResources().getColor(dropDownShowing
                ? R.color.lighting_toolbar_drop_down_bg : R.color.lighting_project_bg));
    }

    @Override
    public void setTitleText(String title) {
        // Setting a plain title clears the selected flag, which turns off the tap-to-open handler
        // in initToolBar.
        titleView.setSelected(false);
        titleView.setText(title);
    }

    /**
     * A drop-down title opens the sibling areas when tapped.
     */
    @Override
    public void setDropDownTitle(boolean dropDown, String title) {
        titleView.setSelected(dropDown);
        // When dropDown is true, the title is wrapped in a formatted string resource; otherwise
        // the text is shown as given.
        titleView.setText(dropDown ? getString(R.string.lighting_area_drop_down_title, title) : title);
    }
}
