// Stand-in for the device SDK's standard-schema bean (a product's standard dp codes, stored as one JSON column).
package com.tuya.smart.sdk.bean;

public class StandSchema {
}
