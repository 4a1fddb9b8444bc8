/*
 * Shows one row per string in items, with a checkbox and a text color that follow the matching
 * entry in checkItems. Tapping a row flips that entry in the shared array and rebinds only that
 * row, so the array itself is the selection that getCheckItems returns. checkItems must be at
 * least as long as items, because binding indexes it by the same position.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {
    private String[] items;
    private boolean[] checkItems;
    private Context mContext;

    public boolean[] getCheckItems() {
        return checkItems;
    }

    public ContentChoiceViewAdapter(String[] items, boolean[] checkItems,Context context){
        this.items = items;
        this.checkItems = checkItems;
        mContext =context;
    }

    @Override
    public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent.
        return new ContentChoiceViewHolder(View.inflate(mContext,R.layout.config_item_family_dialog_content_single_choice,null));
    }

    @Override
    public void onBindViewHolder(ContentChoiceViewHolder holder, final int position) {
        // The checkbox is made non-clickable so taps reach the row container, which keeps
        // checkItems as the only source of the checked state.
        holder.mCheckBox.setClickable(false);
        holder.mTv.setText(items[position]);
        if (holder.mTv.getLineCount() > 1){
            holder.mTv.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        }else {
            holder.mTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }

        // Checked rows use the title text color and unchecked rows use the description color.
        if (checkItems[position]){
            holder.mCheckBox.setChecked(true,true);
            holder.mTv.setTextColor(mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_title));
        }else {
            holder.mCheckBox.setChecked(false,true);
            holder.mTv.setTextColor(mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_desc));
        }

        // A new listener is set on every bind, so the captured position matches the row now shown.
        // For example, tapping row 2 while false sets checkItems[2] to true, and
        // notifyItemChanged(2) rebinds the row as checked.
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkItems[position]){
                    checkItems[position] = false;
                }else {
                    checkItems[position]= true ;
                }
                notifyItemChanged(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count follows items alone.
        return items.length;
    }

    /**
     * Caches each row's container, text and checkbox, which are looked up once per inflated row.
     */
    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;
        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mRl = (LinearLayout) itemView.findViewById(R.id.rl);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mCheckBox = (CheckBoxWithAnim)itemView.findViewById(R.id.checkbox);
        }
    }
}
