package com.adyen.threeds2.internal.ui.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the answer of a text challenge.
 */
public interface TextChallengeListener extends ChallengeListener {

    void submitTextChallenge(@NonNull String userClientInput, @Nullable String whiteListStatus);

    /**
     * The user submitted an empty answer.
     */
    void submitNoInput(@Nullable String whiteListStatus);
}
