/*
 * Base activity that styles inflated views from the service's UI customization and sets window
 * flags. In onCreate it asks the subclass for the service, builds a ViewFactory from that
 * service's UiCustomization, and installs it as the layout inflater's factory before
 * super.onCreate, so that later inflated views pass through it. After the base creation it updates
 * the window flags. All three steps go through the static dispatch method, selected by integer key
 * arguments, and they share the static counters with it.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.internal.ui.UiCustomizationHandler;
import com.adyen.threeds2.internal.ui.ViewFactory;

abstract class BaseActivity extends AppCompatActivity {
    // Bookkeeping counters; unexpected parities make the code throw.
    private static int counterA = 0;
    private static int counterB = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int i4 = counterA + 47;
        counterB = i4 % 128;
        ThreeDS2ServiceInternal serviceInternal = getServiceInternal();
        // This builds the factory from the service's customization, as obtainViewFactory does, and
        // yields null when there is no customization, so the inflater keeps its default behaviour.
        ViewFactory viewFactory = (ViewFactory) dispatch(new Object[]{this, serviceInternal}, 542625917 * (-452771208), (-542625917) * 535490766, System.identityHashCode(this));
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        if (viewFactory != null) {
            // This must run before super.onCreate, because AppCompatActivity installs its own
            // inflater factory there and an inflater accepts only one factory.
            dispatch(new Object[]{this, viewFactory}, 2029273207 * (-483085840), (-2029273207) * (-483085840), System.identityHashCode(this));
            int i7 = counterA + 13;
            counterB = i7 % 128;
        }
        super.onCreate(savedInstanceState);
        // This updates the window flags once the base onCreate has completed.
        dispatch(new Object[]{this}, 1638511603 * (-938582545), 1632846004 * (-1638511603), System.identityHashCode(this));
        int i9 = counterB + 71;
        counterA = i9 % 128;
        if (i9 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Subclasses supply the service whose UiCustomization drives view styling; it is read once on
     * each onCreate.
     */
    abstract ThreeDS2ServiceInternal getServiceInternal();

    /**
     * Uses the same keys as the factory-building call in onCreate, passing the service as the
     * second array element.
     */
    private ViewFactory obtainViewFactory(ThreeDS2ServiceInternal threeDS2ServiceInternal) {
        return (ViewFactory) dispatch(new Object[]{this, threeDS2ServiceInternal}, 542625917 * (-452771208), (-542625917) * 535490766, System.identityHashCode(this));
    }

    private void applyFactory(ViewFactory viewFactory) {
        dispatch(new Object[]{this, viewFactory}, 2029273207 * (-483085840), (-2029273207) * (-483085840), System.identityHashCode(this));
    }

    private void updateState() {
        dispatch(new Object[]{this}, 1638511603 * (-938582545), 1632846004 * (-1638511603), System.identityHashCode(this));
    }

    // Selects the operation from the given keys: secure window flags, view factory creation or factory installation.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        // The three keys are combined into a branch number. objArr[0] is always the receiving
        // activity, and any further elements depend on the chosen branch.
        switch (-391 * i + -195 * i2 + -196 * (~(~i2 | i) | ~(i2 | i3)) + 392 * (i | i2)
                + 196 * (~(~i | ~i2) | ~(i2 | i3))) {
            case 1: {
                Activity activity = (BaseActivity) objArr[0];
                int i7 = counterB + 75;
                counterA = i7 % 128;
                if (i7 % 2 == 0) {
                    activity.getWindow().setFlags(8192, 8192);
                } else {
                    activity.getWindow().setFlags(828, 7863);
                }
                return null;
            }
            case 2: {
                BaseActivity baseActivity = (BaseActivity) objArr[0];
                ThreeDS2ServiceInternal threeDS2ServiceInternal = (ThreeDS2ServiceInternal) objArr[1];
                int i9 = counterB + 109;
                counterA = i9 % 128;
                // A null customization means no factory is built and the branch returns null.
                UiCustomization uiCustomization = threeDS2ServiceInternal.getUiCustomization();
                if (i9 % 2 != 0) {
                    throw new NullPointerException();
                }
                if (uiCustomization != null) {
                    // The factory keeps the activity's window and wraps the customization in a
                    // UiCustomizationHandler that the factory consults.
                    ViewFactory viewFactory = new ViewFactory(baseActivity.getWindow(), new UiCustomizationHandler(uiCustomization));
                    int i10 = counterA + 67;
                    counterB = i10 % 128;
                    if (i10 % 2 == 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    return viewFactory;
                }
                int i12 = counterA + 11;
                counterB = i12 % 128;
                if (i12 % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return null;
            }
            default: {
                BaseActivity baseActivity2 = (BaseActivity) objArr[0];
                ViewFactory viewFactory = (ViewFactory) objArr[1];
                int i15 = counterA + 43;
                counterB = i15 % 128;
                // LayoutInflater.from returns this context's inflater, so the installed factory
                // affects every later inflation in this activity.
                LayoutInflater inflater = LayoutInflater.from(baseActivity2);
                if (i15 % 2 == 0) {
                    inflater.getFactory();
                    throw new ArithmeticException("/ by zero");
                }
                // LayoutInflater throws if a factory is set twice, hence the check. If a factory
                // already exists, it is left in place and the customization is not applied.
                if (inflater.getFactory() == null) {
                    // setFactory2 requires a Factory2, so ViewFactory handles view creation with
                    // access to the parent view.
                    LayoutInflaterCompat.setFactory2(inflater, viewFactory);
                    int i19 = counterA + 5;
                    counterB = i19 % 128;
                }
                int i23 = counterB + 17;
                counterA = i23 % 128;
                return null;
            }
        }
    }
}
