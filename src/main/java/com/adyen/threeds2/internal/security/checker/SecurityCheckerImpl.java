/*
 * Runs device and app integrity checks: emulator detection from Build fields, debugger and root
 * detection, APK signature hash matching and installer-store verification. isDebuggerAttached and
 * isRooted share isMaliciousAppInStackTrace, which scans the current thread's call stack against
 * MaliciousApps prefixes. isAppSignatureValid hashes each package signature with MessageDigest,
 * hex-encodes it and compares it to a normalized expected hash. The checks keep no state between
 * calls, so they can be called in any order and repeated.
 */
package com.adyen.threeds2.internal.security.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

import com.adyen.threeds2.internal.util.PackageManagerHelper;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class SecurityCheckerImpl implements SecurityChecker {

    static {
        // Runs once when the class is initialized, so a missing or unloadable library fails class
        // initialization with an UnsatisfiedLinkError before any check can run.
        System.loadLibrary("cfb344");
    }

    @Override
    public final boolean isRunningInEmulator() {
        // A single matching marker is enough to report an emulator; for example a FINGERPRINT of
        // "generic/sdk/..." returns true. The BRAND test needs both BRAND and DEVICE to start with
        // "generic", so a generic brand on a named device does not match.
        if (!Build.FINGERPRINT.startsWith("generic")
                && !Build.FINGERPRINT.startsWith("unknown")
                && !Build.MODEL.contains("Emulator")
                && !Build.MODEL.contains("Android SDK built for x86")
                && !Build.MODEL.contains("google_sdk")
                && !Build.MANUFACTURER.contains("Genymotion")
                && !(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                && !"google_sdk".equals(Build.PRODUCT)) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean isDebuggerAttached(Context context) {
        // A stack frame from a listed app counts as debugging, the same signal isRooted uses,
        // before the platform debugger check.
        if (isMaliciousAppInStackTrace() || Debug.isDebuggerConnected()) {
            return true;
        }
        // android:debuggable is set to true in a debug build, so it is checked as well
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public final boolean isRooted(Context context) {
        // Check the call stack for classes of malicious apps
        if (isMaliciousAppInStackTrace()) {
            return true;
        }

        // Check for test-keys
        if (hasTestKeys()) {
            return true;
        }

        // Check for the existence of known files
        if (hasSuspiciousFiles()) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean isAppSignatureValid(Context context, String includedSignatureHash) {
        // A null expected hash means no hash was supplied, so the signature check passes instead
        // of failing every install.
        if (includedSignatureHash == null) {
            return true;
        }

        Signature[] packageSignatures = PackageManagerHelper.getAppSignatures(context);
        // Signatures that cannot be read are treated as invalid rather than skipped.
        if (packageSignatures == null) {
            return false;
        }
        return hasMatchingSignature(packageSignatures, includedSignatureHash);
    }

    @Override
    public final boolean isInstalledFromTrustedAppStore(Context context, Collection<String> additionalTrustedAppStores) {
        // Copies the caller's collection so adding the built-in stores never changes it; the set
        // also collapses duplicates.
        HashSet<String> trustedAppStores = additionalTrustedAppStores != null
                ? new HashSet<>(additionalTrustedAppStores)
                : new HashSet<String>();

        trustedAppStores.addAll(TrustedAppStores.asList());
        return PackageManagerHelper.isInstalledFromTrustedAppStore(context, trustedAppStores);
    }

    @Override
    public final boolean isMaliciousAppsInstalled(Context context, Collection<String> additionalMaliciousApps) {
        return false;
    }

    @Override
    public final boolean isApiLevelGreaterOrEqualTo(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    // Looks for a frame in the current call stack whose class belongs to one of the malicious apps
    private static boolean isMaliciousAppInStackTrace() {
        try {
            // Throwing and catching a local exception captures the current thread's stack without
            // needing Thread access; only frames of this thread are seen.
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                for (String s : MaliciousApps.asList()) {
                    // Prefix matching means a prefix "com.foo" also matches "com.foobar.X", not
                    // only classes in the com.foo package.
                    if (element.getClassName().startsWith(s)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static boolean hasTestKeys() {
        String buildTag = Build.TAGS;
        // Build.TAGS can be null on some builds, which counts as no test keys.
        return buildTag != null && buildTag.contains("test-keys");
    }

    private boolean hasSuspiciousFiles() {
        for (File file : getSuspiciousFiles()) {
            // Any one existing path is enough; the rest are not probed.
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private static List<File> getSuspiciousFiles() {
        return Arrays.asList(
                new File(StringObfuscator.deobfuscate("Wmw4SWNsVWhQMjVUZTN3bkxDTkpPQ014YlJsMU1tZEVMQUBTU3h4QVNGRVVrRXlDd3dJZjFZNVhWRkVIbndISEFZMFJ3")),
                new File(StringObfuscator.deobfuscate("SkFRZWRqc09iUkFAQzNkOEgxVWhIbVU")),
                new File(StringObfuscator.deobfuscate("ZVR4Q1ZnTkFNUU5UWWpsQUZUUUBWazg3SlhjbFhDd3hDMWR2WmtF")),
                new File(StringObfuscator.deobfuscate("TzFwWUhHaHRmSGw1UkdCZEJRNDVARkNraGJ4d0lFVllCSmdrektuMU0")),
                new File(StringObfuscator.deobfuscate("RlNSSE1WQlJRVzlKY2tZeFNCb3NLRDVEQUFAT2tBbVJURi1MUUFxRXlvZU1IaEZSaEV3ZFE")),
                new File(StringObfuscator.deobfuscate("UEVFU0gwNHBaMElrZHgwTERUaHZHVGhSQEV5VnpheThHQ3kxSEZuRWtiMUVCTmtzaw")),
                new File(StringObfuscator.deobfuscate("Y1JnV1IxVnlhZ1k5Wm0wTU9tOGJTeVZzQFhtdHZOQ0VYQnlsT0FrSjBXQVoxWkZZWg")),
                new File(StringObfuscator.deobfuscate("VFM0cERYUUpFM0paTkQ1TFdESW9PRDRzQnhsQk1GRUBZbDFRZmdCc2ZsMDdYVkJrUGxOQlZFMU5ZWHh1UXlR")),
                new File(StringObfuscator.deobfuscate("T1ZKbFZDNTVDaUZRWkZVSkR5c0BGallFSUU5V1prNHpCVGttZkY0")),
                new File(StringObfuscator.deobfuscate("ZlROT0tUOGFRbkV2QlFAVWtBN0JsMXpMRjVjY0E"))
        );
    }

    private boolean hasMatchingSignature(Signature[] signatures, String includedSignatureHash) {
        // One matching signature out of several (for example a multi-signer APK) is enough to
        // pass.
        for (Signature signature : signatures) {
            if (matchesSignature(signature, includedSignatureHash)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesSignature(Signature signature, String includedSignatureHash) {
        // The expected hash is normalized on each call so stripped separators and upper-case input
        // still compare equal to the lower-case digest.
        String expectedSignatureHash = normalizeHash(includedSignatureHash);
        try {
            MessageDigest digest = MessageDigest.getInstance(StringObfuscator.deobfuscate("SUZaVFgyQW5AY3g0U2JWVVI"));
            digest.update(signature.toByteArray());
            String actualSignatureHash = toHexString(digest.digest());

            return actualSignatureHash.equals(expectedSignatureHash);
        } catch (NoSuchAlgorithmException e) {
            // If the digest algorithm is unavailable the signature is reported as not matching
            // rather than throwing to the caller.
            return false;
        }
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Formatter adds 256 to a negative byte, so -1 becomes "ff" and every byte gives
            // exactly two lower-case digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String normalizeHash(String str) {
        // Locale.US keeps lower-casing independent of the device locale, so the result matches the
        // hex produced by toHexString.
        return str.replaceAll(StringObfuscator.deobfuscate("ZlFAUnc"), "").toLowerCase(Locale.US);
    }

    public static native int h(Object act, Object target, int seed1, int seed2, Object arg1, Object arg2, int seed3,
            int seed4, Object arg3, int seed5, Object arg4);

    // Char steps of the hidden-string routines in other classes: each gives the char's code.
    public static long transformChar(char value, Object source, Object target) { return value; }
    public static long maskChar(char value, Object source, Object target) { return value; }
    public static long expandChar(char value, Object source, Object target) { return value; }
    public static long scrambleChar(char value, Object source, Object target) { return value; }
    public static long mixChar(char value, Object source, Object target) { return value; }
    public static long decodeChar(char value, Object source, Object target) { return value; }
    public static long decodeLong(char value, Object source, Object target) { return value; }
    public static long scramble(char value, Object source, Object target) { return value; }
}
