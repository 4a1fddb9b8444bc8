/*
 * Renders a template by id into a ViewGroup. It asks MistCore to download the template with the
 * shared TuyaSmartEnv Env. Only when that returns true does it create a MistItem bound to an empty
 * JSON data object, build its display node, render it and append the resulting view.
 */
package com.tuya.smart.mistbase.utils;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.mistbase.env.TuyaSmartEnv;

import java.util.Collections;
import java.util.List;

public class MistUtils {
    public static void addTemplateToView(ViewGroup viewGroup, String templateId) {
        // Only the id is supplied; the model's other two arguments are null.
        TemplateModel tM = new TemplateModel(templateId, null, null);
        List<TemplateModel> templateModels = Collections.singletonList(tM);
        // When the download call returns false, the method returns without adding anything and
        // without reporting it.
        if(MistCore.getInstance().downloadTemplate(viewGroup.getContext(), TuyaSmartEnv.getInstance().getEnv(),
                templateModels)) {
            MistItem mistItem = MistCore.getInstance().createMistItem(viewGroup.getContext(), tM,
                    TuyaSmartEnv.getInstance().getEnv(), new JSONObject());
            mistItem.buildDisplayNode();
            viewGroup.addView(mistItem.render(viewGroup.getContext(), viewGroup));
        }
    }
}
