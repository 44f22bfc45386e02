/*
 * Refreshes the stored SDK application identifier when the system reports that this app's package
 * was replaced. onReceive accepts only the MY_PACKAGE_REPLACED action, and then only intents whose
 * target package equals this app's package name; in that case it builds an SdkIdentifier over a
 * new PreferencesManager and calls refreshSdkAppId. The static counters branchState and branchSeed
 * are rewritten on every call and only choose which branch performs the action check.
 */
package com.adyen.threeds2.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adyen.threeds2.internal.persistence.PreferencesManager;

public class AppUpgradeBroadcastReceiver extends BroadcastReceiver {
    private static int branchState = 0;
    private static int branchSeed = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int zero = 2 % 2;
        int seed = AppUpgradeBroadcastReceiver.branchSeed;
        // increment evaluates to 14, so step is seed + 13; with the initial seed of 1, step is 14,
        // which is even and selects case 1.
        int increment = -(~(0xd & ~0) & (0xd | 0xffffffff));
        int step = (seed ^ increment) + ((seed & increment) << 1) - 1;
        branchState = step % 128;
        checks: {
            switch (step % 2 != 0 ? 0 : 1) {
                case 1:
                    // Any other action leaves the labeled block, so no refresh happens and only
                    // the counters change.
                    switch ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction()) ? 0 : 1) {
                        case 0:
                            break;
                        default:
                            break checks;
                    }
                    break;
                default:
                    {
                        boolean replaced = "android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction());
                        int replacedFlag;
                        try {
                            // always throws a NullPointerException
                            int length = ((Object[]) null).length;
                            replacedFlag = replaced ? 1 : 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (replacedFlag) {
                            case 0:
                                break checks;
                            default:
                                break;
                        }
                        break;
                    }
            }
            // Ignore broadcasts that are not addressed to this package
            if (context.getPackageName().equals(intent.getPackage())) {
                new SdkIdentifier(context, PreferencesManager.newInstance()).refreshSdkAppId();
                int next = branchState - (0x37 & ~-1 | ~0 & ~55);
                // next is branchState + 56 and updated is next - 1, so the seed becomes
                // branchState + 55; from a state of 14 that gives 69.
                int updated = (next ^ -1) + ((next & -1) << 1);
                AppUpgradeBroadcastReceiver.branchSeed = updated % 128;
                if (updated % 2 == 0) {}
                int zeroAfter = 2 % 2;
            }
        }
        int finalSeed = AppUpgradeBroadcastReceiver.branchSeed;
        int offset = -(-45);
        int inverted = offset & ~-1 | ~0 & ~offset;
        // sum is finalSeed + 46 and result is sum - 1, so branchState becomes finalSeed + 45; for
        // example, a seed of 69 gives 114.
        int sum = (finalSeed ^ -inverted) + ((finalSeed & -inverted) << 1);
        int minusOne = -1;
        int result = (sum & minusOne) + (sum | minusOne);
        branchState = result % 128;
        if (result % 2 != 0) {}
    }
}
