/*
 * Turns a JSON message from the challenge flow into a typed response object. The static parse
 * method reads the message type and hands the whole JSON object to the matching subclass
 * constructor. That constructor runs the base constructor, which reads the fields every response
 * shares: type, version, transaction identifiers and an optional list of message extensions.
 * Subclasses supply the ACS transaction id lookup and say whether the message needs encryption.
 * clear() wipes the shared state once the response is no longer needed. The private decode routine
 * builds the text used in exception messages.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.media.AudioTrack;
import android.view.View;

import androidx.annotation.CallSuper;

import atd.decoding.DecodeCursor;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

public abstract class MessageResponse {

    // Counters driving the obfuscated branch checks below.
    private static int branchSeed = 1;
    private static int branchState = 0;

    // State of the string literal decoder.
    private static char[] decodeTable = new char[]{};
    private static int decodeKeySeed = -864192794;
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;
    private static int decodeState = 0;
    private static int decodeSeed = 1;

    /**
     * Set from the JSON by the constructor and set to null again by clear().
     */
    private MessageType messageType;
    
    private String messageVersion;
    
    /**
     * Final, so clear() destroys this object's contents instead of dropping the reference.
     */
    private final TransactionIdentifiers transactionIdentifiers;
    
    /**
     * Null when the JSON has no extension array, and null again after clear().
     */
    private List<MessageExtension> extensions;

    /**
     * The type is read here only to choose the subclass; the subclass constructor reads it again
     * through the base constructor, so both reads must agree.
     */
    public static MessageResponse parse(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        int i = (branchSeed + 83) % 128;
        branchState = i;
        // getOrThrow makes a missing message type field fail before any subclass is built.
        String messageTypeValue = JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_TYPE).getOrThrow();
        MessageType messageType = MessageType.of(messageTypeValue);
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        switch (messageType) {
            case CHALLENGE_RESPONSE:
                // Challenge responses and error messages are the two types this switch accepts;
                // every other type reaches the default branch.
                ChallengeMessageResponse challengeMessageResponse = new ChallengeMessageResponse(jsonObject);
                int i2 = (branchSeed + 5) % 128;
                branchState = i2;
                if (i2 % 2 != 0) {
                    ((Object) null).hashCode();
                }
                return challengeMessageResponse;
            case ERROR:
                return new ErrorMessageResponse(jsonObject);
            default:
                StringBuilder sb = new StringBuilder();
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] decoded = new Object[1];
                // The decode offset depends on the sign of AudioTrack.getMaxVolume(): 127 when it
                // is positive, 128 when it is zero.
                decode(128 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), null, null, "", decoded);
                // The exception text is the decoded prefix followed by the raw type string
                // received, which lets a caller see the value that was rejected.
                throw new ThreeDS2ChallengeException(sb.append(((String) decoded[0]).intern()).append(messageTypeValue).toString(), ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.INVALID_MESSAGE_TYPE);
        }
    }

    
    /**
     * Runs before the subclass constructor body, so a subclass's getAcsTransactionId must not
     * depend on fields that subclass sets itself.
     */
    MessageResponse(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        this.messageType = MessageType.of(JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_TYPE).getOrThrow());
        this.messageVersion = JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_VERSION).getOrThrow();
        // Both UUIDs are required through getOrThrow; the ACS id comes from the subclass hook, and
        // the fourth identifier is left null.
        this.transactionIdentifiers = new TransactionIdentifiers(JsonObjectExtensionsKt.getUuid(jsonObject, MessageField.SDK_TRANSACTION_ID).getOrThrow(), JsonObjectExtensionsKt.getUuid(jsonObject, MessageField.THREEDS_SERVER_TRANSACTION_ID).getOrThrow(), getAcsTransactionId(jsonObject, MessageField.ACS_TRANSACTION_ID), null);
        JsonArray extensionArray = JsonObjectExtensionsKt.getOptJsonArray(jsonObject, MessageField.MESSAGE_EXTENSION).getOrThrow();
        // A missing array gives a null list rather than an empty one, so later code must check for
        // null.
        this.extensions = extensionArray != null ? MessageExtension.fromArray(extensionArray) : null;
        List<MessageExtension> list = this.extensions;
        // At most 10 extensions are allowed: 10 passes, while 11 throws
        // TOO_MANY_MESSAGE_EXTENSIONS with the count formatted into the message.
        if (list != null && list.size() > 10) {
            Locale locale = Locale.ENGLISH;
            Object[] decoded = new Object[1];
            // View.MeasureSpec.getSize(0) masks away the mode bits of zero and returns 0, so the
            // offset here is 127.
            decode(127 + View.MeasureSpec.getSize(0), null, null, "", decoded);
            throw new ThreeDS2ChallengeException(String.format(locale, ((String) decoded[0]).intern(), Integer.valueOf(this.extensions.size())), ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.TOO_MANY_MESSAGE_EXTENSIONS);
        }
    }

    
    /**
     * Returns the type read at construction, or null once clear() has run.
     */
    public MessageType getMessageType() {
        int i = (branchSeed + 109) % 128;
        branchState = i;
        MessageType messageType = this.messageType;
        if (i % 2 != 0) {
            int i1 = 1 / 0;
        }
        int i2 = (branchState + 75) % 128;
        branchSeed = i2;
        if (i2 % 2 != 0) {
            return messageType;
        }
        int i3 = 16 / 0;
        return messageType;
    }

    /**
     * Returns the version string read at construction, or null after clear().
     */
    public String getMessageVersion() {
        int i = (branchSeed + 75) % 128;
        branchState = i;
        String str = this.messageVersion;
        if (i % 2 != 0) {
            int i1 = 84 / 0;
        }
        int i2 = (branchState + 61) % 128;
        branchSeed = i2;
        if (i2 % 2 != 0) {
            return str;
        }
        ((Object) null).hashCode();
        return str;
    }

    /**
     * The returned object survives clear(), but its contents have been destroyed by then.
     */
    public TransactionIdentifiers getTransactionIdentifiers() {
        int i = (branchSeed + 103) % 128;
        branchState = i;
        TransactionIdentifiers transactionIdentifiers = this.transactionIdentifiers;
        if (i % 2 != 0) {
            ((Object) null).hashCode();
        }
        return transactionIdentifiers;
    }

    /**
     * Each subclass decides whether its message must be encrypted.
     */
    public abstract boolean requiresEncryption();

    
    /**
     * Subclasses that override clear() must call this version so the shared fields are wiped too.
     */
    @CallSuper
    public void clear() {
        Iterator<MessageExtension> it;
        this.messageType = null;
        this.messageVersion = null;
        // Called unconditionally, because the identifiers are final and set in every constructor
        // run.
        this.transactionIdentifiers.destroy();
        // With no extension list the method returns here, leaving nothing more to wipe.
        if (this.extensions != null) {
            int i = (branchSeed + 107) % 128;
            branchState = i;
            int i2 = i % 2;
            it = this.extensions.iterator();
            if (i2 != 0) {
                int i3 = 14 / 0;
            }
        } else {
            return;
        }
        while (true) {
            // The loop ends once the iterator is exhausted; only then are the list emptied and the
            // reference dropped.
            if ((!it.hasNext() ? 'E' : '#') == 'E') {
                this.extensions.clear();
                this.extensions = null;
                return;
            }
            MessageExtension next = it.next();
            // Null entries in the list are skipped instead of being cleared.
            if ((next != null ? '?' : 'P') == '?') {
                int i5 = (branchSeed + 75) % 128;
                branchState = i5;
                next.clear();
            }
        }
    }

    
    /**
     * Lets each subclass read the ACS transaction id in its own way; it is called during base
     * construction.
     */
    abstract String getAcsTransactionId(JsonObject jsonObject, MessageField messageField) throws ThreeDS2ChallengeException;

    // Decodes an obfuscated string literal and stores it in out[0].
    private static void decode(int offset, int[] codes, String chars, String bytes, Object[] out) {
        // Any failure in the decoding steps is caught and rethrown unchanged through sneakyThrow.
        try {
            Object byteSource = bytes;
            Object charSource = chars;
            if (byteSource != null) {
                byteSource = ((String) byteSource).getBytes("");
            }
            byte[] byteCodes = (byte[]) byteSource;
            if (charSource != null) {
                charSource = ((String) charSource).toCharArray();
            }
            char[] charCodes = (char[]) charSource;
            DecodeCursor cursor = new DecodeCursor();
            // Maps the static table into a fresh copy on each call, so decodeTable itself is never
            // modified.
            char[] table = decodeTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int i = 0; i < length; i++) {
                    mapped[i] = IsEnhancedPowerReportingSupported.Companion.mapChar(table[i]);
                }
                table = mapped;
                decodeState = (decodeSeed + 9) % 128;
            }
            char[] lookup = table;
            // The key is derived again from the fixed seed on every call and subtracted from each
            // looked-up character.
            int key = ChallengeResult.Completed.deriveKey(decodeKeySeed);
            // The byte path reads the codes from last to first, adds the offset to each code to
            // index the table, and writes the results front to back.
            if (decodeFromBytes) {
                cursor.length = byteCodes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    decodeSeed = (decodeState + 85) % 128;
                    result[cursor.index] = (char) (lookup[byteCodes[cursor.length - 1 - cursor.index] + offset] - key);
                    DeviceParametersKt.advance(cursor, cursor);
                }
                out[0] = new String(result);
                return;
            }
            // The char path also reads in reverse order but subtracts the offset before the
            // lookup.
            if (decodeFromChars) {
                decodeState = (decodeSeed + 11) % 128;
                cursor.length = charCodes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (lookup[charCodes[cursor.length - 1 - cursor.index] - offset] - key);
                    DeviceParametersKt.advance(cursor, cursor);
                }
                out[0] = new String(result);
                return;
            }
            // The int-array path is reached only when both source flags are false.
            cursor.length = codes.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                int i3 = decodeSeed + 109;
                decodeState = i3 % 128;
                if (i3 % 2 != 0) {
                    result[cursor.index] = (char) (lookup[codes[cursor.length / 1 << cursor.index] % offset] >>> key);
                    cursor.index /= 1;
                } else {
                    // Matches the char path: reverse order, offset subtracted, key subtracted.
                    result[cursor.index] = (char) (lookup[codes[cursor.length - 1 - cursor.index] - offset] - key);
                    cursor.index++;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns the cast into a no-op, so the original throwable propagates as it is;
        // the declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
