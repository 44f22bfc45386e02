package com.adyen.threeds2.internal;

import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.storage.Storage;
import com.adyen.threeds2.internal.util.XorCodec;

import java.util.UUID;

/**
 * Manages the SDK ID.
 */
final class SdkIdStore {
    private static final String CONSTANT_VALUE = StringTable.getString(820);

    private final Storage storage;
    private String sdkId;

    /**
     * Creates a new instance of {@code SdkIdStore}.
     *
     * @param context the application context.
     * @param storage the storage instance to use.
     * @return a new instance of {@code SdkIdStore}.
     */
    static SdkIdStore create(final Context context, final Storage storage) {
        return new SdkIdStore(context, storage);
    }

    /**
     * Loading happens here, so constructing an instance may generate and store a new ID.
     */
    private SdkIdStore(final Context context, final Storage storage) {
        // Storage calls use the application context rather than the caller's context.
        final Context applicationContext = context.getApplicationContext();
        this.storage = storage;
        load(applicationContext);
    }

    /**
     * @return the sdk identifier.
     */
    String getSdkId() {
        // The ID is held in XorCodec-encoded form and decoded on every read.
        return decode(sdkId);
    }

    /**
     * @return the decoded constant value.
     */
    String getDecodedConstant() {
        return decode(StringTable.getString(817));
    }

    /**
     * Forces refresh of the SDK ID generation.
     *
     * @param context the application context.
     */
    void reset(final Context context) {
        // Replaces the in-memory ID with a freshly generated one and stores it.
        sdkId = generate(context);
    }

    private void load(final Context context) {
        String sdkId = storage.get(context, StringTable.getString(818));
        // Nothing stored yet: generate a new ID, which also persists it.
        if (sdkId == null) {
            sdkId = generate(context);
        }

        this.sdkId = sdkId;
    }

    private String generate(final Context context) {
        // A random UUID, kept and stored only in encoded form.
        final String sdkId = encode(UUID.randomUUID().toString());
        storage.put(context, StringTable.getString(819), sdkId);
        return sdkId;
    }

    private String encode(final String value) {
        return XorCodec.encrypt(value);
    }

    private String decode(final String value) {
        return XorCodec.decrypt(value);
    }
}
