package com.adyen.threeds2;

import android.app.Activity;

/**
 * One authentication of a card payment, created by {@link ThreeDS2Service#createTransaction}.
 */
public interface Transaction {

    AuthenticationRequestParameters getAuthenticationRequestParameters();

    ProgressDialog getProgressView(Activity currentActivity);

    void close();
}
