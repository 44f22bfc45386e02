/*
 * Sends one HTTP request with HttpURLConnection and turns the reply into a Response. execute opens
 * and configures a connection, writes the body when the method sends output, then reads the
 * status, headers, message and body, and disconnects in every case. Opening, response building and
 * stream reading all go through dispatch, whose key arguments pick a helper. Subclasses supply
 * only the timeouts.
 */
package com.adyen.threeds2.internal.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Api {

	private final ConnectionFactory connectionFactory = new DefaultConnectionFactory();
	/**
	 * Both defaults are 60 seconds in milliseconds, 60000, the unit HttpURLConnection timeouts
	 * use.
	 */
	static final int DEFAULT_CONNECT_TIMEOUT;
	static final int DEFAULT_READ_TIMEOUT;

	static {
		DEFAULT_CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60L);
		DEFAULT_READ_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60L);
	}

	protected abstract int getConnectTimeout();

	protected abstract int getReadTimeout();

	protected Response execute(Request request) throws IOException {
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = openConnection(request);
			httpURLConnection.connect();
			// A body is written only for methods whose isDoOutput is true, and getBody() must then
			// be non-null.
			if (request.getMethod().isDoOutput()) {
				OutputStream outputStream = httpURLConnection.getOutputStream();
				outputStream.write(request.getBody());
				outputStream.flush();
				outputStream.close();
			}
			return buildResponse(httpURLConnection);
		} finally {
			// This runs even when writing or reading throws, so the connection is disconnected on
			// failure too.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}

	private HttpURLConnection openConnection(Request request) throws IOException {
		return (HttpURLConnection) dispatch(new Object[]{this, request}, -906169247 * 1225211371, 906169247 * 1414389417, System.identityHashCode(this));
	}

	private static Response buildResponse(HttpURLConnection connection) throws IOException {
		return (Response) dispatch(new Object[]{connection}, 1933453095 * -573601516, -1933453095 * -573601516, (int) System.currentTimeMillis());
	}

	private static byte[] readAll(InputStream inputStream) throws IOException {
		return (byte[]) dispatch(new Object[]{inputStream}, -1705831983 * 890294901, 1705831983 * 417983300, (int) System.currentTimeMillis());
	}

	/**
	 * Reads the Api from objects[0] and the Request from objects[1], then sets the method, both
	 * timeouts, no caching, input on, and output only for methods that send a body.
	 */
	private static Object configureConnection(Object[] objects) throws IOException {
		Api api = (Api) objects[0];
		Request request = (Request) objects[1];
		HttpURLConnection open = api.connectionFactory.openConnection(request.getUrl());
		open.setRequestMethod(request.getMethod().getValue());
		open.setConnectTimeout(api.getConnectTimeout());
		open.setReadTimeout(api.getReadTimeout());
		open.setUseCaches(false);
		open.setDoInput(true);
		open.setDoOutput(request.getMethod().isDoOutput());
		Map<String, List<String>> headers = request.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				String key = entry.getKey();
				for (String str : entry.getValue()) {
					// addRequestProperty appends rather than replaces, so every value of a
					// multi-valued header is sent.
					open.addRequestProperty(key, str);
				}
			}
		}
		return open;
	}

	/**
	 * A null stream gives null; otherwise the stream is copied into memory 1024 bytes at a time
	 * and closed after the last read.
	 */
	private static Object readBytes(Object[] objectArr) throws IOException {
		InputStream in = (InputStream) objectArr[0];
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] bArr = new byte[1024];
		int read = in.read(bArr);
		while (read > 0) {
			byteArrayOutputStream.write(bArr, 0, read);
			read = in.read(bArr);
		}
		in.close();
		return byteArrayOutputStream.toByteArray();
	}

	/* Routes to the helper selected by the key arguments. */
	public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
		try {
			// Any result other than 1 or 2 builds a Response from the connection in objArr[0].
			switch (-109 * i + 111 * i2 + -220 * (~i | ~(i2 | i3)) + 220 * (~(i | i2) | ~(i2 | i3)) + 110 * (~(~i | i2) | ~(~i2 | i))) {
				case 1:
					return readBytes(objArr);
				case 2:
					return configureConnection(objArr);
				default:
					HttpURLConnection connection = (HttpURLConnection) objArr[0];
					Response.Builder message = new Response.Builder().code(connection.getResponseCode()).headers(connection.getHeaderFields()).message(connection.getResponseMessage());
					// getInputStream throws for error statuses, so the error stream is tried
					// first.
					InputStream errorStream = connection.getErrorStream();
					if (errorStream == null) {
						errorStream = connection.getInputStream();
					}
					message.body(readAll(errorStream));
					return message.build();
			}
		} catch (IOException e) {
			// The IOException leaves dispatch unchecked, and the typed wrappers still declare it.
			throw sneakyThrow(e);
		}
	}

	/* Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
