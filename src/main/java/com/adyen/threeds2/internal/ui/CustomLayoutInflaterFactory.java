/*
 * Installed as a LayoutInflater factory, it creates each view the inflater asks for and passes it
 * to a CustomizationApplier, so styling is applied as the layout is built. The window itself is
 * styled once, at construction. Names containing a marker string from the string table are created
 * exactly as given. Other names are tried against each prefix in WIDGET_PACKAGES until one yields
 * a view. If nothing is created, null is returned and the inflater falls back to its own creation
 * path.
 */
package com.adyen.threeds2.internal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.text.strings.StringTable;

/**
 * The Custom LayoutInflater factory.
 */
public final class CustomLayoutInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Prefixes are tried in array order for tag names without the marker, and the first one that
     * creates a view wins.
     */
    private static final String[] WIDGET_PACKAGES = {
            StringTable.get(16),
            StringTable.get(17),
            StringTable.get(18),
            StringTable.get(19)
    };

    private final Window window;
    private final CustomizationApplier customizer;

    /**
     * Class constructor
     *
     * @param window     window.
     * @param customizer the customization applier.
     */
    public CustomLayoutInflaterFactory(Window window,
                                       CustomizationApplier customizer) {
        this.window = window;
        this.customizer = customizer;

        // Runs once per factory, before any view is inflated through it.
        this.customizer.applyWindow(this.window);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        final LayoutInflater inflater = window.getLayoutInflater();

        if (name.contains(StringTable.get(13))) {
            try {
                // A null prefix makes createView use the name unchanged. A missing class is
                // rethrown as fatal, but an InflateException leaves view null so the inflater can
                // fall back.
                view = inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(StringTable.get(14) + name + StringTable.get(15), e);
            } catch (InflateException ignored) {
            }
        } else {

            for (String widgetPackage : WIDGET_PACKAGES) {
                try {
                    // Failures are swallowed per prefix so the loop can try the next package.
                    view = inflater.createView(name, widgetPackage, attrs);
                    if (view != null) {
                        break;
                    }
                } catch (ClassNotFoundException | InflateException ignored) {
                }
            }
        }

        if (view != null) {
            // Views the inflater creates itself after a null return get no customization.
            customizer.apply(view, attrs);
        }

        return view;
    }
}
