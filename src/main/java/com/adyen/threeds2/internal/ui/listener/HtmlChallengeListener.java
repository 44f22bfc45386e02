package com.adyen.threeds2.internal.ui.listener;

import androidx.annotation.Nullable;

/**
 * Receives the form data an HTML challenge submits.
 */
public interface HtmlChallengeListener extends ChallengeListener {

    void submitHtmlChallenge(@Nullable String queryParams);
}
