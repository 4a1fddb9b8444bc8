/*
 * Holder for a project's list of area levels and its map of input length rules.
 */
package com.tuya.smart.lighting.sdk.bean;

import java.util.HashMap;
import java.util.List;

/**
 * A project's configuration: its area levels and the length rules of its inputs by key.
 */
public class ProjectConfigRespBean {
    private List<AreaConfig> spaceAttributes;
    /**
     * Keyed by input name; get returns null for a key the server sent no rule for, so callers must
     * handle a missing rule.
     */
    private HashMap<String, ValidationConfig> validationConditions;

    public List<AreaConfig> getSpaceAttributes() {
        return spaceAttributes;
    }

    public void setSpaceAttributes(List<AreaConfig> spaceAttributes) {
        this.spaceAttributes = spaceAttributes;
    }

    public HashMap<String, ValidationConfig> getValidationConditions() {
        return validationConditions;
    }

    public void setValidationConditions(HashMap<String, ValidationConfig> validationConditions) {
        this.validationConditions = validationConditions;
    }
}
