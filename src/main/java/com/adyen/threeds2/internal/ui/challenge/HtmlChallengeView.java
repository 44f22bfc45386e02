/*
 * Shows an HTML challenge in a WebView with JavaScript turned off. loadHtml and
 * loadAlternativeHtml pass Base64-encoded markup from the challenge to renderHtml, which decodes
 * it and loads it with a base URL, a MIME type and the shared charset. The inner WebViewClient
 * sees every resource request from the page. One scheme is left to the WebView. A request matching
 * a set scheme, host and path forwards its query string to the listener's onHtmlSubmit. Anything
 * else is answered with a generated HTML body instead of being fetched.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.EncodingConstants;
import com.adyen.threeds2.internal.util.Base64Codec;
import app.text.strings.StringTable;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public final class HtmlChallengeView extends ChallengeContainerView<com.adyen.threeds2.internal.model.message.challenge.HtmlChallenge, com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener> {

    private final WebView webView;

    public HtmlChallengeView(Context context) {
        this(context, null);
    }

    public HtmlChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public HtmlChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.webView = this.findViewById(R.id.webView_htmlChallengeContainer);
        this.webView.getSettings().setJavaScriptEnabled(false);
        this.webView.setWebViewClient(new HtmlChallengeWebViewClient());
    }

    @Override
    protected int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_html_container;
    }

    public void loadHtml(com.adyen.threeds2.internal.model.message.challenge.HtmlChallenge challenge) {
        this.renderHtml(challenge.getHtml());
    }

    public void loadAlternativeHtml(com.adyen.threeds2.internal.model.message.challenge.HtmlChallenge challenge) {
        this.renderHtml(challenge.getAlternativeHtml());
    }

    private void renderHtml(String htmlStr) {
        // Null or empty markup leaves the WebView unchanged, so whatever was loaded before stays
        // on screen.
        if (!TextUtils.isEmpty(htmlStr)) {
            htmlStr = Base64Codec.getInstance().decodeString(htmlStr);
            // The charset name declared here is the same one htmlResponse uses to encode
            // intercepted bodies.
            this.webView.loadDataWithBaseURL(StringTable.get(31), htmlStr, StringTable.get(32), charset.toString(), null);
        }
    }

    private final class HtmlChallengeWebViewClient extends WebViewClient {

        /**
         * Older string-URL callback. Any exception while parsing or handling the URL is turned
         * into an HTML response that ends with the URL, so nothing is thrown back into the
         * WebView.
         */
        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String urlStr) {
            try {
                final Uri uri = Uri.parse(urlStr);
                return this.interceptUri(uri);
            } catch (Exception e) {
                return this.htmlResponse(StringTable.get(20) + urlStr);
            }
        }

        /**
         * Newer request-object callback. The request already carries a parsed Uri, so it goes
         * straight to interceptUri.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            return this.interceptUri(uri);
        }

        /**
         * Returning null lets the WebView perform the load itself, while a non-null response is
         * shown in place of a network fetch.
         */
        private WebResourceResponse interceptUri(Uri uri) {
            // Requests with this scheme are left to the WebView to load.
            if (StringTable.get(21).equals(uri.getScheme())) {
                return null;
            }

            // A matching request hands its query to the challenge listener.
            if (StringTable.get(22).equalsIgnoreCase(uri.getScheme()) && StringTable.get(23).equalsIgnoreCase(uri.getHost()) &&
                StringTable.get(24).equalsIgnoreCase(uri.getPath())) {

                // With no listener set, the query is dropped, but the page still receives the
                // response below.
                if (HtmlChallengeView.this.getChallengeListener() != null) {
                    HtmlChallengeView.this.getChallengeListener().onHtmlSubmit(uri.getQuery());
                }

                return this.htmlResponse(StringTable.get(25));
            }

            // Any other scheme, host or path is never fetched; instead the page gets a generated
            // body that ends with the full URI.
            return this.htmlResponse(StringTable.get(26) + uri.toString());
        }

        /**
         * Encodes the string into an in-memory stream with the same charset whose name is declared
         * on the response, so the WebView decodes it correctly.
         */
        private WebResourceResponse htmlResponse(String htmlStr) {
            return new WebResourceResponse(StringTable.get(27), charset.toString(),
                new ByteArrayInputStream(htmlStr.getBytes(charset)));
        }
    }

    static final String lookupTokenOne 	= StringTable.get(33);
    static final String lookupTokenTwo 	= StringTable.get(34);
    static final String lookupTokenThree    = StringTable.get(35);
    static final String lookupTokenFour 	= StringTable.get(36);
    static final String lookupTokenFive 	= StringTable.get(37);
    /**
     * Shared charset, used both for the loaded markup's declared encoding and for encoding
     * intercepted response bodies.
     */
    static final Charset charset = EncodingConstants.CHARSET;

}
