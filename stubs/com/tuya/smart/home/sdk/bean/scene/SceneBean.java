// Stand-in for the home SDK's scene bean (a scene of a home or area).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneBean {
    private String id;
    private String name;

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

    /** The rule id of a scene is its id. */
    public String getRuleId() {
        return id;
    }

    private java.util.List<SceneCondition> conditions;

    /** The triggers of an automation; a scene run by hand has none. */
    public java.util.List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(java.util.List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String displayColor;
    private String background;
    private String coverIcon;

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

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }
}
