/*
 * Abstract base for challenge screens: the constructor inflates a shared container, places the
 * subclass layout inside its scroll content, and routes toolbar cancel presses to an optional
 * listener.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

public abstract class ChallengeView<C extends Challenge, L extends ChallengeListener> extends LinearLayout
    implements ToolbarView.ToolbarListener {

  private L challengeListener;

  ChallengeView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflate necessary parent views
    inflate(context, R.layout.a3ds2_view_challenge_container, this);
    // Calls the subclass getter during superclass construction, before subclass fields are
    // initialized; the scroll content view exists only after the previous inflate.
    inflate(context, getChallengeContainerLayoutId(), (ViewGroup) findViewById(R.id.scrollView_content));

    // Initialize toolbar view
    ToolbarView toolbarView = (ToolbarView) findViewById(R.id.toolbarView);
    // Registering this view makes toolbar cancel presses reach onCancelPressed.
    toolbarView.setToolbarListener(this);
  }

  protected abstract int getChallengeContainerLayoutId();

  public abstract void bindChallenge(C challenge);

  public L getChallengeListener() {
    return this.challengeListener;
  }

  public void setChallengeListener(L challengeListener) {
    this.challengeListener = challengeListener;
  }

  /**
   * Cancel presses before a listener is set are ignored.
   */
  @Override public void onCancelPressed() {
    if (challengeListener != null) {
      challengeListener.cancelChallenge();
    }
  }

  private static int stateA;
  private static int stateB;

  static {
    stateA = 0;
    stateB = 1;
    seedValue = -864192564;
    cancelFlag = true;
    cipherFlag = true;
    encodedChars = new char[]{'\u7793', '\u7774', '\u776d', '\u7778', '\u7771', '\u777e', '\u7777', '\u7766',
      '\u7775', '\u7747', '\u77ac', '\u7743', '\u777f', '\u7740', '\u7742', '\u7770', '\u77be'};
  }

  /**
   * Declared after the static block but without initializers, so they keep the values assigned
   * there.
   */
  private static int seedValue;
  private static boolean cancelFlag, cipherFlag;
  private static char[] encodedChars;
}
