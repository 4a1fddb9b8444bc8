package com.tuya.smart.uispecs.component.dialog;

/**
 * Marker for the listeners a dialog's content and footer managers report to.
 */
public interface IDialogListener {
}
