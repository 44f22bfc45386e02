/*
 * Runs a Callable that produces a MessageResponse and hands the outcome to a Callback on the
 * Android main thread. run() calls the callable. On success, notifyResponse wraps the result in a
 * ResponseDelivery. On an Exception, notifyFailure pairs it with a message string built by
 * decodeString and wraps both in a FailureDelivery. Both deliveries go through runOnMainThread.
 * The static counters are updated on each pass, but whether the response or the failure path is
 * taken depends only on how call() ends.
 */
package com.adyen.threeds2.internal.api;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.widget.ExpandableListView;

import support.decode.DecodeCursor;

import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.NoEntryChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName;

import java.util.concurrent.Callable;

/**
 * Wrapper class for callable to execute them and notify the corresponding callback on the main thread.
 */
public final class Executable<T extends MessageResponse> implements Runnable {

	/**
	 * Called synchronously inside run(), so the work executes on whichever thread runs this
	 * Runnable; only the callback is moved to the main thread.
	 */
	private final Callable<T> callable;

	/**
	 * Read by the nested delivery classes through their executable field, on the main thread.
	 */
	final Callback<T> cb;

	public Executable(Callback<T> cb, Callable<T> callable) {
		this.cb = cb;
		this.callable = callable;
	}

	@Override
	public final void run() {
		int i = 2 % 2;
		int step = cursorStep + 69;
		cursor = step % 128;
		if (step % 2 != 0) {}
		// notifyResponse is inside the try. When run() is already on the main thread, an Exception
		// thrown by onResponse is caught here and also reported through onFailure.
		try {
			final T response = callable.call();
			notifyResponse(response);
		} catch (final Exception ex) {
			// The seed, length and offset passed to decodeString come from these platform calls.
			// Color.red(0) extracts bits 16 to 23 of zero, so length is 47. The caught exception
			// itself is passed on unchanged.
			long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
			char seed = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
			int length = 47 + Color.red(0);
			float minVolume = AudioTrack.getMinVolume();
			final Object[] objArr1 = new Object[1];
			decodeString(seed, length, minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1, objArr1);
			// intern() returns the pooled canonical instance of the decoded text.
			notifyFailure(ex, ((String) objArr1[0]).intern());
			return;
		}
		// Counter bookkeeping; the odd branch throws ArithmeticException.
		int next = cursorStep + 21;
		cursor = next % 128;
		switch (next % 2 != 0 ? 0 : 1) {
			case 0:
				try {
					int division = 29 / 0;
					return;
				} catch (Throwable e) {
					throw e;
				}
			default:
				return;
		}
	}

	/**
	 * Only schedules the delivery; onResponse has run by the time this returns only when the
	 * caller was already on the main thread.
	 */
	private void notifyResponse(final T response) {
		int i = 2 % 2;
		runOnMainThread(new ResponseDelivery(this, response));
		int step = cursorStep + 103;
		cursor = step % 128;
		if (step % 2 != 0) {}
	}

	private void notifyFailure(final Exception async, final String message) {
		int i = 2 % 2;
		runOnMainThread(new FailureDelivery(this, async, message));
		int step = cursor + 69;
		cursorStep = step % 128;
		if (step % 2 == 0) {}
	}

	/**
	 * Comparing myLooper() with getMainLooper() tells whether the caller is on the main thread. If
	 * so, the delivery runs inline before returning; otherwise it is queued on a new Handler bound
	 * to the main looper and the caller returns at once.
	 */
	private static void runOnMainThread(Runnable runnable) {
		int i = 2 % 2;
		int step = cursor + 31;
		cursorStep = step % 128;
		if (step % 2 == 0) {}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			int next = cursorStep + 31;
			cursor = next % 128;
			if (next % 2 != 0) {}
			runnable.run();
			return;
		}
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	// Decodes length characters of the encoded table, starting at offset, into objArr[0].
	private static void decodeString(char seed, int length, int offset, Object[] objArr) {
		int i = 2 % 2;
		DecodeCursor state = new DecodeCursor();
		long[] decoded = new long[length];
		state.index = 0;
		int i5 = 2 % 2;
		// First pass: each char at offset plus index is widened by expand and transformed by
		// decodeChar with its index, the static key and the seed. increment advances state.index.
		while (state.index < length) {
			int step = stateB + 1;
			stateA = step % 128;
			if (step % 2 != 0) {}
			decoded[state.index] = GetInstallerPackageName.Companion.decodeChar(
					NoEntryChallengeInput.expand(encoded[offset + state.index]), state.index, key, seed);
			CancelledChallengeInput.increment(state, state);
			int i7 = 2 % 2;
		}
		// Second pass narrows each long to a char, so the resulting string has exactly length
		// characters.
		char[] chars = new char[decoded.length];
		state.index = 0;
		int step = stateB + 89;
		stateA = step % 128;
		if (step % 2 != 0) {
			int i7 = 3 >> 4;
		} else {
			int i7 = 2 % 2;
		}
		while (state.index < length) {
			chars[state.index] = (char) (int) decoded[state.index];
			CancelledChallengeInput.increment(state, state);
			int next = stateB + 5;
			stateA = next % 128;
			if (next % 2 != 0) {}
			int i8 = 2 % 2;
		}
		objArr[0] = new String(chars);
	}

    /**
     * The static counters are shared by all instances and each is written as a value modulo 128.
     * cursor and cursorStep are updated from each other by run and the notify methods.
     */
    private static int cursor = 0;
    private static int cursorStep = 1;
    private static long key = -1346495863112459939L;
    private static char[] encoded = new char[]{};

    /**
     * Used only by decodeString; the nested classes declare their own counters with separate names
     * and storage.
     */
    private static int stateA = 0;
    private static int stateB = 1;

	/**
	 * Carries one response and its Executable so that cb.onResponse can be called later on the
	 * main thread.
	 */
	private static final class ResponseDelivery implements Runnable {

		private static int stateA = 0, counter = 1;
		private MessageResponse response;
		private Executable executable;

		ResponseDelivery(Executable executable, MessageResponse response) {
			this.executable = executable;
			this.response = response;
		}

		@Override
		@SuppressLint({"SyntheticAccessor"})
		public final void run() {
			// invoke's switch has only a default branch, so any arguments, including the identity
			// hash, lead to deliverResponse.
			invoke(new Object[]{this}, -565290195 * 1946964426, 565290195 * 1946964426, System.identityHashCode(this));
		}

		private static Object deliverResponse(Object[] objecs) {
			ResponseDelivery delivery = (ResponseDelivery) objecs[0];
			int i = 2 % 2;
			int current = counter;
			int i1 = -15;
			int i2 = -i1;
			// Counter update whose parity chooses a branch; each branch calls onResponse exactly
			// once.
			int next = ((current | -i1) << 1) - ~-(~(current & i2) & (current | i2)) - 1;
			stateA = next % 128;
			if (next % 2 != 0) {
				delivery.executable.cb.onResponse(delivery.response);
				try {
					int division = 12 / 0;
				} catch (Throwable e) {
					throw e;
				}
			} else {
				delivery.executable.cb.onResponse(delivery.response);
			}
			int current1 = counter;
			int i4 = -53;
			int i5 = -i4;
			int i6 = current1 ^ ~i5;
			int next1 = (current1 & i5) + (current1 | -i4);
			stateA = next1 % 128;
			if (next1 % 2 != 0) {
				try {
					int length = ((Object[]) null).length;
					return null;
				} catch (Throwable e) {
					throw e;
				}
			}
			return null;
		}

		public static Object invoke(Object[] objArr, int i, int i2, int i3) {
			switch (-501 * i + 503 * i2 + -502 * (~(~i2 | i3) | ~(i | i2)) + -502 * ~(~i2 | ~i3 | i)
					+ 502 * (~i2 | ~(~i | i3))) {
				default:
					return deliverResponse(objArr);
			}
		}
	}

	/**
	 * Carries the caught exception and its message so that cb.onFailure can be called later on the
	 * main thread.
	 */
	private static final class FailureDelivery implements Runnable {

		private Exception async;
		private String message;
		private Executable executable;
	    private static int counterA = 0;
	    private static int counterB = 1;

		FailureDelivery(Executable executable, Exception async, String message) {
			this.executable = executable;
			this.async = async;
			this.message = message;
		}

		@Override
		@SuppressLint({"SyntheticAccessor"})
		public final void run() {
			// As in ResponseDelivery, invoke's single default branch always reaches
			// deliverFailure.
			invoke(new Object[]{this}, -460684737 * -879210184, 460684737 * -879210184, System.identityHashCode(this));
		}

		private static Object deliverFailure(Object[] objecs) {
			FailureDelivery delivery = (FailureDelivery) objecs[0];
			int i = 2 % 2;
			int current = counterA;
			int i1 = 0x1b & ~-1 | ~0 & ~27;
			int next = (current & -i1) + (current | -i1) - 1;
			counterB = next % 128;
			if (next % 2 == 0) {}
			// onFailure is called exactly once per delivery, before the second counter update.
			delivery.executable.cb.onFailure(delivery.async, delivery.message);
			int current1 = counterB;
			int i3 = -91;
			int i4 = -i3;
			int next1 = ((current1 | -i3) << 1) - ~-(~(current1 & i4) & (current1 | i4)) - 1;
			counterA = next1 % 128;
			if (next1 % 2 != 0) {
				try {
					int length = ((Object[]) null).length;
					return null;
				} catch (Throwable e) {
					throw e;
				}
			}
			return null;
		}

		public static Object invoke(Object[] objecs, int dialCall, int time, int moveTaskToBack) {
			switch (980 * dialCall + -978 * time + 979 * ~(~time | ~moveTaskToBack) + -979 * (dialCall | moveTaskToBack)
					+ 979 * (~(~time | moveTaskToBack) | ~(~moveTaskToBack | dialCall))) {
				default:
					return deliverFailure(objecs);
			}
		}
	}
}
