/*
 * Builds a multi-select challenge (acsUiType 03, options a, b and c) from a parsed CRes and binds
 * it to a SelectChallengeView in a Robolectric activity. It then selects two rows, saves and
 * restores the view hierarchy state, presses next, and checks which options reach the listener.
 */
package com.adyen.threeds2.internal.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcelable;
import android.util.SparseArray;
import android.widget.ListView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-select screen keeps the user's choice across a saved and restored view state.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectChallengeViewTest {

    @Test
    public void restoredMultiSelectionIsSubmitted() throws Exception {
        final ChallengeMessageResponse response = (ChallengeMessageResponse) MessageResponse.parse(
                JsonElementKt.getJsonObject(Json.Default.parseToJsonElement("{\"messageType\":\"CRes\","
                        + "\"messageVersion\":\"2.2.0\",\"sdkTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e2\","
                        + "\"threeDSServerTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e3\","
                        + "\"acsTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e4\",\"acsCounterAtoS\":\"000\","
                        + "\"challengeCompletionInd\":\"N\",\"acsUiType\":\"03\",\"challengeInfoHeader\":\"H\","
                        + "\"challengeInfoText\":\"T\",\"challengeInfoLabel\":\"L\",\"submitAuthenticationLabel\":\"S\","
                        + "\"challengeSelectInfo\":[{\"a\":\"A\"},{\"b\":\"B\"},{\"c\":\"C\"}]}")));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SelectChallengeView view = new SelectChallengeView(activity);
        activity.setContentView(view);
        view.bindChallenge((NativeChallenge) response.getChallenge());
        // Measuring and laying out the view lets the ListView create its rows, since getChildAt
        // gives null before then. The 2000-pixel height leaves room for all three rows.
        view.measure(0, 0);
        view.layout(0, 0, 480, 2000);
        final List<String> submitted = new ArrayList<>();
        // Only submitSelectChallenge matters here: it collects the options it receives, and the
        // other callbacks do nothing.
        view.setChallengeListener(new SelectChallengeListener() {
            @Override public void submitSelectChallenge(List<String> options, String whitelistStatus) {
                submitted.addAll(options);
            }
            @Override public void onChallengeReady() { }
            @Override public void cancelChallenge() { }
            @Override public void resendChallenge(String whitelistStatus) { }
        });
        final ListView list = view.findViewById(R.id.listView_selectInfoItems);
        // Rows 0 and 2 are the first and third options, whose values A and C are expected at the
        // end. Row 1 stays unselected.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();

        final SparseArray<Parcelable> state = new SparseArray<>();
        // Save and restore use the same SparseArray on the same view, keyed by view ids, so the
        // selection must survive the restore for A and C to be submitted.
        view.saveHierarchyState(state);
        view.restoreHierarchyState(state);
        view.findViewById(R.id.button_next).performClick();

        assertEquals(List.of("A", "C"), submitted);
    }
}
