/*
 * Lays out a ListView above a Save row. The presenter is created after the views, so its initList
 * can fill them through updateList. updateList copies the given menu beans into mItems, which
 * MenuAdapter reads for its count, items and rows. A row tap passes its MenuBean to
 * showFunctionDialog, Save calls onTaskClick, and the presenter closes the screen through
 * finishActivity.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.ActionCreateListPresenter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The functions of the chosen device or areas; tapping one opens its dialog, Save stores the
 * chosen actions in the scene.
 */
public class ActionCreateListActivity extends BaseActivity implements IFuncListView {
    /**
     * The adapter's only data source; updateList replaces its contents by copying them, and it
     * never keeps the caller's list.
     */
    private final ArrayList<MenuBean> mItems = new ArrayList<>();
    private ActionCreateListPresenter mPresenter;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_action_list_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        mAdapter = new MenuAdapter();
        listView.setAdapter(mAdapter);
        // A height of 0 with weight 1 lets the list take all the space left above the Save row.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView save = new TextView(this);
        save.setText(R.string.scene_action_save);
        save.setPadding(48, 36, 48, 36);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onTaskClick();
            }
        });
        root.addView(save);
        setContentView(root);
        // The presenter is built after mAdapter exists, because initList may call updateList at
        // once, and that call notifies the adapter.
        mPresenter = new ActionCreateListPresenter(this, this);
        mPresenter.initList();
    }

    @Override
    public void updateList(ArrayList<MenuBean> menuBeans) {
        // The list is cleared and then refilled, so each update replaces it; an empty argument
        // empties the list.
        mItems.clear();
        mItems.addAll(menuBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. Every row comes from the platform
            // two-line layout, so text1 and text2 always exist.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            final MenuBean bean = mItems.get(position);
            // The listener is set again on every bind, because a recycled view still carries the
            // previous position's bean.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.showFunctionDialog(bean);
                }
            });
            ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getTitle());
            TextView sub = view.findViewById(android.R.id.text2);
            sub.setText(bean.getSubTitle());
            // An empty subtitle collapses the second line, so single-line items don't keep a blank
            // gap.
            sub.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
