// Stand-in for the Mist engine's template (com.tuya.android.mist.api.Template): a template's text and versions.
package com.tuya.android.mist.api;

public class Template {
    public String id;
    public String data;
    public String file;
    public String version;
    public String engineVersion;
    public String publishVersion;
}
