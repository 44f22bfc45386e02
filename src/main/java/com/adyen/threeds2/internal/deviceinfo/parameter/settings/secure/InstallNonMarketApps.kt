/*
 * Reports whether the app may install packages from unknown sources, as a device parameter. On
 * Android O and later the answer comes from the package manager, but only after a permission
 * check. On older versions it is read from a secure setting and parsed as a boolean. The
 * permission name, the setting key and IDENTIFIER are all rebuilt at run time by decode, a block
 * decoder driven by round keys that keySchedule holds in masked form.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.Build
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.decoder.BlockDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionRequestedChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * Whether installing apps from unknown sources is allowed.
 */
class InstallNonMarketApps(
    application: Application,
    private val packageManager: PackageManager = DefaultPackageManager(application),
    private val settings: Settings = SecureSettings(application),
    private val permissionChecker: PermissionChecker =
        PermissionRequestedChecker(application)
) : DeviceParameter() {

    /**
     * A denied permission yields MISSING_PERMISSION rather than a false value, so callers can tell
     * the two cases apart.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (permissionChecker.checkPermission(
                    decode(intArrayOf(), 42 - KeyEvent.getModifierMetaStateMask().toByte()).intern()
                )
            ) {
                DeviceParameterResult.Success.BooleanValue(packageManager.canRequestPackageInstalls())
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
        } else {
            getPreOreoDeviceParameterResult(settings = settings)
        }

    /**
     * A missing setting and a value that toBooleanOrNull cannot parse both end in the same
     * NULL_OR_BLANK failure.
     */
    private fun getPreOreoDeviceParameterResult(
        settings: Settings
    ): DeviceParameterResult =

        settings[decode(intArrayOf(), 23 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()]
            ?.toBooleanOrNull()
            ?.let {
                DeviceParameterResult.Success.BooleanValue(it)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // Masked round keys of the encoded strings of this class.
        private var keySchedule: IntArray? = intArrayOf()

        // Built during companion initialisation, after keySchedule has been set, because
        // properties initialise in declaration order.
        @JvmField
        val IDENTIFIER: String =
            decode(intArrayOf(), 4 + (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()

        // Decodes a string encrypted in 64-bit blocks with a 16-round Feistel cipher.
        private fun decode(encoded: IntArray, length: Int): String {
            val state = BlockDecoderState()
            val block = CharArray(4)
            // Each encoded int holds two 16-bit chars, so the output has room for encoded.size * 2
            // chars. length then trims the padding of the last block: a 3-char string stored in
            // two ints decodes to 4 chars, and only 3 are returned.
            val output = CharArray(encoded.size * 2)
            var table = keySchedule
            if (table != null) {
                val source = table
                table = IntArray(source.size) { Device.Companion.unmaskInt(source[it]) }
            }
            // The first unmasked copy only sets the size of roundKeys; a second copy, unmasked the
            // same way, supplies their values, and keySchedule itself stays masked.
            val roundKeys = IntArray(table!!.size)
            var unmasked = keySchedule
            if (unmasked != null) {
                val source = unmasked
                unmasked = IntArray(source.size) { Device.Companion.unmaskInt(source[it]) }
            }
            System.arraycopy(unmasked, 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            while (state.index < encoded.size) {
                // shr 16 takes the high half and toChar keeps the low 16 bits, so the int
                // 0x00410042 splits into 0x0041 and 0x0042; left and right are then rebuilt from
                // these halves.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // processKey is applied to roundKeys before the rounds of each block and again
                // after them.
                BlockDecoderState.processKey(roundKeys)
                // Each round xors its key into left and mixes the result through roundFunction and
                // mixRound. The old right then becomes left, and the mixed value becomes the new
                // right.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = SecurityCheck.mixRound(
                        state,
                        BlockDecoderState.roundFunction(state.left),
                        state,
                        state
                    )
                    state.left = state.right
                    state.right = mixed
                }
                // This swap undoes the exchange made by the last round, before the two final keys,
                // roundKeys[16] and roundKeys[17], are xored in.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr keeps sign bits out of the high half, and toChar then cuts each value to 16
                // bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockDecoderState.processKey(roundKeys)
                // Each block writes four chars starting at state.index * 2; the next index comes
                // from advanceBlock, which receives the shared state.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.Companion.advanceBlock(state, state)
            }
            return String(output, 0, length)
        }
    }
}
