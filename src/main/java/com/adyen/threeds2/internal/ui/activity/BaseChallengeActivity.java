/*
 * Sets up a challenge screen: before the superclass builds the activity, it asks the subclass for
 * the service, installs an inflater factory that applies that service's UI customization to
 * inflated views if there is one, then marks the window secure. Subclasses must return a usable
 * service from getUiConfigProvider, since it is called in onCreate before super.onCreate.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.internal.ui.CustomLayoutInflaterFactory;
import com.adyen.threeds2.internal.ui.CustomizationApplier;

abstract class BaseChallengeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because AppCompatActivity installs its own inflater
        // factory there, and an inflater takes only one factory.
        final CustomLayoutInflaterFactory factory = createUiFactory(getUiConfigProvider());
        if (factory != null) {
            installLayoutFactory(factory);
        }

        super.onCreate(savedInstanceState);

        provideSecureMode();
    }

    abstract ThreeDS2ServiceInternal getUiConfigProvider();

    private CustomLayoutInflaterFactory createUiFactory(final ThreeDS2ServiceInternal service) {
        final UiCustomization uiCustomization = service.getUiCustomization();

        // No customization gives null, so layouts inflate with the default styling.
        return uiCustomization == null
            ? null
            : new CustomLayoutInflaterFactory(getWindow(), new CustomizationApplier(uiCustomization));
    }

    private void installLayoutFactory(final CustomLayoutInflaterFactory factory) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // An inflater accepts a factory only once, so an existing one is left in place rather than
        // replaced.
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, factory);
        }
    }

    private void provideSecureMode() {
        // FLAG_SECURE keeps the challenge content out of screenshots and non-secure displays.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);
    }
}
