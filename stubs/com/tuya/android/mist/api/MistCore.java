// Stand-in for the Mist engine's entry (com.tuya.android.mist.api.MistCore). The engine is not rebuilt: it keeps the
// host's Config, asks its ResProvider for templates and wraps them into MistItems.
package com.tuya.android.mist.api;

import android.content.Context;

import com.tuya.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();
    private Config config;

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /** Asks the ResProvider for each template; true when every one is there. */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        if (config == null || config.resProvider == null) {
            return false;
        }
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = models;
        param.put("env", env);
        final Object[] out = new Object[1];
        config.resProvider.obtainRemote("template", param, result -> out[0] = result.value, false);
        if (!(out[0] instanceof Map)) {
            return false;
        }
        Map<?, ?> statuses = (Map<?, ?>) out[0];
        for (TemplateModel model : models) {
            if (statuses.get(model.getName()) != TemplateStatus.EXIST) {
                return false;
            }
        }
        return true;
    }

    /** Loads the template from the ResProvider and pairs it with the data; the template is null when none loads. */
    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        Template template = null;
        if (config != null && config.resProvider != null) {
            Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
            param.value = Collections.singletonMap(model.getName(), TemplateStatus.EXIST);
            param.put("env", env);
            final Object[] out = new Object[1];
            config.resProvider.obtainLocal("template", param, result -> out[0] = result.value, false);
            if (out[0] instanceof Template) {
                template = (Template) out[0];
            }
        }
        return new MistItem(context, model, template, env, data);
    }
}
