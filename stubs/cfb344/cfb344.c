/*
 * Stand-in for the native library "cfb344" (libcfb344.so), which the library loads with
 * System.loadLibrary("cfb344") but which is not part of the sources. It is not the original: it has
 * exactly the `native` (Java) and `external` (Kotlin) functions declared in src/main/java and decodes
 * nothing. Each function returns one of its arguments or 0, or, for the (Object, Object) functions
 * that the decode loops call to move their cursor, adds a step to the cursor's int field.
 * Results that callers use as an array index or length are 0, which stays in range.
 * Built by the Maven build into target/native and found through java.library.path.
 */
#include <jni.h>
#include <stddef.h>

/* Adds step to the first int field of cursor named index, position, offset, cursor or counter. */
static void step_cursor(JNIEnv *env, jobject cursor, jint step) {
    static const char *names[] = {"index", "position", "offset", "cursor", "counter"};
    if (cursor == NULL) {
        return;
    }
    jclass type = (*env)->GetObjectClass(env, cursor);
    for (size_t i = 0; i < sizeof names / sizeof names[0]; i++) {
        jfieldID field = (*env)->GetFieldID(env, type, names[i], "I");
        if (field != NULL) {
            (*env)->SetIntField(env, cursor, field, (*env)->GetIntField(env, cursor, field) + step);
            return;
        }
        (*env)->ExceptionClear(env);
    }
}

/* Java */

JNIEXPORT void JNICALL Java_atd_b_NativeBufferedInputStream_r(JNIEnv *env, jclass type, jobject x, jobject y) {
    step_cursor(env, x, 1);
}

JNIEXPORT jobject JNICALL Java_com_adyen_threeds2_exception_SDKNotInitializedException_g(
        JNIEnv *env, jclass type, jobject obj, jint i, jint j, jobject obj2) {
    return obj2;
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_exception_SDKAlreadyInitializedException_c(
        JNIEnv *env, jclass type, jint i, jint j) {
    return (jchar) j;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_exception_InvalidInputException_b(
        JNIEnv *env, jclass type, jint i, jint j) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_adyen_threeds2_internal_api_Response_G(
        JNIEnv *env, jclass type, jobject first, jobject second) {
    step_cursor(env, first, 2);
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_api_challenge_input_TextChallengeInput_u(
        JNIEnv *env, jclass type, jint index, jint v) {
    return (jchar) index;
}

JNIEXPORT jbyte JNICALL Java_com_adyen_threeds2_internal_api_challenge_input_HtmlChallengeInput_f(
        JNIEnv *env, jclass type, jint value) {
    return (jbyte) value;
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_jose_jwk_JsonWebKeyPair_z(
        JNIEnv *env, jclass type, jint i, jint i2) {
    return (jchar) i;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_security_checker_SecurityCheckerImpl_h(
        JNIEnv *env, jclass type, jobject act, jobject target, jint seed1, jint seed2, jobject arg1,
        jobject arg2, jint seed3, jint seed4, jobject arg3, jint seed5, jobject arg4) {
    return 0;
}

/* Kotlin: @JvmStatic companion members and top-level functions are static methods of the class
 * (or file class); the others are methods of the Companion class ($Companion, mangled _00024). */

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_wifi_IsEnhancedPowerReportingSupported_n(
        JNIEnv *env, jclass type, jint value) {
    return (jchar) value;
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_bluetooth_MacAddressValidationKt_D(
        JNIEnv *env, jclass type, jint first, jint second, jint third, jint fourth) {
    return (jchar) first;
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_telephony_SimOperatorName_B(
        JNIEnv *env, jclass type, jint value) {
    return (jchar) value;
}

JNIEXPORT void JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_telephony_GroupIdentifierLevelOne_C(
        JNIEnv *env, jclass type, jobject p0, jobject p1) {
    step_cursor(env, p0, 1);
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_wifi_SixGhzBandWifiFeatureSupport_h(
        JNIEnv *env, jclass type, jlong value, jlong offset, jlong key) {
    return (jchar) value;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_environment_GetExternalStorageState_00024Companion_s(
        JNIEnv *env, jobject companion, jobject p0, jobject p1, jint p2, jint p3, jobject p4, jobject p5,
        jint p6, jint p7, jobject p8, jint p9, jobject p10) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_displaymetrics_DisplayMetricsDeviceParameter_d(
        JNIEnv *env, jclass type, jobject obj) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_common_SdkTransId_00024Companion_i(
        JNIEnv *env, jobject companion, jobject first, jobject second) {
    step_cursor(env, first, 1);
}

JNIEXPORT jchar JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_common_Latitude_A(
        JNIEnv *env, jclass type, jint first, jint second) {
    return (jchar) first;
}

JNIEXPORT jlong JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_settings_SecureSettings_m(
        JNIEnv *env, jclass type, jlong first, jlong second, jlong third, jint fourth) {
    return first;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_settings_system_TextAutoCaps_p(
        JNIEnv *env, jclass type, jobject first, jobject second, jint third, jobject fourth, jobject fifth,
        jint sixth, jobject seventh, jobject eighth, jint ninth, jobject tenth, jobject eleventh,
        jint twelfth, jobject thirteenth) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_settings_system_ModeRingerStreamsAffected_a(
        JNIEnv *env, jclass type, jobject object) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_locale_GetAvailableLocales_00024Companion_l(
        JNIEnv *env, jobject companion, jobject p0, jobject p1) {
    step_cursor(env, p0, 1);
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_internal_deviceinfo_parameter_build_Device_v(
        JNIEnv *env, jclass type, jint value) {
    return value;
}

JNIEXPORT void JNICALL Java_com_adyen_threeds2_internal_deviceinfo_DeviceInformation_e(
        JNIEnv *env, jclass type, jobject target, jint first, jint second) {
}

JNIEXPORT jint JNICALL Java_com_adyen_threeds2_ChallengeResult_00024Completed_k(
        JNIEnv *env, jclass type, jint key) {
    return key;
}

JNIEXPORT jlong JNICALL Java_com_adyen_threeds2_ChallengeResult_00024Error_j(
        JNIEnv *env, jclass type, jint value) {
    return value;
}
