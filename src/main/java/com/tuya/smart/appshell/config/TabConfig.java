package com.tuya.smart.appshell.config;

/**
 * One tab of the shell: its name, the ITabGetter class that makes its view and fragment, an
 * optional url, and its position among the fragment-backed tabs.
 */
public class TabConfig {

    public String name;

    public String tabGetter;

    public String url;

    public int index;
}
