/*
 * Drives the challenge screen inside a FragmentActivity: a loading dialog is shown or hidden
 * around each step, and each challenge becomes a view matching its ACS UI type that is placed in
 * the activity's content container. The first view is set directly as content. Later views are
 * inserted beneath the current one and cross-faded in, and each AnimatorSet is queued so only one
 * transition runs at a time. ChallengeTransitionListener ends each transition by removing the old
 * view and advancing the queue. The listener's onChallengeReady fires once the last view is in
 * place, and private helpers are reached through the static dispatch switch.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import atd.cipher.CipherState;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.api.challenge.model.HtmlChallenge;
import com.adyen.threeds2.internal.api.challenge.model.OutOfBandChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectChallenge;
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.security.SecurityCheck;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.view.ChallengeView;
import com.adyen.threeds2.internal.ui.view.HtmlChallengeView;
import com.adyen.threeds2.internal.ui.view.LoadingChallengeView;
import com.adyen.threeds2.internal.ui.view.OutOfBandChallengeView;
import com.adyen.threeds2.internal.ui.view.SelectChallengeView;
import com.adyen.threeds2.internal.ui.view.TextChallengeView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Class that holds the internal logic of showing Challenges (with animations).
 */
@SuppressLint("SyntheticAccessor")
final class ChallengeViewController {

    /**
     * Shared by every controller instance, so the loading state outlives a single controller; it
     * is written only through dispatch's default branch.
     */
    private static boolean isVisible;

    static boolean isVisible() {
        return isVisible;
    }

    private static void setVisible(boolean visible) {
        // The keys id and callId sum to 0, which matches no case, so the default branch stores the
        // Boolean in isVisible.
        dispatch(new Object[]{visible}, -933687787, 933687787, (int) System.currentTimeMillis());
    }

    private final FragmentActivity activity;
    final ChallengeListener listener;
    /**
     * The head of the queue is the running transition and stays queued until its end handler polls
     * it, so an empty queue means no crossfade is in progress.
     */
    final Queue<AnimatorSet> animationQueue;
    /**
     * Null when no dialog is held; it may also be set from an existing fragment found by tag.
     */
    private LoadingDialogFragment loadingDialog;

    ChallengeViewController(FragmentActivity activity, ChallengeListener listener) {
        this.activity = activity;
        this.listener = listener;
        animationQueue = new ArrayDeque<>();
    }

    final void showLoading() {
        // The static flag makes repeated calls do nothing until hideLoading runs.
        if (!isVisible()) {
            setVisible(true);
            FragmentManager fm = activity.getSupportFragmentManager();
            String tag = decodeString(new int[]{1284425927, -688472170, 293289241, 1192640577, 1778587853, -607810653, -517277584, 174794871}, 16, new Object[1]).intern();
            // A dialog fragment already registered under the same tag, for instance one restored
            // by the FragmentManager, is reused instead of adding a second one.
            LoadingDialogFragment fragment = (LoadingDialogFragment) fm.findFragmentByTag(tag);
            if (fragment == null) {
                loadingDialog = LoadingDialogFragment.createInstance();
                loadingDialog.show(activity.getSupportFragmentManager(), decodeString(new int[]{1284425927, -688472170, 293289241, 1192640577, 1778587853, -607810653, -517277584, 174794871}, 16, new Object[1]).intern());
            } else {
                loadingDialog = fragment;
            }
        }
    }

    final void hideLoading() {
        if (isVisible()) {
            setVisible(false);
            // The flag is cleared even when the dialog is not attached, so a later showLoading can
            // run again.
            if (loadingDialog != null && loadingDialog.isAdded()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    final void showChallenge(Challenge challenge) {
        // Loading is hidden first so the dialog does not cover the challenge view.
        hideLoading();
        switch (challenge.getAcsUiType()) {
            case SINGLE_TEXT_INPUT: {
                final TextChallengeView challengeView = new TextChallengeView(activity);
                // The view is placed before binding, so bindChallenge runs on a view that is
                // already set as content or is being cross-faded in.
                showView(challengeView);
                challengeView.bindChallenge((TextChallenge) challenge);
                break;
            }
            case SINGLE_SELECT:
            case MULTI_SELECT: {
                final SelectChallengeView challengeView = new SelectChallengeView(activity);
                showView(challengeView);
                challengeView.bindChallenge((SelectChallenge) challenge);
                break;
            }
            case OUT_OF_BAND: {
                final OutOfBandChallengeView challengeView = new OutOfBandChallengeView(activity);
                showView(challengeView);
                challengeView.bindChallenge((OutOfBandChallenge) challenge);
                break;
            }
            case HTML_UI: {
                final HtmlChallengeView challengeView = new HtmlChallengeView(activity);
                showView(challengeView);
                challengeView.bindChallenge((HtmlChallenge) challenge);
                break;
            }
            // Any other UI type cannot be presented and ends the flow with a runtime exception.
            default:
                throw SdkRuntimeError.CHALLENGE_PRESENTATION_FAILURE.toSdkRuntimeException();
        }
    }

    final void updateChallenge(Challenge challenge) {
        final ChallengeView currentView = currentChallengeView();
        // Nothing is refreshed while the screen is empty or still shows the loading view.
        if (currentView == null || currentView instanceof LoadingChallengeView) {
            return;
        }
        // Only out-of-band and HTML challenges are refreshed in place, and other types leave the
        // view unchanged; the casts require the current view to be of the matching kind.
        switch (challenge.getAcsUiType()) {
            case OUT_OF_BAND: {
                ((OutOfBandChallengeView) currentView).refreshChallenge((OutOfBandChallenge) challenge);
                break;
            }
            case HTML_UI: {
                ((HtmlChallengeView) currentView).refreshChallenge((HtmlChallenge) challenge);
                break;
            }
        }
    }

    final void clearAnimations() {
        // Drains the whole queue, cancelling each set and dropping its listeners.
        while (!animationQueue.isEmpty()) {
            AnimatorSet animatorSet = animationQueue.poll();
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet.removeAllListeners();
            }
        }
    }

    /**
     * Then method that performs the main switching of views.
     *
     * @param view the new view that will be shown
     */
    private void showView(View view) {
        View currentView = getCurrentView();
        // With no view yet, the new view becomes the whole content without animation, and
        // readiness is reported at once unless it is the loading view.
        if (currentView == null) {
            activity.setContentView(view);

            if (view instanceof LoadingChallengeView) {
                return;
            }

            listener.onChallengeReady();
        } else if (!currentView.equals(view)) {
            crossfade(currentView, view);
        }
    }

    private View firstContentChild() {
        // With int overflow the keys sum to 2, which selects getFirstChild, so this returns child
        // 0 of the content container.
        return (View) dispatch(new Object[]{this}, -547614913 * 1008532064, 547614913 * 1070479586, System.identityHashCode(this));
    }

    /**
     * @return the view that is currently displayed
     */
    private View getCurrentView() {
        final ViewGroup contentGroup = getContentGroup();
        final int childCount = contentGroup.getChildCount();
        // The last child is the topmost one; with no children, getChildAt(0) yields null, which
        // showView treats as an empty screen.
        return childCount > 0 ? contentGroup.getChildAt(childCount - 1) : contentGroup.getChildAt(0);
    }

    /**
     * @return the {@link ViewGroup} that will act as a container for the {@link View}s to be shown
     */
    private ViewGroup getContentGroup() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Returns the first view of the content container.
     *
     * @return the first view of the content container if it is a {@link ChallengeView}, or null otherwise
     */
    final ChallengeView currentChallengeView() {
        // Uses the same keys as firstContentChild (sum 2), so this reads child 0; during a
        // crossfade that is the incoming view, because showViewInternal inserts it at index 0.
        final View view = (View) dispatch(new Object[]{this}, -547614913 * 1008532064, 547614913 * 1070479586, System.identityHashCode(this));
        if (view instanceof ChallengeView) {
            return (ChallengeView) view;
        }

        return null;
    }

    private void crossfade(final View fromView, final View toView) {
        // Only the scrollView_content child of each view is faded, so both views must contain that
        // id, since toChild is used without a null check.
        final View fromChild = fromView.findViewById(R.id.scrollView_content);
        final View toChild = toView.findViewById(R.id.scrollView_content);
        // Starting fully transparent keeps the incoming content hidden while it sits under the old
        // view, until its animation starts.
        toChild.setAlpha(0F);

        showViewInternal(toView);

        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(fromChild, View.ALPHA, 1F, 0F);
        final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(toChild, View.ALPHA, 0F, 1F);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOutAnimator, fadeInAnimator);
        // When the fade ends, the listener removes fromView and moves the queue on.
        animatorSet.addListener(new ChallengeTransitionListener(this, fromView, toView));

        queueAnimation(animatorSet);
    }

    void removeView(final View view) {
        getContentGroup().removeView(view);
    }

    /**
     * Adds the given {@link View} to the content container: a loading view on top of the others, any other view below them.
     * Used for crossfading views.
     *
     * @param view the {@link View} to be added
     */
    private void showViewInternal(final View view) {
        final ViewGroup contentGroup = getContentGroup();
        if (view instanceof LoadingChallengeView) {
            // Loading views go on top and become the current view at once; other views go under
            // the current one and show as the old view fades out and is removed.
            contentGroup.addView(view, contentGroup.getChildCount());
        } else {
            contentGroup.addView(view, 0);
        }
    }

    private void queueAnimation(final AnimatorSet animatorSet) {
        // Only a set added to an empty queue is started here, and later sets wait. For example,
        // two quick showChallenge calls queue A and B: A starts now, and B starts only when A's
        // end handler polls A.
        if (animationQueue.isEmpty()) {
            animationQueue.add(animatorSet);
            animatorSet.start();
        } else {
            animationQueue.add(animatorSet);
        }
    }

    private void resetState() {
        // The keys sum to 1 after int overflow, which selects pollAndStartNextAnimation.
        dispatch(new Object[]{this}, -497000745 * 518212352, 497000745 * -343157223, System.identityHashCode(this));
    }

    private static Object pollAndStartNextAnimation(Object[] args) {
        final ChallengeViewController outputStream = (ChallengeViewController) args[0];
        // Removes the finished head, then starts the new head if there is one; the started set
        // stays queued until it ends too.
        outputStream.animationQueue.poll();

        if (!outputStream.animationQueue.isEmpty()) {
            final AnimatorSet nextAnimation = outputStream.animationQueue.peek();
            if (nextAnimation != null) {
                nextAnimation.start();
            }
        }

        return null;
    }

    private static Object getFirstChild(Object[] args) {
        final ChallengeViewController outputStream = (ChallengeViewController) args[0];
        // Returns null when the container is empty.
        return outputStream.getContentGroup().getChildAt(0);
    }

    /**
     * Runs the handler picked by the keys; the expression below comes down to {@code id + callId}.
     */
    public static Object dispatch(Object[] arguments, int id, int callId, int salt) {
        Object obj;

        // Checked bit by bit: with id bit 1, callId bit 0 and salt bit 1, the terms give 141 - 280
        // + 140 = 1; with id and callId bits 1 and salt bit 0, they give 141 - 139 - 280 + 140 +
        // 140 = 2. So salt never changes which case runs.
        switch (141 * id + -139 * callId + -280 * (~(~id | callId) | ~(~id | salt)) + 140 * (~(~id | salt) | ~(~callId | salt))
                + 140 * (~(~id | ~callId | salt) | ~(~id | ~salt | callId) | ~(~callId | ~salt | id))) {
            case 1:
                obj = pollAndStartNextAnimation(arguments);
                break;
            case 2:
                obj = getFirstChild(arguments);
                break;
            default:
                // Every key sum other than 1 or 2 lands here and requires arguments[0] to be a
                // Boolean.
                isVisible = (Boolean) arguments[0];
                obj = null;
                break;
        }
        return obj;
    }

    /**
     * Eighteen words: out2[0] to out2[15] feed the sixteen rounds, and out2[16] and out2[17] are
     * applied after them.
     */
    private static int[] keyTable;

    static {
        initKeyTable();
    }

    static void initKeyTable() {
        // Placeholder key words
        keyTable = new int[18];
    }

    /**
     * Turns an int array into a string with a 16-round Feistel pass over pairs of ints, where each
     * pair yields four chars; key is the number of chars kept.
     */
    private static String decodeString(int[] value, int key, Object[] out) {
        char[] data = new char[4];
        char[] values = new char[value.length * 2];
        int[] keyTable = ChallengeViewController.keyTable;
        // Each table word passes through decodeKeyWord into a fresh array, so the static table
        // itself is never changed.
        if (keyTable != null) {
            int[] data1 = keyTable;
            int offset = data1.length;
            int[] temp = new int[offset];
            for (int i = 0; i < offset; i++) {
                temp[i] = Device.Companion.decodeKeyWord(data1[i]);
            }
            keyTable = temp;
        }

        // out2 is a per-call working copy, so reorderKey can permute it without affecting later
        // calls.
        int[] out2 = new int[keyTable.length];
        int[] initKeyTable = ChallengeViewController.keyTable;
        if (initKeyTable != null) {
            int[] temp1 = initKeyTable;
            int length1 = temp1.length;
            int[] array = new int[length1];
            for (int i = 0; i < length1; i++) {
                array[i] = Device.Companion.decodeKeyWord(temp1[i]);
            }

            initKeyTable = array;
        }
        System.arraycopy(initKeyTable, 0, out2, 0, out2.length);
        CipherState g = new CipherState();
        // the position is moved on by advance() at the end of each block
        for (g.position = 0; g.position < value.length; ) {
            // Each block reads value[position] and value[position + 1], so the array length must
            // be even; values holds two chars per input int.
            data[0] = (char) (value[g.position] >> 16);
            data[1] = (char) (value[g.position]);
            data[2] = (char) (value[g.position + 1] >> 16);
            data[3] = (char) (value[g.position + 1]);

            g.left = (data[0] << 16) + data[1];
            g.right = (data[2] << 16) + data[3];

            CipherState.reorderKey(out2);
            for (int i = 0; i < 16; i++) {
                g.left ^= out2[i];

                int temp = SecurityCheck.mixRound(g, CipherState.roundFunction(g.left), g, g);
                g.left = g.right;
                g.right = temp;
            }

            // Three XORs swap left and right without a temporary, undoing the exchange from the
            // last round before the final two key words are applied.
            g.left ^= g.right;
            g.right ^= g.left;
            g.left ^= g.right;
            g.right ^= out2[16];
            g.left ^= out2[17];

            data[0] = (char) (g.left >>> 16);
            data[1] = (char) (g.left);
            data[2] = (char) (g.right >>> 16);
            data[3] = (char) g.right;

            CipherState.reorderKey(out2);

            // Output starts at position*2, matching the two chars produced by each input int.
            values[g.position*2] = data[0];
            values[g.position*2+1] = data[1];
            values[g.position*2+2] = data[2];
            values[g.position*2+3] = data[3];

            BluetoothDiscoverabilityTimeout.Companion.advance(g, g);
        }
        // Only the first key chars are kept, so key must not exceed value.length * 2.
        out[0] = new String(values, 0, key);
        return (String) out[0];
    }
}
