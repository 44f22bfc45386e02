package com.adyen.threeds2.internal.api;

import android.annotation.SuppressLint;

final class Executable$5 implements Runnable {

	private Exception async;
	private String message;
	private Executable executable;
    private static int counterA = 0;
    private static int counterB = 1;

	Executable$5(Executable executable, Exception async, String message) {
		this.executable = executable;
		this.async = async;
		this.message = message;
	}

	@Override
	@SuppressLint({"SyntheticAccessor"})
	public final void run() {
		invoke(new Object[]{this}, -460684737 * -879210184, 460684737 * -879210184, System.identityHashCode(this));
	}

	private static Object deliverFailure(Object[] objecs) {
		Executable$5 executable$5 = (Executable$5) objecs[0];
		int i = 2 % 2;
		int current = counterA;
		int i1 = 0x1b & ~-1 | ~0 & ~27;
		int next = (current & -i1) + (current | -i1) - 1;
		counterB = next % 128;
		if (next % 2 == 0) {}
		executable$5.executable.cb.onFailure(executable$5.async, executable$5.message);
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
