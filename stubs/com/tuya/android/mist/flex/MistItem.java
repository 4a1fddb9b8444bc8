// Stand-in for the Mist engine's rendered item (com.tuya.android.mist.flex.MistItem). The renderer is not rebuilt:
// the display node is the template's JSON, and render shows the texts the template holds, one per line.
package com.tuya.android.mist.flex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.Template;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.List;

public class MistItem {
    private final TemplateModel model;
    private final Template template;
    private final Env env;
    private final Object data;
    private Object displayNode;

    public MistItem(Context context, TemplateModel model, Template template, Env env, Object data) {
        this.model = model;
        this.template = template;
        this.env = env;
        this.data = data;
    }

    public void buildDisplayNode() {
        displayNode = null;
        if (template == null || template.data == null) {
            return;
        }
        try {
            displayNode = JSON.parse(template.data);
        } catch (Throwable e) {
            KbdLog.e("Error occur while parse template:" + template.id, e);
        }
    }

    public View render(Context context, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(model.getName());
        List<String> texts = new ArrayList<>();
        collectTexts(displayNode, texts);
        for (String text : texts) {
            TextView textView = new TextView(context);
            textView.setText(text);
            layout.addView(textView);
        }
        return layout;
    }

    private static void collectTexts(Object node, List<String> out) {
        if (node instanceof JSONObject) {
            for (java.util.Map.Entry<String, Object> entry : ((JSONObject) node).entrySet()) {
                if ("text".equals(entry.getKey()) && entry.getValue() instanceof String) {
                    out.add((String) entry.getValue());
                } else {
                    collectTexts(entry.getValue(), out);
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) {
                collectTexts(child, out);
            }
        }
    }
}
