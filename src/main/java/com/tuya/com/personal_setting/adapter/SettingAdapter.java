/*
 * Shows a settings menu list in which items whose data is null are drawn as plain section headers
 * from personal_item_section. All other items use MenuList2Adapter's view holders and binding.
 */
package com.tuya.com.personal_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.com.personal_setting.R;
import com.tuyasmart.stencil.adapter.MenuList2Adapter;

public class SettingAdapter extends MenuList2Adapter {

    public SettingAdapter(Context context) {
        super( context);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks a header. Every other item reports 1, which is the type the parent's
        // onCreateViewHolder receives.
        return getItem(position).getData() == null ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.personal_item_section, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header holders are never bound, so they show only the inflated layout.
        if (getItemViewType(position) != 0) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Adds nothing to ViewHolder and exists only as a distinct holder type for headers.
     */
    static class SectionViewHolder extends ViewHolder {

        public SectionViewHolder(View view) {
            super(view);
        }
    }
}
