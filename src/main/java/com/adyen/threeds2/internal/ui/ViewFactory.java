/*
 * Inflates views by name through the window's LayoutInflater. When the name contains a decoded
 * marker, it creates the view from that name alone. Otherwise it tries four decoded package
 * prefixes in order. Each view that is created is passed, with its attributes, to
 * UiCustomizationHandler.dispatch. All strings come from decodeChars, which reads a slice of
 * encodedChars using decodeKey, so the static initializer runs initTables before decoding
 * anything. The static counters are rewritten on every call, and their parity only selects between
 * equivalent branches.
 */
package com.adyen.threeds2.internal.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ExpandableListView;

import atd.decode.Cursor;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;

/**
 * Custom factory used to inflate views that need customization.
 */
public final class ViewFactory implements LayoutInflater.Factory2 {
    // Prefixes tried in turn when the view is not created directly.
    private static final String[] VIEW_PREFIXES;

    /**
     * Receives every successfully created view, along with its AttributeSet, for customization.
     */
    private final UiCustomizationHandler uiCustomizationHandler;

    /**
     * Provides the LayoutInflater used for every creation attempt.
     */
    private final Window window;

    // Encoded character table and key used by decodeChars.
    private static char[] encodedChars;
    private static long decodeKey;
    // Control-flow obfuscation state.
    private static int primaryState;
    private static int secondaryState;
    /**
     * decodeState and decodeSeed are touched only inside decodeChars. decodeSeed is never
     * reassigned, so each loop pass computes 2 and takes case 21.
     */
    private static int decodeState = 0;
    private static int decodeSeed = 1;

    static {
        primaryState = 0;
        secondaryState = 1;
        // Must run before any decodeChars call, because decoding reads encodedChars and decodeKey.
        initTables();
        String[] prefixes = new String[4];
        int firstOffset = 34 + Color.green(0);
        int firstLength = 13 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Object[] firstResult;
        // The comparison chain works like a signum: it turns the double into -1, 0 or 1, and that
        // value is cast to char and used as the seed. The decoded string comes back in
        // firstResult[0].
        decodeChars(firstOffset, firstLength, (char) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                firstResult = new Object[1]);
        // Interning makes each prefix a canonical String instance.
        prefixes[0] = ((String) firstResult[0]).intern();
        int secondOffset = 47 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] secondResult;
        decodeChars(secondOffset, 15 + (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                (char) (60784 - KeyEvent.normalizeMetaState(0)), secondResult = new Object[1]);
        prefixes[1] = ((String) secondResult[0]).intern();
        Object[] thirdResult;
        decodeChars(62 + TextUtils.getTrimmedLength(""), 63 - AndroidCharacter.getMirror('0'), (char) (5184 - Color.alpha(0)),
                thirdResult = new Object[1]);
        prefixes[2] = ((String) thirdResult[0]).intern();
        float complexToFloatAgain = TypedValue.complexToFloat(0);
        Object[] fourthResult;
        decodeChars(77 - (complexToFloatAgain > 0.0F ? 1 : complexToFloatAgain == 0.0F ? 0 : -1), 12 - Color.green(0),
                (char) (51230 - TextUtils.indexOf("", "")), fourthResult = new Object[1]);
        prefixes[3] = ((String) fourthResult[0]).intern();
        // Assigned only after all four slots are filled, so the static final array is never seen
        // partly built.
        VIEW_PREFIXES = prefixes;
        int next = secondaryState + 27;
        primaryState = next % 128;
        if (next % 2 != 0) {}
    }

    public ViewFactory(Window window, UiCustomizationHandler uiCustomizationManger) {
        this.window = window;
        this.uiCustomizationHandler = uiCustomizationManger;
        // The handler and window are passed in that order in the argument array. The third
        // selector is the handler's identity hash code.
        UiCustomizationHandler.dispatch(new Object[]{this.uiCustomizationHandler, this.window}, -238291061 * 748907311, 508539449 * (-748907311), System.identityHashCode(this.uiCustomizationHandler));
    }

    static void initTables() {
        decodeKey = 3657631572440380619L;
        encodedChars = new char[]{};
    }

    /**
     * The single-parent Factory entry point delegates with a null parent, so both overloads share
     * the same lookup and customization steps.
     */
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        int i = 2 % 2;
        int step = primaryState + 7;
        secondaryState = step % 128;
        if (step % 2 == 0) {}
        View view = onCreateView(null, name, context, attrs);
        int next = primaryState + 1;
        secondaryState = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int quotient = 51 / 0;
                    return view;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return view;
        }
    }

    /**
     * Returns null when nothing matches; LayoutInflater then falls back to its own view creation.
     */
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        int i = 2 % 2;
        // The parity of step picks one of two blocks. They differ only in how they build the
        // decodeChars arguments and in which way round the switch reads the contains test. In
        // both, a name containing the marker goes to direct creation, and any other name goes to
        // the prefix loop.
        int step = primaryState + 103;
        secondaryState = step % 128;
        View view;
        lookup: {
            LayoutInflater layoutInflater;
            directCreation: {
                if (step % 2 == 0) {
                    view = null;
                    layoutInflater = window.getLayoutInflater();
                    int keyCodeFromString = KeyEvent.keyCodeFromString("");
                    float distance = PointF.length(0.0F, 2.0F);
                    Object[] marker;
                    decodeChars(keyCodeFromString, 0 << (distance > 2.0F ? 1 : distance == 2.0F ? 0 : -1),
                            (char) (ViewConfiguration.getLongPressTimeout() % 87), marker = new Object[1]);
                    switch (name.contains(((String) marker[0]).intern()) ? 0 : 1) {
                        case 1:
                            break directCreation;
                        default:
                            break;
                    }
                } else {
                    view = null;
                    layoutInflater = window.getLayoutInflater();
                    int keyCodeFromString = KeyEvent.keyCodeFromString("");
                    float distance = PointF.length(0.0F, 0.0F);
                    Object[] marker;
                    decodeChars(keyCodeFromString, 1 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1),
                            (char) (ViewConfiguration.getLongPressTimeout() >> 16), marker = new Object[1]);
                    switch (name.contains(((String) marker[0]).intern()) ? 1 : 0) {
                        case 1:
                            break;
                        default:
                            break directCreation;
                    }
                }
                try {
                    // A null prefix makes LayoutInflater use the name unchanged as the class name.
                    view = layoutInflater.createView(name, null, attrs);
                    break lookup;
                } catch (ClassNotFoundException e) {
                    // A missing class is rethrown as a RuntimeException whose message puts the
                    // view name between two decoded fragments, with the original exception as its
                    // cause.
                    StringBuilder builder = new StringBuilder();
                    Object[] messageStart;
                    decodeChars(1 - ExpandableListView.getPackedPositionGroup(0L), 31 - (android.os.Process.myTid() >> 22),
                            (char) (39526 - TextUtils.getTrimmedLength("")), messageStart = new Object[1]);
                    StringBuilder message = builder.append(((String) messageStart[0]).intern()).append(name);
                    Object[] messageEnd;
                    decodeChars(31 - ExpandableListView.getPackedPositionChild(0L), 2 + (android.os.Process.myTid() >> 22),
                            (char) (1 + ImageFormat.getBitsPerPixel(0)), messageEnd = new Object[1]);
                    throw new RuntimeException(message.append(((String) messageEnd[0]).intern()).toString(), e);
                } catch (InflateException e) {
                    // An InflateException leaves view null and jumps past the prefix loop, so no
                    // prefix is tried for that name.
                    break lookup;
                }
            }
            String[] prefixes;
            // Prefixes are tried in array order, and the first non-null view wins. Either
            // exception is swallowed, so the next prefix is tried, and view stays null if every
            // prefix fails.
            int prefixCount = (prefixes = ViewFactory.VIEW_PREFIXES).length;
            int index = 0;
            while (true) {
                switch (index < prefixCount ? 88 : 85) {
                    case 88:
                        {
                            String prefix = prefixes[index];
                            try {
                                if ((view = layoutInflater.createView(name, prefix, attrs)) != null) {
                                    // This break leaves only the switch; the break that follows
                                    // then leaves the while loop with the view found.
                                    break;
                                }
                            } catch (ClassNotFoundException | InflateException e) {}
                            index++;
                            int remainder = 2 % 2;
                            continue;
                        }
                    default:
                        break;
                }
                break;
            }
        }
        // Only a non-null view is passed to the handler, as the array [handler, view, attrs].
        switch (view != null ? 82 : 30) {
            case 30:
                break;
            default:
                {
                    UiCustomizationHandler.dispatch(new Object[]{this.uiCustomizationHandler, view, attrs}, 1272712068 * 126215517, (-403147633) * (-126215517), System.identityHashCode(this.uiCustomizationHandler));
                    int next = secondaryState + 63;
                    primaryState = next % 128;
                    if (next % 2 != 0) {}
                    int remainder = 2 % 2;
                    break;
                }
        }
        // Customization leaves the view reference unchanged, so the same object found by the
        // lookup is returned.
        View result = view;
        int last = primaryState + 77;
        secondaryState = last % 128;
        switch (last % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int length = ((Object[]) null).length;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    // Decodes count characters of the table starting at offset and stores the string in out[0].
    private static void decodeChars(int offset, int count, char seed, Object[] out) {
        int i = 2 % 2;
        // Cursor holds the loop index shared with GetAvailableLocales.Companion.advance; both
        // loops rely on advance moving cursor.index forward.
        Cursor cursor = new Cursor();
        // A negative count throws NegativeArraySizeException here. The table must also have at
        // least offset + count entries, or the read throws ArrayIndexOutOfBoundsException.
        long[] decoded = new long[count];
        cursor.index = 0;
        int step = decodeSeed + 1;
        decodeState = step % 128;
        if (step % 2 != 0) {}
        int remainder = 2 % 2;
        while (cursor.index < count) {
            int next = decodeSeed + 1;
            decodeState = next % 128;
            // Both cases are identical: each character's code, its position, decodeKey and seed
            // together produce one long.
            switch (next % 2 != 0 ? 39 : 21) {
                case 21:
                    decoded[cursor.index] = SecureSettings.decodeValue(ChallengeResult.Error.charCode(encodedChars[offset
                            + cursor.index]), cursor.index, decodeKey, seed);
                    GetAvailableLocales.Companion.advance(cursor, cursor);
                    continue;
                default:
                    decoded[cursor.index] = SecureSettings.decodeValue(ChallengeResult.Error.charCode(encodedChars[offset
                            + cursor.index]), cursor.index, decodeKey, seed);
                    GetAvailableLocales.Companion.advance(cursor, cursor);
                    continue;
            }
        }
        // A second pass narrows each long to char, which keeps only its low 16 bits.
        char[] chars = new char[decoded.length];
        cursor.index = 0;
        while (true) {
            switch (cursor.index < count ? 1 : 0) {
                case 0:
                    // The result is returned through out[0] because the method is void; every
                    // caller passes a fresh one-element array.
                    out[0] = new String(chars);
                    return;
                default:
                    chars[cursor.index] = (char) decoded[cursor.index];
                    GetAvailableLocales.Companion.advance(cursor, cursor);
                    continue;
            }
        }
    }
}
