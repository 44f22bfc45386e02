/*
 * Shows an HTML challenge page in a WebView with JavaScript turned off. bindChallenge and
 * refreshChallenge both pass Base64 HTML from the challenge to loadHtml, which decodes it and
 * loads it with the shared UTF-8 charset. Every resource request from the page goes through the
 * nested ChallengeWebViewClient. That client lets one scheme load and passes the query of one host
 * and path to the challenge listener. Any other URL gets a plain text error that names it. The
 * static block runs initCharTable, which sets the state decodeTableString reads, then sets
 * charset.
 */
package com.adyen.threeds2.internal.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import atd.cipher.CursorSteps;
import atd.cipher.KeyedCursor;
import atd.cipher.TableCursor;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.api.challenge.model.HtmlChallenge;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;
import com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener;
import com.adyen.threeds2.internal.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

@SuppressLint("ViewConstructor")
public final class HtmlChallengeView extends ChallengeView<HtmlChallenge, HtmlChallengeListener> {

    /**
     * Set in the static block; it names the encoding of loaded HTML and also encodes the bytes of
     * every intercepted text response.
     */
    static final Charset charset;

    // lookup table and settings for decoding string constants
    private static char[] charTable;
    /**
     * Passed through ChallengeResult.Completed.deriveKey, and the result is subtracted from each
     * looked-up table entry.
     */
    private static int tableKey;
    /**
     * Chooses the input decodeTableString reads. decodeBytes is tested first, so with both flags
     * true, as initCharTable sets them, only the byte path runs.
     */
    private static boolean decodeChars;
    private static boolean decodeBytes;

    /**
     * Set up once in the constructor and reused for both the first and the refreshed HTML.
     */
    private final WebView webView;

    public HtmlChallengeView(Context context) {
        this(context, null);
    }

    public HtmlChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        webView = findViewById(R.id.webView_htmlChallengeContainer);
        // With JavaScript off, the page can reach the app only through requests, and
        // ChallengeWebViewClient sees each of those.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new ChallengeWebViewClient());
    }

    @Override
    protected final int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_html_container;
    }

    /**
     * Loads the challenge's initial HTML.
     */
    public final void bindChallenge(HtmlChallenge challenge) {
        loadHtml(challenge.getAcsHtml());
    }

    /**
     * Uses the same path as bindChallenge, so an empty refresh value leaves the current page on
     * screen.
     */
    public final void refreshChallenge(HtmlChallenge challenge) {
        loadHtml(challenge.getAcsHtmlRefresh());
    }

    /**
     * Null or empty html is skipped. Otherwise the decoded text is loaded with an empty base URL,
     * a MIME type from decodeTableString, the charset's name and no history URL.
     */
    private void loadHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            final String decodedHtml = Base64.get().decodeToString(html);
            webView.loadDataWithBaseURL("", decodedHtml, decodeTableString(null, 127, null, "").intern(), charset.toString(), null);
        }
    }

    /**
     * Sets the key, both mode flags and the table that decodeTableString reads; it is called only
     * from the static block.
     */
    static void initCharTable() {
        tableKey = -864192765;
        decodeChars = true;
        decodeBytes = true;
        charTable = new char[]{};
    }

    // Decodes an obfuscated string constant by looking up each code in the char table, last code first.
    private static String decodeTableString(int[] codes, int offset, String chars, String encoded) {
        try {
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            TableCursor cursor = new TableCursor();
            char[] table = charTable;
            if (table != null) {
                // Each entry is mapped through mapTableChar into a copy, so charTable itself stays
                // as set.
                char[] mappedTable = new char[table.length];
                for (int i = 0; i < table.length; i++) {
                    mappedTable[i] = IsEnhancedPowerReportingSupported.Companion.mapTableChar(table[i]);
                }
                table = mappedTable;
            }
            // The key is derived once per call and applied to every output character.
            int key = ChallengeResult.Completed.deriveKey(tableKey);
            if (decodeBytes) {
                // Output is built from the input read back to front: for an input of length 3,
                // result[0] comes from input index 2 and result[2] from index 0. Each code is
                // shifted by offset, added on this path and subtracted on the other two, before
                // the table lookup.
                cursor.length = bytes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - key);
                    // The loop moves forward only through advanceCursor; the int path below
                    // increments cursor.index directly.
                    DeviceParametersKt.advanceCursor(cursor, cursor);
                }
                return new String(result);
            }
            if (decodeChars) {
                cursor.length = charCodes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (table[charCodes[cursor.length - 1 - cursor.index] - offset] - key);
                    DeviceParametersKt.advanceCursor(cursor, cursor);
                }
                return new String(result);
            }
            cursor.length = codes.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - key);
                cursor.index++;
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any failure, checked or not, reaches the caller as the original Throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Because the cast to T is erased, any Throwable is rethrown without being wrapped or
     * declared. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final class ChallengeWebViewClient extends WebViewClient {

        /**
         * XORed with a second literal, and the result is XORed into each value from scrambleChar
         * in decodeString.
         */
        private static final long STRING_KEY = -6042714320053082280L;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
            WebResourceResponse response;
            try {
                final Uri uri = Uri.parse(urlString);
                response = interceptUri(uri);
            } catch (final Exception e) {
                response = createTextResponse(decodeString("", 23399).intern() + urlString);
            }
            return response;
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response;
            response = interceptUri(request.getUrl());
            return response;
        }

        /**
         * A null return lets the WebView load the request itself; a non-null response replaces
         * that load. Checks run in order: a scheme that passes through, then a required scheme,
         * then host and path together.
         */
        private WebResourceResponse interceptUri(final Uri uri) {
            // Built before the checks, so every rejection returns the same text containing the
            // full URI.
            String uriFailedResponse = decodeString("", 52009).intern() + uri.toString();

            // let requests with this scheme load normally in the webView
            if (decodeString("", 14143).intern().equals(uri.getScheme())) {
                return null;
            }

            // reject every other scheme than the expected one
            if (!decodeString("", 1181).intern().equalsIgnoreCase(uri.getScheme())) {
                return createTextResponse(uriFailedResponse);
            }

            // check if request is a callback from the acs
            if (decodeString("", 45887).intern().equalsIgnoreCase(uri.getHost())) {
                if (decodeString("", 25523).intern().equalsIgnoreCase(uri.getPath())) {
                    // Even without a listener, the callback is answered with an empty body, so the
                    // callback URL is never loaded.
                    if (getChallengeListener() != null) {
                        // Uri.getQuery returns null when the URL has no query, and that null is
                        // passed on unchanged.
                        getChallengeListener().submitHtmlChallenge(uri.getQuery());
                    }
                    return createTextResponse("");
                }
            }

            // all other requests will be redirected to this error
            return createTextResponse(uriFailedResponse);
        }

        /**
         * The text is encoded with the same charset the response declares, so the declared and
         * actual encodings match.
         */
        private static WebResourceResponse createTextResponse(String textResponse) {
            return new WebResourceResponse(decodeString("", 197).intern(), HtmlChallengeView.charset.toString(), new ByteArrayInputStream(textResponse.getBytes(charset)));
        }

        // Decodes an obfuscated string constant with the given key.
        private static String decodeString(String encoded, int key) {
            // Runs in two passes. Each character is turned into a long by scrambleChar, with the
            // cursor carrying the key, and then XORed with the combined constant. Each long is
            // then narrowed to char, which keeps only its low 16 bits.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            KeyedCursor cursor = new KeyedCursor();
            cursor.key = key;
            long[] scrambled = new long[chars.length];
            cursor.index = 0;
            while (cursor.index < chars.length) {
                scrambled[cursor.index] = SecurityCheckerImpl.scrambleChar(chars[cursor.index], cursor, cursor)
                        ^ (STRING_KEY ^ 0x6ccfc9ec45e78241L);
                // cursor.index advances only through CursorSteps.next, in this loop and in the
                // next.
                CursorSteps.next(cursor, cursor);
            }
            char[] decoded = new char[scrambled.length];
            cursor.index = 0;
            while (cursor.index < chars.length) {
                decoded[cursor.index] = (char) scrambled[cursor.index];
                CursorSteps.next(cursor, cursor);
            }
            return new String(decoded);
        }
    }

    static {
        // Runs before charset is assigned, so the table state exists before any lookup.
        initCharTable();
        charset = Charsets.UTF_8;
    }
}
