/*
 * Mutable holder with one public flag that is read and written directly; it has no logic.
 */
package com.tuya.smart.personal.ui.event;

/**
 * 控制显示隐藏导航栏事件
 */
public class ShowMenuEvent {
  public boolean isVisible;

}
