/*
 * Hosts the challenge screen and drives it from Intents. The static factory methods build Intents
 * whose actions tell handleIntent to show or hide the loading state, show a Challenge, finish, or
 * accept a return from an out-of-band app; each action is the simple class name plus a decoded
 * suffix set in the static initializer. A ChallengeViewController owns the views, and the activity
 * attaches itself as their listener while resumed. Each user answer is wrapped in a ChallengeInput
 * and passed, with an optional whitelist status, to the ThreeDS2ChallengeHandler singleton.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.strings.DecodeCursor;
import codec.strings.DecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.ThreeDS2ChallengeHandler;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.api.challenge.input.CancelledByUserChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.NoEntryChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.OutOfBandChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.ResendChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.SelectChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.MacAddressValidationKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener;
import com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener;
import com.adyen.threeds2.internal.ui.view.ChallengeView;
import com.adyen.threeds2.internal.ui.view.HtmlChallengeView;
import com.adyen.threeds2.internal.ui.view.OutOfBandChallengeView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Implements the four listener interfaces so every kind of challenge view reports back to this
 * activity.
 */
public class ChallengeActivity extends BaseActivity implements HtmlChallengeListener, OutOfBandChallengeListener, SelectChallengeListener, TextChallengeListener {

    /**
     * Intent actions and Bundle or extra keys, each built in the static block from the simple
     * class name plus a suffix; they must be set before any factory method or handleIntent reads
     * them.
     */
    private static String className;
    private static String processingAction;
    private static String dismissAction;
    private static String challengeAction;
    private static String finishAction;
    private static String challengeExtraKey;
    private static final String stoppedKey;
    private static final String pidKey;

    /**
     * Created in onCreate before handleIntent runs, because each handled action either uses it or
     * finishes.
     */
    private ChallengeViewController challengeManager;
    /**
     * Set by a show-challenge Intent; reapplied in onResume after a stop, and cleared in onDestroy
     * only when the activity is finishing.
     */
    protected Challenge mChallenge;
    /**
     * Set in onStop and restored from the Bundle within the same process; onResume redraws
     * mChallenge when it is true.
     */
    private boolean stopped;

    // State of the string decoders, set by initConstants()
    private static char[] charTable;
    /**
     * Set by initConstants: keySeed feeds deriveKey, the two flags choose which input decodeString
     * reads, and the four char keys feed the rounds in decodeChars.
     */
    private static int keySeed;
    private static boolean useModeB;
    private static boolean useModeA;
    private static char keyD;
    private static char keyC;
    private static char keyA;
    private static char keyB;

    /**
     * Action-only Intent, with no extras, that makes handleIntent show the loading state.
     */
    public static Intent newShowProcessingIntent(Context c) {
        Intent intent = new Intent(c, ChallengeActivity.class);
        intent.setAction(processingAction);
        return intent;
    }

    public static Intent newHideProgressIntent(Context c) {
        Intent intent = new Intent(c, ChallengeActivity.class);
        intent.setAction(dismissAction);
        return intent;
    }

    /**
     * The Challenge goes in as a Parcelable extra under challengeExtraKey, and handleIntent reads
     * it back with getParcelableExtra.
     */
    public static Intent newShowChallengeIntent(Context c, Challenge challenge) {
        Intent intent = new Intent(c, ChallengeActivity.class);
        intent.setAction(challengeAction);
        intent.putExtra(challengeExtraKey, challenge);
        return intent;
    }

    public static Intent newFinishChallengeIntent(Context c) {
        Intent intent = new Intent(c, ChallengeActivity.class);
        intent.setAction(finishAction);
        return intent;
    }

    /**
     * Reads the controller's static visibility, so callers need no activity instance.
     */
    public static boolean isProcessing() {
        return ChallengeViewController.isVisible();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(stoppedKey, stopped);
        // The pid lets onCreate tell a restore in the same process from one in a new process,
        // where static state has been reset.
        outState.putInt(pidKey, Process.myPid());
    }

    @Override   
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Actions sent to an instance that already exists go through the same dispatch as the
        // launch Intent.
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int pid = savedInstanceState.getInt(pidKey);
            // A different pid means the process was recreated, so the activity finishes. Example:
            // saved pid 1200 and current pid 1345 lead to finish(); equal pids restore the stopped
            // flag.
            if (Process.myPid() != pid) {
                finish();
            } else {
                stopped = savedInstanceState.getBoolean(stoppedKey, false);
            }
        }

        challengeManager = new ChallengeViewController(this, this);

        // An action that handleIntent does not accept throws SDKRuntimeException; here it is
        // reported to the handler as a failure and the activity closes.
        try {
            handleIntent(getIntent());
        } catch (SDKRuntimeException e) {
            ThreeDS2ChallengeHandler.getInstance().onFailure(e, e.getMessage());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only while resumed, so views report to this activity between
        // onResume and onPause.
        setListener(this);
        // On a first start stopped is false and nothing is redrawn; after a stop the views are
        // refreshed from the kept Challenge.
        if (stopped && mChallenge != null) {
            challengeManager.updateChallenge(mChallenge);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Animations are cleared on every destroy, but the Challenge only when the activity is
        // really finishing.
        challengeManager.clearAnimations();
        if (isFinishing() && mChallenge != null)
            mChallenge.clear();
    }

    @Override
    public void onBackPressed() {
        // Back both closes the screen through the superclass and reports a cancellation by the
        // user.
        super.onBackPressed();
        cancelChallenge();
    }

    @Override
    public void onChallengeReady() {

    }

    @Override
    public void resendChallenge(@Nullable String whitelistStatus) {
        submit(new ResendChallengeInput(), whitelistStatus);
    }

    @Override
    public void submitNoInput(@Nullable String whiteListStatus) {
        submit(new NoEntryChallengeInput(), whiteListStatus);
    }

    @Override
    public void cancelChallenge() {
        // Goes through submitInput, so the cancellation carries no whitelist status.
        submitInput(new CancelledByUserChallengeInput());
    }

    @Override
    public void submitTextChallenge(@NonNull String userClientInput, @Nullable String whiteListStatus) {
        submit(new TextChallengeInput(userClientInput), whiteListStatus);
    }

    @Override
    public void submitSelectChallenge(@NonNull List<String> userSelectedOptions, @Nullable String whiteListStatus) {
        submit(new SelectChallengeInput(userSelectedOptions), whiteListStatus);
    }

    @Override
    public void openOobApp(@NonNull Uri appUri, @Nullable String whiteListStatus) {
        // The action offset is 126 plus the sign of the zoom timeout: 127 when it is positive, 126
        // when zero. isValidScheme's last check uses the same expression.
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] action = new Object[1];
        decodeString(126 + (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)), null, null, "", action);
        final Intent intent = new Intent(((String) action[0]).intern());
        intent.setData(appUri);
        // If launching the out-of-band app throws, an out-of-band input with a decoded status and
        // detail is submitted in its place.
        try {
            startActivity(intent);
        } catch (Throwable e) {
            Object[] status = new Object[1];
            // Both lengths are 2, because resolveOpacity of two equal values returns that value
            // (0) and packed position 0L is a group position (type 0).
            decodeChars("", 2 - Drawable.resolveOpacity(0, 0), status);
            String statusValue = ((String) status[0]).intern();
            Object[] detail = new Object[1];
            decodeChars("", 2 + ExpandableListView.getPackedPositionType(0L), detail);
            submit(new OutOfBandChallengeInput(statusValue, ((String) detail[0]).intern()), whiteListStatus);
        }
    }

    @Override
    public void submitOobChallenge(@Nullable String whiteListStatus) {
        Object[] status = new Object[1];
        // getOffsetBefore on an empty string at offset 0 returns 0, so the status length is 2.
        decodeChars("", 2 + TextUtils.getOffsetBefore("", 0), status);
        submit(new OutOfBandChallengeInput(((String) status[0]).intern(), null), whiteListStatus);
    }

    @Override
    public void submitHtmlChallenge(@Nullable String queryParams) {
        // HTML results go through submitInput, so no whitelist status goes with them.
        submitInput(new HtmlChallengeInput(queryParams));
    }

    @Override
    final ThreeDS2ServiceInternal getServiceInternal() {
        return ThreeDS2ServiceInternal.INSTANCE;
    }

    /**
     * setIntent comes first so that later getIntent calls see this action, not the launch one.
     */
    private void handleIntent(Intent intent) {
        setIntent(intent);
        // The four fixed actions are checked first, and each returns after its single step.
        if (processingAction.equals(intent.getAction())) {
            challengeManager.showLoading();
            return;
        }

        if (dismissAction.equals(intent.getAction())) {
            challengeManager.hideLoading();
            return;
        }

        if (challengeAction.equals(intent.getAction())) {
            // Kept in mChallenge so that onResume and onDestroy can reach it later.
            mChallenge = intent.getParcelableExtra(challengeExtraKey);
            challengeManager.showChallenge(mChallenge);
            return;
        }

        if (finishAction.equals(intent.getAction())) {
            finish();
            return;
        }

        // Any other action is compared with a decoded string. Its offset is 126 plus the sign of
        // the maximum volume, which is 127 when that volume is positive.
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] action = new Object[1];
        decodeString(126 + (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)), null, null, "", action);
        if (((String) action[0]).intern().equals(intent.getAction())) {
            // Only a data URI whose scheme passes isValidScheme counts as handled; anything else
            // falls through to the exception.
            if (intent.getData() != null && isValidScheme(intent.getData().getScheme())) {
                ChallengeView challengeView = challengeManager.currentChallengeView();
                String whitelistStatus = null;
                // An HTML view gets no submission here, but the Intent still counts as handled.
                if (!isHtmlView(challengeView)) {

                    // Only an out-of-band view supplies a whitelist status; for other views it
                    // stays null.
                    if (isOutOfBandView(challengeView)) {
                        whitelistStatus = ((OutOfBandChallengeView) challengeView).getWhitelistStatus();
                    }
                    // PointF.length(0, 0) is 0, so the status length works out to 2.
                    float length = PointF.length(0.0f, 0.0f);
                    Object[] status = new Object[1];
                    decodeChars("", 2 + (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)), status);
                    submit(new OutOfBandChallengeInput(((String) status[0]).intern(), null), whitelistStatus);
                }

                return;
            }
        }

        // Reached by unknown actions and by rejected out-of-band returns. onCreate catches it, but
        // the call from onNewIntent has no catch.
        throw SdkRuntimeError.CHALLENGE_PRESENTATION_FAILURE.toSdkRuntimeException();
    }

    private void setListener(ChallengeListener listener) {
        // Before any challenge view exists there is nothing to attach, so the call does nothing.
        ChallengeView view = challengeManager.currentChallengeView();
        if (view != null) {
            view.setChallengeListener(listener);
        }
    }

    private void clearListener() {
        ChallengeView view = challengeManager.currentChallengeView();
        if (view != null) {
            view.setChallengeListener(null);
        }
    }

    /**
     * Passes the input, boxed in a one-element array, through dispatchInput to submitInputArray,
     * which calls submit with a null whitelist status.
     */
    private static void submitInput(ChallengeInput input) {
        dispatchInput(new Object[]{input}, -659737687 * 1454611836, 659737687 * 1454611836, (int) System.currentTimeMillis());
    }

    /**
     * Every path to the handler ends here, and whitelistStatus may be null.
     */
    private static void submit(ChallengeInput input, String whitelistStatus) {
        ThreeDS2ChallengeHandler.getInstance().submitChallengeInput(input, whitelistStatus);
    }

    /**
     * Accepts the scheme if it equals any of three decoded strings, checked in turn through one
     * shared output slot.
     */
    private static boolean isValidScheme(String scheme) {
        Object[] decoded = new Object[1];
        // getPackedPositionChild(0L) is -1 for a group position, so the offset is 127.
        decodeString(128 + ExpandableListView.getPackedPositionChild(0L), null, null, "", decoded);
        if (((String) decoded[0]).intern().equals(scheme)) {
            return true;
        }
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so this offset is also 127.
        decodeString(-16777089 - Color.rgb(0, 0, 0), null, null, "", decoded);
        if (((String) decoded[0]).intern().equals(scheme)) {
            return true;
        }
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        decodeString(126 + (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)), null, null, "", decoded);
        return ((String) decoded[0]).intern().equals(scheme);
    }

    private static boolean isHtmlView(ChallengeView challengeView) {
        return challengeView instanceof HtmlChallengeView;
    }

    private static boolean isOutOfBandView(ChallengeView challengeView) {
        return challengeView instanceof OutOfBandChallengeView;
    }

    static {
        // Decoder state has to be set before the decode calls below, so initConstants runs first.
        initConstants();
        ViewConfiguration.getMaximumFlingVelocity();
        Color.alpha(0);
        // Every key shares this prefix and differs only in its decoded suffix; handleIntent
        // compares incoming actions against these values.
        className = ChallengeActivity.class.getSimpleName();
        Object[] decoded = new Object[1];
        // Shifting a small non-negative delay right by 16 gives 0, so the length here is 23.
        decodeChars("", 23 - (ViewConfiguration.getKeyRepeatDelay() >> 16), decoded);
        processingAction = className + ((String) decoded[0]).intern();
        decodeString(127 + (ViewConfiguration.getPressedStateDuration() >> 16), null, null, "", decoded);
        dismissAction = className + ((String) decoded[0]).intern();
        decodeString(127 + TextUtils.getOffsetAfter("", 0), null, null, "", decoded);
        challengeAction = className + ((String) decoded[0]).intern();
        decodeChars("", 25 + Process.getGidForName(""), decoded);
        finishAction = className + ((String) decoded[0]).intern();
        decodeString(127 - View.getDefaultSize(0, 0), null, null, "", decoded);
        challengeExtraKey = className + ((String) decoded[0]).intern();
        decodeString(127 - TextUtils.indexOf("", "", 0), null, null, "", decoded);
        stoppedKey = className + ((String) decoded[0]).intern();
        float minVolume = AudioTrack.getMinVolume();
        // The length is 25 plus the sign of the minimum volume, which gives 25 when that volume is
        // zero.
        decodeChars("", 25 + (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), decoded);
        pidKey = className + ((String) decoded[0]).intern();
    }

    private static Object submitInputArray(Object[] objectArray) {
        // Takes the input from slot 0 and submits it with no whitelist status; the method returns
        // null.
        ChallengeInput input = (ChallengeInput) objectArray[0];
        submit(input, null);
        return null;
    }

    public static Object dispatchInput(Object[] objectArray, int seed, int negatedSeed, int timestamp) {
        // Forwards the array to submitInputArray and returns its null result.
        return submitInputArray(objectArray);
    }

    // Decodes pairs of characters in 16 rounds and stores the first length characters in outputReference[0].
    private static void decodeChars(String inputString, int length, Object[] outputReference) {
        char[] encodedCharArray = inputString != null ? inputString.toCharArray() : null;
        DecodeCursor decodeCursor = new DecodeCursor();
        char[] decodedCharArray = new char[encodedCharArray.length];
        decodeCursor.index = 0;
        char[] characterPair = new char[2];
        // Each pass reads the pair at the cursor and writes the result back to the same two
        // positions.
        while (decodeCursor.index < encodedCharArray.length) {
            characterPair[0] = encodedCharArray[decodeCursor.index];
            characterPair[1] = encodedCharArray[decodeCursor.index + 1];
            int encodeByteOffset = 58224;
            int round = 0;
            // Sixteen rounds; each one updates the second character from the first, then the first
            // from the new second. The offset starts at 58224 and drops by 40503 each round.
            while (round < 16) {
                characterPair[1] = MacAddressValidationKt.bitRotate(characterPair[1], characterPair[0] + encodeByteOffset ^ (characterPair[0] << 4) + (char) (int) (keyA ^ 0xb00f853800c2debbL), characterPair[0] >>> 5, keyB);
                characterPair[0] = MacAddressValidationKt.bitRotate(characterPair[0], characterPair[1] + encodeByteOffset ^ (characterPair[1] << 4) + (char) (int) (keyD ^ 0xb00f853800c2debbL), characterPair[1] >>> 5, keyC);
                encodeByteOffset -= 40503;
                round++;
            }
            decodedCharArray[decodeCursor.index] = characterPair[0];
            decodedCharArray[decodeCursor.index + 1] = characterPair[1];
            Response.advancePair(decodeCursor, decodeCursor);
        }
        // Only the first length characters become the result.
        outputReference[0] = new String(decodedCharArray, 0, length);
    }

    // Maps bytes, characters or codes through the character table, in reverse order, into outputReference[0].
    private static void decodeString(int offset, int[] codes, String inputString, String bytes, Object[] outputReference) {
        byte[] encodedByteArray;
        try {
            encodedByteArray = bytes != null ? bytes.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            // Rethrown unchecked through sneakyThrow, so the method declares no checked exception.
            throw sneakyThrow(e);
        }
        char[] encodedCharArray = inputString != null ? inputString.toCharArray() : null;
        DecodeState decodeState = new DecodeState();
        // Each table entry is passed through decodeChar into a fresh array, which leaves charTable
        // itself unchanged.
        char[] table = charTable;
        if (table != null) {
            char[] mappedTable = new char[table.length];
            for (int i = 0; i < table.length; i++) {
                mappedTable[i] = IsEnhancedPowerReportingSupported.Companion.decodeChar(table[i]);
            }
            table = mappedTable;
        }
        // The same derived key is subtracted from every table entry that is looked up.
        int key = ChallengeResult.Completed.deriveKey(keySeed);
        // useModeA is tested first, so when both flags are set the byte input is used and the
        // other two paths never run.
        if (useModeA) {
            decodeState.length = encodedByteArray.length;
            char[] unpackedCharArray = new char[decodeState.length];
            decodeState.index = 0;
            while (decodeState.index < decodeState.length) {
                // Output index i reads input index length-1-i, which reverses the order: for
                // length 3, outputs 0, 1, 2 read inputs 2, 1, 0. This mode adds the offset, while
                // the other two subtract it.
                unpackedCharArray[decodeState.index] = (char) (table[encodedByteArray[decodeState.length - 1 - decodeState.index] + offset] - key);
                DeviceParametersKt.advance(decodeState, decodeState);
            }
            outputReference[0] = new String(unpackedCharArray);
            return;
        }
        if (useModeB) {
            decodeState.length = encodedCharArray.length;
            char[] unpackedCharArray = new char[decodeState.length];
            decodeState.index = 0;
            while (decodeState.index < decodeState.length) {
                unpackedCharArray[decodeState.index] = (char) (table[encodedCharArray[decodeState.length - 1 - decodeState.index] - offset] - key);
                DeviceParametersKt.advance(decodeState, decodeState);
            }
            outputReference[0] = new String(unpackedCharArray);
            return;
        }
        // codes is read only when neither flag is set.
        decodeState.length = codes.length;
        char[] unpackedCharArray = new char[decodeState.length];
        decodeState.index = 0;
        while (decodeState.index < decodeState.length) {
            unpackedCharArray[decodeState.index] = (char) (table[codes[decodeState.length - 1 - decodeState.index] - offset] - key);
            decodeState.index++;
        }
        outputReference[0] = new String(unpackedCharArray);
    }

    /**
     * Called from the static initializer before any string is decoded. It fixes the keys, the
     * flags and the table that both decoders read.
     */
    static void initConstants() {
        keySeed = -864192740;
        useModeB = true;
        useModeA = true;
        charTable = new char[]{};
        keyA = '\u2fd5';
        keyB = '\uc04b';
        keyC = '\u2935';
        keyD = '\u1b68';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original Throwable propagates as is. The
        // declared RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
