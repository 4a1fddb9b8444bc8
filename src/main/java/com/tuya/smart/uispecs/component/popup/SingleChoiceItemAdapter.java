/*
 * Lists ItemBean entries as single-choice rows: each bound row shows a check icon only for a
 * selected bean, shows its text, and on tap passes that bean to the ItemClickListener. The adapter
 * works on the caller's list itself and never changes selection, so the listener's owner must
 * update the beans and refresh.
 */
package com.tuya.smart.uispecs.component.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.popup.bean.ItemBean;

import java.util.List;

public class SingleChoiceItemAdapter extends RecyclerView.Adapter<SingleChoiceItemAdapter.ItemViewHolder> {
    private Context context;
    private List<ItemBean> itemBeanList;

    private ItemClickListener listener;

    public SingleChoiceItemAdapter(Context context, List<ItemBean> beans) {
        this.context = context;
        itemBeanList = beans;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_single_choice_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindView(itemBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return itemBeanList == null ? 0 : itemBeanList.size();
    }


    /**
     * Neither addItems nor clearItems calls a notify method, so the RecyclerView redraws only
     * after the caller notifies the adapter.
     */
    public void addItems(List<ItemBean> beans) {
        itemBeanList.addAll(beans);
    }

    public void clearItems() {
        itemBeanList.clear();
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView selectedIconView;
        private TextView itemTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            selectedIconView = (ImageView) itemView.findViewById(R.id.selected_icon);
            itemTextView = (TextView) itemView.findViewById(R.id.item_text);
        }

        public void bindView(final ItemBean itemBean) {
            if (itemBean.isSelected()) {
                selectedIconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so text lines up the same on
                // selected and unselected rows.
                selectedIconView.setVisibility(View.INVISIBLE);
            }
            itemTextView.setText(itemBean.getText());

            // Each bind sets a new listener so a recycled row reports its current bean; the
            // listener field is read at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(itemBean);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(ItemBean item);
    }
}
