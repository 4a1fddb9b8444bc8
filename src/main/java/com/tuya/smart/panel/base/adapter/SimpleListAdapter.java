/*
 * ListView adapter for a bottom-dialog list. Each String item shows its text, a check mark when it
 * equals the selected value, and a divider on every row except the last. setData stores the list
 * and selection but does not call notifyDataSetChanged itself.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {
    private static final String TAG = "SimpleListAdapter";
    protected String mSelectedItem;

    protected ArrayList<Object> mItems;

    protected final Context mContext;
    protected final LayoutInflater mInflater;

    public SimpleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference rather than copying it. A null list is allowed and shows
     * no rows.
     */
    public void setData(ArrayList<Object> list, String selecteditem) {
        mItems = list;
        mSelectedItem = selecteditem;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems == null ? null : mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused; only a new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_bottom_list_item, null);
        }
        ImageView selected = (ImageView) ViewHolder.get(convertView, R.id.selected);
        TextView data = (TextView) ViewHolder.get(convertView, R.id.text);
        View line= (View) ViewHolder.get(convertView, R.id.line);

        Object item = mItems.get(position);
        if (item instanceof String) {
            String info = (String) item;
            data.setText(info);
            // TextUtils.equals handles nulls, so with a null selection no String row is checked.
            // For the divider, with 3 items only position 2 hides it.
            selected.setVisibility(TextUtils.equals(info, mSelectedItem) ? View.VISIBLE : View.GONE);
            // hide the divider below the last item
            line.setVisibility(mItems.size() - 1 == position ? View.GONE : View.VISIBLE);

        }

        return convertView;
    }
}
