package com.lantavo.listener;

/**
 * Told how a dialog was closed: confirmed or cancelled.
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
