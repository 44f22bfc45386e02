package com.adyen.threeds2.internal.ui.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Receives the values the user selected in a single- or multi-select challenge.
 */
public interface SelectChallengeListener extends ChallengeListener {

    void submitSelectChallenge(@NonNull List<String> userSelectedOptions, @Nullable String whiteListStatus);
}
