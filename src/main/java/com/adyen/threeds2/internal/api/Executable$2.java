package com.adyen.threeds2.internal.api;

import android.annotation.SuppressLint;

import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;

final class Executable$2 implements Runnable {

	private static int stateA = 0, counter = 1;
	private MessageResponse response;
	private Executable executable;

	Executable$2(Executable executable, MessageResponse response) {
		this.executable = executable;
		this.response = response;
	}

	@Override
	@SuppressLint({"SyntheticAccessor"})
	public final void run() {
		invoke(new Object[]{this}, -565290195 * 1946964426, 565290195 * 1946964426, System.identityHashCode(this));
	}

	private static Object deliverResponse(Object[] objecs) {
		Executable$2 executable$2 = (Executable$2) objecs[0];
		int i = 2 % 2;
		int current = counter;
		int i1 = -15;
		int i2 = -i1;
		int next = ((current | -i1) << 1) - ~-(~(current & i2) & (current | i2)) - 1;
		stateA = next % 128;
		if (next % 2 != 0) {
			executable$2.executable.cb.onResponse(executable$2.response);
			try {
				int division = 12 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			executable$2.executable.cb.onResponse(executable$2.response);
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
