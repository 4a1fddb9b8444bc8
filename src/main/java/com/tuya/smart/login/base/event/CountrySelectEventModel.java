/*
 * Immutable event payload carrying one string, set at construction and read through getText.
 */
package com.tuya.smart.login.base.event;

public class CountrySelectEventModel {

    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
