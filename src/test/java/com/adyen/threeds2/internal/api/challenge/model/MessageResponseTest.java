/*
 * Parses CRes and Erro messages from JSON text and checks what MessageResponse.parse builds from
 * them: a completed or pending challenge response, a protocol error for a bad select challenge, or
 * an error response. Every case goes through the parse helper, which joins the shared ids with
 * that case's fields into one JSON object.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ACS's answers to a CReq (EMV 3-D Secure CRes and Erro messages) as the challenge reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageResponseTest {

    /**
     * Version and the three transaction ids that every message here needs. It has no leading or
     * trailing comma because parse adds the commas around it.
     */
    private static final String IDS = "\"messageVersion\":\"2.2.0\","
            + "\"sdkTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e2\","
            + "\"threeDSServerTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e3\","
            + "\"acsTransID\":\"8900d301-9fc1-471b-8313-069e5be3c1e4\"";

    /**
     * Builds "{" + IDS + "," + fields + "}", so fields must be a comma-joined list of members with
     * no trailing comma. It reads the text with kotlinx.serialization and passes the object to
     * MessageResponse.parse, whose protocol errors reach the caller.
     */
    private static MessageResponse parse(final String fields) throws ThreeDS2ChallengeException {
        final JsonObject json = JsonElementKt.getJsonObject(Json.Default.parseToJsonElement("{" + IDS + "," + fields + "}"));
        return MessageResponse.parse(json);
    }

    @Test
    public void challengeResponsesGiveTheChallengeOrTheFinalStatus() throws Exception {
        // challengeCompletionInd Y ends the challenge, so the response carries the final
        // transStatus and no challenge to show.
        final ChallengeMessageResponse completed = (ChallengeMessageResponse) parse("\"messageType\":\"CRes\","
                + "\"acsCounterAtoS\":\"001\",\"challengeCompletionInd\":\"Y\",\"transStatus\":\"N\"");
        assertTrue(completed.isChallengeCompleted());
        assertEquals("N", completed.getTransStatus());
        assertNull(completed.getChallenge());

        // acsUiType 01 with completion N gives a text challenge, read here as a TextChallenge
        // whose header and text come from challengeInfoHeader and challengeInfoText.
        final ChallengeMessageResponse text = (ChallengeMessageResponse) parse("\"messageType\":\"CRes\","
                + "\"acsCounterAtoS\":\"000\",\"challengeCompletionInd\":\"N\",\"acsUiType\":\"01\","
                + "\"challengeInfoHeader\":\"Your code\",\"challengeInfoText\":\"Enter the code\","
                + "\"challengeInfoLabel\":\"Code\",\"submitAuthenticationLabel\":\"Send\"");
        final TextChallenge challenge = (TextChallenge) text.getChallenge();
        assertEquals(ChallengeType.SINGLE_TEXT_INPUT, challenge.getAcsUiType());
        assertEquals("Your code", challenge.getChallengeInfoHeader());
        assertEquals("Enter the code", challenge.getChallengeInfoText());
    }

    @Test
    public void missingOrMalformedFieldOfASelectChallengeIsAProtocolError() {
        // A single-select CRes (acsUiType 02) that lacks challengeInfoLabel. It ends with a comma
        // so that each case can add its own last members.
        final String select = "\"messageType\":\"CRes\",\"acsCounterAtoS\":\"000\",\"challengeCompletionInd\":\"N\","
                + "\"acsUiType\":\"02\",\"challengeInfoHeader\":\"H\",\"challengeInfoText\":\"T\","
                + "\"submitAuthenticationLabel\":\"S\",";
        // The option here is well formed, so the reported error is the missing challengeInfoLabel,
        // with that field and the type DATA_ELEMENT_MISSING.
        final ThreeDS2ChallengeException error = assertThrows(ThreeDS2ChallengeException.class,
                () -> parse(select + "\"challengeSelectInfo\":[{\"a\":\"A\"}]"));
        assertEquals(MessageField.CHALLENGE_INFO_LABEL, error.getMessageField());
        assertEquals(ErrorType.DATA_ELEMENT_MISSING, error.getProtocolErrorType());

        // An option whose value is not a string is named by its own key.
        final ThreeDS2ChallengeException malformed = assertThrows(ThreeDS2ChallengeException.class,
                () -> parse(select + "\"challengeInfoLabel\":\"L\",\"challengeSelectInfo\":[{\"a\":1}]"));
        // The label is now present, so the number in the option is the only fault left and alone
        // decides the error type.
        assertEquals(ErrorType.DATA_ELEMENT_INVALID_FORMAT, malformed.getProtocolErrorType());
        assertEquals("a", malformed.getMessage());
    }

    @Test
    public void errorMessageCarriesTheAcsError() throws Exception {
        // An Erro message parses to ErrorMessageResponse, whose code, description and detail are
        // the strings as sent.
        final ErrorMessageResponse error = (ErrorMessageResponse) parse("\"messageType\":\"Erro\",\"errorCode\":\"203\","
                + "\"errorComponent\":\"A\",\"errorDescription\":\"Bad field\",\"errorDetail\":\"acsUiType\","
                + "\"errorMessageType\":\"CReq\"");
        assertEquals("203", error.getErrorCode());
        assertEquals("Bad field", error.getErrorDescription());
        assertEquals("acsUiType", error.getErrorDetail());
    }
}
