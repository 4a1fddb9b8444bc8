package com.tuya.smart.lighting.sdk.util;

/**
 * The standard top categories a lighting project sorts its devices into (a device's parent
 * category); "all" stands for every category.
 */
public class StandardCategoryHelper {

    public enum Category {
        ALL("all"),
        LIGHTING("zm"),
        ELECTRICIAN("dg"),
        GATEWAY("wg"),
        SECURITY_TRANSDUCE("af");

        private final String type;

        Category(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
