/*
 * Receives the end of one crossfade AnimatorSet and hands control back to the owning controller.
 * The outgoing view is removed and the queue advances. The owner's listener hears onChallengeReady
 * only when no further transition is waiting and the new view is not a loading view.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.adyen.threeds2.internal.ui.view.LoadingChallengeView;

/**
 * Finishes a cross-fade: removes the old view, starts the next queued animation and reports a ready challenge.
 */
final class ChallengeTransitionListener extends AnimatorListenerAdapter {

    private View fromView;
    private View toView;
    /**
     * Package-private access to the owner's animationQueue and listener lets this class finish the
     * transition.
     */
    private ChallengeViewController owner;

    ChallengeTransitionListener(ChallengeViewController owner, View fromView, View toView) {
        this.owner = owner;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dispatch(new Object[]{this, animation}, 1360244792, -1360244792, System.identityHashCode(this));
    }

    private static Object onAnimationEndInternal(Object[] args) {
        final ChallengeTransitionListener object = (ChallengeTransitionListener) args[0];
        final Animator animation = (Animator) args[1];
        // Detaches the listeners from the finished set before the shared state changes.
        animation.removeAllListeners();

        object.owner.removeView(object.fromView);
        // Uses the same keys as resetState (sum 1), so it polls the finished set and starts the
        // next one.
        ChallengeViewController.dispatch(new Object[]{object.owner}, -497000745 * 518212352, 497000745 * -343157223,
                System.identityHashCode(object.owner));

        // A queued follow-up transition reports readiness itself when it ends.
        if (!object.owner.animationQueue.isEmpty()) {
            return null;
        }

        if (!(object.toView instanceof LoadingChallengeView)) {
            object.owner.listener.onChallengeReady();
        }

        return null;
    }

    /**
     * Every key combination leads to the same handler.
     */
    public static Object dispatch(Object[] arguments, int id, int callId, int salt) {
        return onAnimationEndInternal(arguments);
    }
}
