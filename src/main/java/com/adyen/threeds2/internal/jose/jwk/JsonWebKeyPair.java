/*
 * Abstract key-pair kind of JsonWebKey, built from an id and type or from a parsed JSON body;
 * subclasses supply the public and private keys and a public JSON view.
 */
package com.adyen.threeds2.internal.jose.jwk;

import com.adyen.threeds2.internal.Destroyable;
import com.adyen.threeds2.internal.jose.jwe.CryptoContextGenerator;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonWebKeyPair extends JsonWebKey implements Destroyable, CryptoContextGenerator {
    public abstract PublicKey getPublicKey();

    public abstract PrivateKey getPrivateKey();

    public abstract JSONObject toPublicJson();

    JsonWebKeyPair(String id, String type) {
        super(id, type);
    }

    /**
     * Throws JSONException when the body lacks the type member, which the superclass reads with
     * getString; a missing id is tolerated.
     */
    JsonWebKeyPair(JSONObject jsonWebKeyBody) throws JSONException {
        super(jsonWebKeyBody);
    }

    public static native char z(int i, int i2);
    public static char chainCharFlagged(char c, char previous) { return z(c, previous); }
    public static char chainFlaggedChar(char c, char previous) { return z(c, previous); }
    public static char chainMaskedChar(char c, char previous) { return z(c, previous); }
    public static char combineChars(char c, char previous) { return z(c, previous); }
    public static char decodeFlaggedChar(char c, char previous) { return z(c, previous); }
    public static char decodeMarkedChar(char c, char previous) { return z(c, previous); }
    public static char decodeMaskedChar(char c, char previous) { return z(c, previous); }
    public static char linkChar(char c, char previous) { return z(c, previous); }
    public static char mixChars(char c, char previous) { return z(c, previous); }
    public static char mixFlagged(char c, char previous) { return z(c, previous); }
    public static char unchainFlaggedChar(char c, char previous) { return z(c, previous); }
    public static char xorChar(char c, char previous) { return z(c, previous); }

    static {
        // Runs once at class initialisation; if the library cannot load, this class fails to
        // initialise.
        System.loadLibrary("cfb344");
    }
}
