package com.tuya.smart.uispecs.component.dialog;

/**
 * Footer button listener. Each method gets the content manager's data and returns whether the
 * dialog should be dismissed.
 */
public interface BooleanConfirmAndCancelListener extends IDialogListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
