/*
 * Lists the child areas of one parent area, lets the user pick one or add a new one, and passes
 * the result to SelectAreaPresenter. onCreate reads the level type first, because the title, the
 * add dialog and the empty-state icon all depend on it. It builds the views and presenter before
 * initData asks the presenter for the list under PARENT_AREA_ID. initData then marks the row whose
 * id equals SELECT_AREA_ID. The row position, the list and selectedId are shared with the inner
 * adapter, which reads them to draw the check mark. After an add, the view callback updateAreaList
 * reloads the list the same way.
 */
package com.tuya.smart.lighting.widget.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.widget.device.presenter.SelectAreaPresenter;
import com.tuya.smart.lighting.widget.device.view.ISelectAreaView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity implements ISelectAreaView {

    /**
     * Level codes passed in the TYPE extra: 0 gets the third-level title and icon, 1 the
     * second-level ones, and any other value the first-level ones.
     */
    public static final int TYPE_AREA = 0;

    public static final int TYPE_FLOOR = 1;

    public static final int TYPE_BUILDING = 2;

    public static final String TYPE = "type";

    public static final String PARENT_AREA_ID = "parent_area_id";

    public static final String SELECT_AREA_ID = "select_area_id";

    private RecyclerView mRcv_areas;

    private SelectAreaAdapter mSelectAreaAdapter;

    public static final String EXTRA_AREA_NAME = "areaName";

    /**
     * Held as a long but read with getIntExtra defaulting to 0, so a missing extra behaves as
     * TYPE_AREA.
     */
    private long mType;

    private List<SimpleAreaBean> mAreaList;

    private SelectAreaPresenter mPresenter;

    private LinearLayout mEmptyView;

    private ImageView mEmptyImageView;

    /**
     * Row that confirm will submit; it stays 0 when no area matches selectedId, so confirm then
     * sends the first row.
     */
    private int mCheckPosition;

    private long mAreaId;

    /**
     * 0 means nothing preselected, and the adapter hides the check mark in that case; a row tap
     * sets it to -1 so the mark appears on the tapped row.
     */
    public long selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initMenu and initView, which branch on mType. initView and
        // initPresenter must run before initData, which uses mRcv_areas and mPresenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighting_activity_select_area);
        init();
        initStatusBar();
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initData();
    }

    private void init() {
        mType = getIntent().getIntExtra(TYPE, 0);
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#E9F0F3"));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mAreaId = intent.getLongExtra(PARENT_AREA_ID, 0);
        mAreaList = mPresenter.getAreaList(mAreaId);
        selectedId = intent.getLongExtra(SELECT_AREA_ID, 0L);
        if (null == mAreaList) {
            mAreaList = new ArrayList<SimpleAreaBean>();
        }
        // The last matching index wins; with no match mCheckPosition keeps its earlier value.
        for (int i = 0; i < mAreaList.size(); i++) {
            if (mAreaList.get(i).getAreaId() == selectedId) {
                mCheckPosition = i;
            }
        }
        // The adapter is created once here; updateAreaList reuses it and assumes this method has
        // already run.
        mSelectAreaAdapter = new SelectAreaAdapter();
        mRcv_areas.setAdapter(mSelectAreaAdapter);
        mSelectAreaAdapter.updateData(mAreaList);
        // Brings the preselected row into view, e.g. index 12 of 20 scrolls so row 12 is on
        // screen.
        mRcv_areas.scrollToPosition(mCheckPosition);
        if (mAreaList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void initMenu() {
        if (mType == SelectAreaActivity.TYPE_AREA) {
            setTitle(getString(R.string.cl_third_level_title));
        } else if (mType == SelectAreaActivity.TYPE_FLOOR) {
            setTitle(getString(R.string.cl_second_level_title));
        } else {
            setTitle(getString(R.string.cl_first_level_title));
        }
        setDisplayHomeAsUpEnabled();
        // The right toolbar action is relabelled as an add button and opens the create dialog
        // instead of saving.
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAreaDialog();
            }
        }).setText(R.string.add);
    }

    private void showAddAreaDialog() {
        String title;
        if (mType == TYPE_AREA) {
            title = getString(R.string.cl_third_level_title);
        } else if (mType == TYPE_FLOOR) {
            title = getString(R.string.cl_second_level_title);
        } else {
            title = getString(R.string.cl_first_level_title);
        }
        FamilyDialogUtils.showInputDialog(this, title, "", "", "",
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        // An empty name shows a toast and is not sent.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.shortToast(getApplicationContext(),
                                    R.string.lighting_area_name_not_empty);
                            return false;
                        }
                        // The new area is created under mAreaId, the same parent whose children
                        // this screen lists. Both branches return false.
                        mPresenter.createArea(mAreaId, name);
                        return false;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the presenter is notified.
        super.onBackPressed();
        mPresenter.onBack();
    }

    private void initView() {
        mRcv_areas = findViewById(R.id.rcv_areas);
        mEmptyImageView = findViewById(R.id.iv_no_available_area_empty_icon);
        mEmptyView = findViewById(R.id.rl_empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcv_areas.setLayoutManager(layoutManager);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check makes confirm a no-op on an empty list, where size 0 is not
                // greater than position 0.
                if (mAreaList != null && mAreaList.size() > mCheckPosition) {
                    SimpleAreaBean bean = mAreaList.get(mCheckPosition);
                    mPresenter.selectArea(bean.getAreaId(), bean.getName());
                }
            }
        });
        if (mType == TYPE_AREA) {
            mEmptyImageView.setImageResource(R.drawable.no_area_third_level_icon);
        } else if (mType == TYPE_FLOOR) {
            mEmptyImageView.setImageResource(R.drawable.no_area_second_level_icon);
        } else {
            mEmptyImageView.setImageResource(R.drawable.no_area_first_level_icon);
        }
    }

    private void initPresenter() {
        mPresenter = new SelectAreaPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return SelectAreaActivity.class.getName();
    }

    @Override
    public void updateAreaList() {
        // Repeats initData's lookup without re-reading the intent. After a row tap selectedId is
        // -1, so unless an area has that id the loop leaves mCheckPosition on the tapped row.
        mAreaList = mPresenter.getAreaList(mAreaId);
        if (null == mAreaList) {
            mAreaList = new ArrayList<SimpleAreaBean>();
        }
        for (int i = 0; i < mAreaList.size(); i++) {
            if (mAreaList.get(i).getAreaId() == selectedId) {
                mCheckPosition = i;
            }
        }
        mSelectAreaAdapter.updateData(mAreaList);
        mRcv_areas.scrollToPosition(mCheckPosition);
        if (mAreaList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps its own copy of the rows, while click handling indexes the activity's mAreaList; both
     * hold the same items after each updateData.
     */
    public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaViewHolder> {

        public List<SimpleAreaBean> datas = new ArrayList<>();

        /**
         * Copies into the adapter's list instead of keeping the caller's reference, then rebinds
         * every row.
         */
        public void updateData(List<SimpleAreaBean> datas) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public SelectAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item view starts without layout params;
            // onBindViewHolder builds them when missing.
            View itemView = View.inflate(SelectAreaActivity.this, R.layout.lighting_item_area, null);

            return new SelectAreaViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SelectAreaViewHolder holder, final int position) {
            final SimpleAreaBean simpleAreaBean = datas.get(position);
            holder.tv_area_name.setText(simpleAreaBean.getName());
            holder.tv_area_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. Every row redraws so the old mark
                    // clears, and the selection is reported right away without waiting for
                    // confirm.
                    mCheckPosition = position;
                    selectedId = -1L;
                    notifyDataSetChanged();
                    if (mAreaList != null && mAreaList.size() > mCheckPosition) {
                        SimpleAreaBean bean = mAreaList.get(mCheckPosition);
                        mPresenter.selectArea(bean.getAreaId(), bean.getName());
                    }
                }
            });
            // The mark needs both the matching row and a nonzero selectedId. Opening with no
            // SELECT_AREA_ID therefore shows no mark, even though row 0 is what confirm would
            // send.
            if (mCheckPosition == position) {
                if (selectedId == 0) {
                    holder.iv_check.setVisibility(View.GONE);
                } else {
                    holder.iv_check.setVisibility(View.VISIBLE);
                    holder.iv_check.setColorFilter(getResources().getColor(R.color.uispecs_primary_color));
                }
            } else {
                holder.iv_check.setVisibility(View.GONE);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            // Only the last row gets a 68dp bottom margin so it can scroll clear of content below
            // the list; others reset to 0 because recycled holders may carry the old margin.
            if (position == getItemCount() - 1) {
                params.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 68);
            } else {
                params.bottomMargin = 0;
            }
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Caches the name and check views once per inflated row so binding skips repeated lookups.
     */
    public static class SelectAreaViewHolder extends RecyclerView.ViewHolder {
        TextView tv_area_name;
        ImageView iv_check;

        public SelectAreaViewHolder(View itemView) {
            super(itemView);
            tv_area_name = (TextView) itemView.findViewById(R.id.tv_area_name);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
