/*
 * Shows one row per data point code, with a display name and an editable power field, and keeps
 * the text typed for each code in an insertion-ordered map. onBindViewHolder puts an empty entry
 * in the map on the first bind of a code and installs a new TextWatcher that writes every edit
 * back under that code. getErrorMsg then walks the codes in list order and reports the first bad
 * value, and getDpPowers hands out the same live map. The code list and schema map are stored as
 * passed in.
 */
package com.tuya.smart.lighting.widget.device.adapter;

import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.lighting.widget.device.utils.NumberUtils;
import com.tuya.smart.widget.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwitchItemAdapter extends RecyclerView.Adapter<SwitchItemAdapter.SwitchItemViewHolder> {
    private Context mContext;
    private List<String> mDpcodes;
    private Map<String, String> mDpPowers;
    /**
     * May lack some codes; such rows fall back to showing the raw code as their name.
     */
    private Map<String, SchemaBean> mDpCodeSchema;

    public SwitchItemAdapter(Context context, List<String> dpcodes, Map<String, SchemaBean> dpCodeSchema) {
        mContext = context;
        mDpcodes = dpcodes;
        // Insertion order follows the order in which codes are first bound, so callers of
        // getDpPowers see entries in that order.
        mDpPowers = new LinkedHashMap<>();
        mDpCodeSchema = dpCodeSchema;
    }

    @Override
    public SwitchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwitchItemViewHolder(View.inflate(mContext, R.layout.lighting_item_switchitem, null));
    }

    @Override
    public void onBindViewHolder(SwitchItemViewHolder holder, int position) {
        final String dpcode = mDpcodes.get(position);
        SchemaBean schemaBean = mDpCodeSchema.get(dpcode);
        if (schemaBean != null) {
            holder.tv_switch_name.setText(schemaBean.getName());
        } else {
            holder.tv_switch_name.setText(dpcode);
        }

        // Rebuilt on every bind at 12 dp, which replaces the 14 dp hint that the view holder
        // constructor set.
        SpannableString spanText = new SpannableString(mContext.getString(R.string.ty_bl_enter_please));
        AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(12, true);
        spanText.setSpan(absoluteSize, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // StyleSpan reads its style int from the parcel, here 0, which Typeface defines as NORMAL.
        // The parcel can be recycled right away because the span has already read the value.
        Parcel p = Parcel.obtain();
        p.writeInt(0);
        StyleSpan boldSpan = new StyleSpan(p);
        p.recycle();
        spanText.setSpan(boldSpan, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first bind stores an empty power for this code. getErrorMsg skips it until the
        // text changes.
        String power = mDpPowers.get(dpcode);
        if (power == null) {
            power = "";
            mDpPowers.put(dpcode, power);
        }
        holder.et_power.setHint(new SpannedString(spanText));
        // A recycled holder still carries the watcher of the row it showed before. Without this
        // removal, the setText below would write this row's text into the previous code's entry.
        if (holder.powerWatcher != null) {
            holder.et_power.removeTextChangedListener(holder.powerWatcher);
        }
        holder.et_power.setText(power);
        // Captures this row's dpcode, so edits always land under the code the row currently shows.
        holder.powerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text, so clearing the field stores "" and getErrorMsg will skip
                // that code again.
                mDpPowers.put(dpcode, s.toString());
            }
        };
        holder.et_power.addTextChangedListener(holder.powerWatcher);
    }

    /**
     * @return 第一个不是数字、等于 "0" 或大于 10000 的功率输入的错误提示，全部有效时返回空字符串
     */
    public String getErrorMsg() {
        // Codes never bound have a null power and, like empty ones, are skipped. For example "abc"
        // fails when NumberUtils.isNumber returns false, "0" fails, "12000" fails, and "10000"
        // passes.
        for (String dpcode : mDpcodes) {
            String power = mDpPowers.get(dpcode);
            SchemaBean schemaBean = mDpCodeSchema.get(dpcode);
            String dpcodeName = dpcode;
            if (schemaBean != null) {
                dpcodeName = schemaBean.getName();
            }
            if (TextUtils.isEmpty(power)) {
                continue;
            }
            // Only the exact string "0" is rejected by the equality test; other numeric spellings
            // go on to the range check.
            if (!(NumberUtils.isNumber(power) && !TextUtils.equals(power, "0"))) {
                return "\"" + dpcodeName + "\"" + mContext.getString(R.string.lighting_power_not_right);
            }

            try {
                if (Float.parseFloat(power) > 10000) {
                    return "\"" + dpcodeName + "\"" + mContext.getString(R.string.lighting_power_not_right);
                }
            } catch (NumberFormatException e) {
                // A value that NumberUtils accepted but Float cannot parse is only logged, and the
                // loop moves on without an error.
                e.printStackTrace();
            }
        }
        return "";
    }

    public Map<String, String> getDpPowers() {
        // The map is live, so later edits in the list change what the caller holds.
        return mDpPowers;
    }

    @Override
    public int getItemCount() {
        return mDpcodes.size();
    }

    /**
     * Non-static so the constructor can read the adapter's mContext.
     */
    class SwitchItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_switch_name;
        EditText et_power;
        /**
         * Kept so the next bind of this holder can detach it before changing the text.
         */
        TextWatcher powerWatcher;

        public SwitchItemViewHolder(View itemView) {
            super(itemView);
            tv_switch_name = (TextView) itemView.findViewById(R.id.tv_switch_name);
            et_power = (EditText) itemView.findViewById(R.id.et_power);
            et_power.clearFocus();
            et_power.setSelected(false);
            SpannableString spanText = new SpannableString(mContext.getString(R.string.ty_bl_enter_please));
            AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(14, true);
            spanText.setSpan(absoluteSize, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_power.setHint(new SpannedString(spanText));
        }
    }
}
