/*
 * Declares an empty class with no fields or methods.
 */
package com.tuya.smart.shortlink;

public class Scheme {

}
