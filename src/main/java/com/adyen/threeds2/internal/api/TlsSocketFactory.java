/*
 * Provides an SSL socket factory whose sockets all use one fixed protocol. The constructor builds
 * two strings from a shared char table. It uses the first to pick an SSLContext and keeps that
 * context's factory as the delegate, and the second becomes the only entry in the enabled protocol
 * list. Every createSocket overload forwards to the delegate and passes the result through
 * configure, so every socket returned gets the protocol restriction.
 */
package com.adyen.threeds2.internal.api;

import atd.util.IndexHolder;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A SocketFactory that delegates to a default SSL socket factory and sets the enabled protocols on every socket it creates.
 */
final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * All socket creation and cipher suite queries go through this factory; it is set once in the
     * constructor.
     */
    private final SSLSocketFactory delegate;

    /**
     * Always holds exactly one protocol name, which configure applies to each SSL socket.
     */
    private final String[] enabledProtocols;

    TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        Object[] contextProtocol = new Object[1];
        // Chars 0 to 2 of encodedChars give the context protocol name; buildString writes its
        // result into the one-element array.
        buildString(0, 3, (char) 49565, contextProtocol);
        SSLContext sslContext = SSLContext.getInstance(((String) contextProtocol[0]).intern());
        // Null arguments make the context use the default key managers, trust managers and random
        // source; init must run before getSocketFactory.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
        Object[] enabledProtocol = new Object[1];
        // Chars 3 to 9 give the enabled protocol name, so the two ranges together use all ten
        // table entries.
        buildString(3, 7, (char) 29962, enabledProtocol);
        enabledProtocols = new String[] {((String) enabledProtocol[0]).intern()};
    }

    /**
     * Cipher suites come unchanged from the delegate; only the enabled protocols differ.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing socket; autoClose passes through, so when true, closing the result
        // also closes s.
        return configure(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket() throws IOException {
        return configure(delegate.createSocket());
    }

    /**
     * Sockets that are not SSLSocket instances are returned unchanged.
     */
    private Socket configure(final Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    private static char[] encodedChars = {
            '\uc344',
            '\u4859',
            '\ud549',
            '\u77d3',
            '\ufcce',
            '\u61de',
            '\ud6fe',
            '\u5ba2',
            '\uc0b0',
            '\u35ab',
    };
    /**
     * Shared by every buildString call and combined with each call's key when mixing chars.
     */
    private static long seed = 2700243392133892488L;

    // Decodes length chars of encodedChars, starting at start, into a String stored in arr[0].
    private static void buildString(int start, int length, char key, Object[] arr) {
        IndexHolder index = new IndexHolder();
        long[] newArray = new long[length];
        // Each output value comes from the unscrambled char, its position within the range, the
        // seed and the key; the counter moves through advance rather than an increment.
        for (index.index = 0; index.index < length; GetAvailableLocales.Companion.advance(index, index)) {
            newArray[index.index] = SecureSettings.mix(ChallengeResult.Error.unscramble(encodedChars[start + index.index]), index.index, seed, key);
        }
        // A second pass narrows each long back to a char before the String is built.
        char[] result = new char[newArray.length];
        for (index.index = 0; index.index < length; GetAvailableLocales.Companion.advance(index, index)) {
            result[index.index] = (char) newArray[index.index];
        }
        arr[0] = new String(result);
    }

}
