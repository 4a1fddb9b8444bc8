package com.tuya.smart.login.base.event;

import com.tuya.smart.login.base.model.LoginCloseModel;

/**
 * Receives the event that closes the login screens.
 */
public interface LoginCloseEvent {
    void onEvent(LoginCloseModel model);
}
