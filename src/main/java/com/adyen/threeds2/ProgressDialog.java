package com.adyen.threeds2;

/**
 * The progress view of a transaction.
 */
public interface ProgressDialog {

    void show();

    void hide();
}
