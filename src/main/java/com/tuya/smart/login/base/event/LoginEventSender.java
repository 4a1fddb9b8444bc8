/*
 * Wraps a string in a CountrySelectEventModel and posts it through the inherited send.
 */
package com.tuya.smart.login.base.event;

import com.tuyasmart.stencil.event.EventSender;

public class LoginEventSender extends EventSender {
    public static void sendSelectCountry(String text) {
        send(new CountrySelectEventModel(text));
    }

}
