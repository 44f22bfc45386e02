package acs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card issuer's challenge server (ACS), for tests on localhost only.
 * It reads each CReq as a compact JWE ("dir", A128CBC-HS256, RFC 7516/7518) under the session key,
 * answers a CRes for the challenge type it is set to (acsUiType 01-05), encrypted the same way,
 * ends with transStatus Y for the expected answer and N for any other (or a cancel), and answers
 * an unencrypted Erro message to a CReq it cannot read.
 */
public final class AcsStandIn {

    private final HttpServer server;
    private final byte[] sessionKey;
    private final int acsUiType;
    private final String expectedAnswer;
    private final String acsTransId = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();
    private volatile String errorCodeToAnswer;

    /**
     * @param sessionKey     the 32-byte content key agreed with the SDK.
     * @param acsUiType      1 text, 2 single select, 3 multi select, 4 out of band, 5 HTML.
     * @param expectedAnswer the entry (or selected keys joined by ",") that authenticates.
     */
    public AcsStandIn(byte[] sessionKey, int acsUiType, String expectedAnswer) throws IOException {
        this.sessionKey = sessionKey.clone();
        this.acsUiType = acsUiType;
        this.expectedAnswer = expectedAnswer;
        // Binds to the loopback address on a port the system picks, and start hands out an http
        // URL, whereas a real ACS is reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/challenge", this::handle);
    }

    /**
     * The session key from ECDH (P-256) between the ACS key and the SDK's ephemeral key, through
     * the Concat KDF of RFC 7518 section 4.6.2 with SHA-256 and a 256-bit output.
     */
    public static byte[] agreeSessionKey(PrivateKey acsPrivateKey, PublicKey sdkEphemeralKey, byte[] algorithmId,
                                         byte[] partyUInfo, byte[] partyVInfo) throws GeneralSecurityException {
        final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(acsPrivateKey);
        agreement.doPhase(sdkEphemeralKey, true);
        final byte[] z = agreement.generateSecret();
        final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(ByteBuffer.allocate(4).putInt(1).array());
        sha256.update(z);
        for (byte[] info : new byte[][]{algorithmId, partyUInfo, partyVInfo}) {
            sha256.update(ByteBuffer.allocate(4).putInt(info.length).array());
            sha256.update(info);
        }
        sha256.update(ByteBuffer.allocate(4).putInt(256).array());
        return sha256.digest();
    }

    public String start() {
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/challenge";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * From now on every CReq is answered with an Erro message of this protocol error code.
     */
    public void answerErrors(String errorCode) {
        errorCodeToAnswer = errorCode;
    }

    private void handle(HttpExchange exchange) throws IOException {
        final byte[] body = readAll(exchange.getRequestBody());
        JSONObject creq = null;
        try {
            creq = new JSONObject(new String(decrypt(new String(body, StandardCharsets.US_ASCII).trim()),
                    StandardCharsets.UTF_8));
            // Only messageType is checked. Unlike a real ACS, this server never compares the
            // CReq's acsTransID with its own, which is random per instance and put in every
            // answer.
            if (!"CReq".equals(creq.optString("messageType"))) {
                respond(exchange, "application/json", error(creq, "101", "Message Received Invalid"));
            } else if (errorCodeToAnswer != null) {
                respond(exchange, "application/json", error(creq, errorCodeToAnswer, "Stand-in error"));
            } else {
                respond(exchange, "application/jose; charset=UTF-8", encrypt(challengeResponse(creq)));
            }
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
            try {
                respond(exchange, "application/json", error(creq, "302", "Data Decryption Failure"));
            } catch (JSONException unexpected) {
                throw new IOException(unexpected);
            }
        }
    }

    private byte[] challengeResponse(JSONObject creq) throws JSONException {
        final JSONObject cres = header(creq, "CRes");
        cres.put("acsCounterAtoS", creq.optString("sdkCounterStoA", "000"));
        final String answer = answerOf(creq);
        if (creq.optString("challengeCancel", null) != null || answer != null) {
            cres.put("challengeCompletionInd", "Y");
            cres.put("transStatus", answer != null && answer.equals(expectedAnswer) ? "Y" : "N");
            return cres.toString().getBytes(StandardCharsets.UTF_8);
        }
        cres.put("challengeCompletionInd", "N");
        cres.put("acsUiType", String.format("%02d", acsUiType));
        if (acsUiType == 5) {
            final String html = "<html><body><form action=\"https://emv3ds/challenge\">"
                    + "<input name=\"otp\"/><input type=\"submit\"/></form></body></html>";
            cres.put("acsHTML", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(html.getBytes(StandardCharsets.UTF_8)));
            return cres.toString().getBytes(StandardCharsets.UTF_8);
        }
        cres.put("challengeInfoHeader", "Stand-in challenge");
        cres.put("challengeInfoText", "Stand-in challenge text");
        if (acsUiType == 4) {
            cres.put("oobContinueLabel", "Continue");
        } else {
            cres.put("challengeInfoLabel", "Answer");
            cres.put("submitAuthenticationLabel", "Submit");
        }
        if (acsUiType == 2 || acsUiType == 3) {
            final JSONArray options = new JSONArray();
            for (String key : new String[]{"a", "b", "c"}) {
                options.put(new JSONObject().put(key, "Option " + key));
            }
            cres.put("challengeSelectInfo", options);
        }
        return cres.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The cardholder's answer of a CReq, or null when it carries none (the first CReq).
     */
    private static String answerOf(JSONObject creq) {
        if (creq.has("challengeHTMLDataEntry")) {
            return creq.optString("challengeHTMLDataEntry");
        }
        if (creq.has("oobContinue")) {
            return creq.optString("oobContinue");
        }
        return creq.has("challengeDataEntry") ? creq.optString("challengeDataEntry") : null;
    }

    private JSONObject header(JSONObject creq, String messageType) throws JSONException {
        final JSONObject message = new JSONObject();
        message.put("messageType", messageType);
        message.put("messageVersion", creq != null ? creq.optString("messageVersion", "2.1.0") : "2.1.0");
        message.put("threeDSServerTransID", creq != null ? creq.optString("threeDSServerTransID", null) : null);
        message.put("acsTransID", acsTransId);
        message.put("sdkTransID", creq != null ? creq.optString("sdkTransID", null) : null);
        return message;
    }

    private byte[] error(JSONObject creq, String errorCode, String description) throws JSONException {
        final JSONObject erro = header(creq, "Erro");
        erro.put("errorCode", errorCode);
        erro.put("errorComponent", "A");
        erro.put("errorDescription", description);
        erro.put("errorDetail", description);
        erro.put("errorMessageType", "CReq");
        return erro.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] decrypt(String compact) throws GeneralSecurityException {
        final String[] parts = compact.split("\\.", -1);
        if (parts.length != 5) {
            throw new GeneralSecurityException("not a compact JWE");
        }
        final Base64.Decoder decoder = Base64.getUrlDecoder();
        final byte[] iv = decoder.decode(parts[2]);
        final byte[] cipherText = decoder.decode(parts[3]);
        final byte[] tag = decoder.decode(parts[4]);
        if (!MessageDigest.isEqual(tag, tag(parts[0].getBytes(StandardCharsets.US_ASCII), iv, cipherText))) {
            throw new GeneralSecurityException("authentication tag mismatch");
        }
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, 16, 16, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(cipherText);
    }

    private byte[] encrypt(byte[] plainText) {
        try {
            final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            final String header = encoder.encodeToString(("{\"alg\":\"dir\",\"enc\":\"A128CBC-HS256\",\"kid\":\""
                    + acsTransId + "\"}").getBytes(StandardCharsets.UTF_8));
            final byte[] iv = new byte[16];
            random.nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, 16, 16, "AES"), new IvParameterSpec(iv));
            final byte[] cipherText = cipher.doFinal(plainText);
            final byte[] tag = tag(header.getBytes(StandardCharsets.US_ASCII), iv, cipherText);
            return (header + ".." + encoder.encodeToString(iv) + "." + encoder.encodeToString(cipherText) + "."
                    + encoder.encodeToString(tag)).getBytes(StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * RFC 7518 5.2.2.1: HMAC-SHA-256 over AAD, IV, cipher text and the AAD length in bits, cut to
     * 16 bytes.
     */
    private byte[] tag(byte[] aad, byte[] iv, byte[] cipherText) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(sessionKey, 0, 16, "HmacSHA256"));
        mac.update(aad);
        mac.update(iv);
        mac.update(cipherText);
        mac.update(ByteBuffer.allocate(8).putLong((long) aad.length * 8).array());
        return Arrays.copyOf(mac.doFinal(), 16);
    }

    private static void respond(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
