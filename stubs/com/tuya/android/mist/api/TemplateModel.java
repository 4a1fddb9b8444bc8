// Stand-in for the Mist engine's template reference (com.tuya.android.mist.api.TemplateModel): a template name, its info and implementation.
package com.tuya.android.mist.api;

public class TemplateModel {
    private final String name;
    private final String info;
    private final Object implementation;

    public TemplateModel(String name, String info, Object implementation) {
        this.name = name;
        this.info = info;
        this.implementation = implementation;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public Object getImplementation() {
        return implementation;
    }
}
