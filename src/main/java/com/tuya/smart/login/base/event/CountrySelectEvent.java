package com.tuya.smart.login.base.event;

/**
 * Receives the search text typed into the country picker.
 */
public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel eventModel);
}
