package com.tuya.smart.login.base.model;

/**
 * Posted on the event bus to close the login screens.
 */
public class LoginCloseModel {
}
