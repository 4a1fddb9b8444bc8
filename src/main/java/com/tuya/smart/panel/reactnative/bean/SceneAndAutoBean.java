/*
 * Holds one scene or automation as plain fields for the panel's JS: its id, name, display color,
 * background, icon and whether it is enabled, read and written only through the getters and
 * setters below; no setter checks its input, so any text field may be null.
 */
package com.tuya.smart.panel.reactnative.bean;

/**
 * A scene or automation as the panel's JS lists it.
 */
public class SceneAndAutoBean {
    private String id;
    private String name;
    private String displayColor;
    private String background;
    private String displayIcon;
    /**
     * Defaults to false until setEnabled is called, so a bean filled without it reads as disabled.
     */
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
