// Stand-in for the user SDK's description of a session the service ended (nothing reads its fields).
package com.tuya.smart.android.user.bean;

public class LoginOutBean2 {
}
