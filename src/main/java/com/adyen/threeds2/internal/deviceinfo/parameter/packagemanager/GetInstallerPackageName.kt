/*
 * Reports the package name of the app that installed the host application, either as a StringValue
 * or as a NULL_OR_BLANK failure. The companion builds IDENTIFIER once, at class initialization,
 * through decode. decode reads the input two characters at a time over an alphabet grid that is
 * width columns wide. Equal pairs are only shifted by the key, and pairs in one row move one
 * column left. Pairs that match locatePair's check are placed by pairIndex, and all other pairs
 * swap columns. A trailing odd character is only shifted, and every output character is finally
 * XORed with 0x359a.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.decoding.DecodeCursor
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * Returns the package name of the installer of the host application.
 *
 * @param application context
 */
internal class GetInstallerPackageName(private val application: Application) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // From Android R (API 30) the name comes from getInstallSourceInfo, and older versions use
        // getInstallerPackageName.
        val packageName: String? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                application.packageManager.getInstallSourceInfo(application.packageName).installingPackageName
            } else {
                application.packageManager.getInstallerPackageName(application.packageName)
            }
        // Only null is checked, so an empty name still yields Success.
        return if (packageName != null) {
            DeviceParameterResult.Success.StringValue(packageName)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
    }

    companion object {
        // The char steps its callers use, declared as SecureSettings.m.
        @JvmStatic fun decodeChar(value: Long, index: Int, key: Long, seed: Char) = SecureSettings.m(value, index.toLong(), key, seed.code)
        @JvmStatic fun decodeValue(value: Long, index: Int, key: Long, seed: Char) = SecureSettings.m(value, index.toLong(), key, seed.code)

        private const val GRID_WIDTH = '\ue6e9'
        private val ALPHABET = charArrayOf('\ud340', '\ud347', '\ud343', '\ud330')

        /**
         * TextUtils.indexOf on an empty range returns -1, so the length argument is 3 - (-1) = 4,
         * which matches the four encoded characters; a length larger than the input would throw.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            "\u0002\u0001\u0003\u0000",
            (1 + (ViewConfiguration.getTapTimeout() shr 16)).toByte(),
            3 - TextUtils.indexOf("", '0', 0, 0)
        ).intern()

        // Decodes the input pairwise over a character grid, then unmasks every character.
        private fun decode(encoded: String?, key: Byte, length: Int): String {
            val input = encoded?.toCharArray()
            val cursor = DecodeCursor()
            // The alphabet and the grid width are unmasked on every call.
            val alphabet = CharArray(ALPHABET.size) { InitializeResult.Failure.unmaskChar(ALPHABET[it]) }
            val width = InitializeResult.Failure.unmaskChar(GRID_WIDTH)
            val output = CharArray(length)
            var pairedLength = length

            // A trailing unpaired character is only shifted by the key
            if (pairedLength % 2 != 0) {
                pairedLength--
                output[pairedLength] = input!![pairedLength] - key.toInt()
            }

            if (pairedLength > 1) {
                cursor.index = 0
                while (cursor.index < pairedLength) {
                    cursor.first = input!![cursor.index].code
                    cursor.second = input[cursor.index + 1].code
                    // Equal characters can't be located as a pair on the grid, so each is only
                    // shifted by the key.
                    if (cursor.first == cursor.second) {
                        output[cursor.index] = (cursor.first - key).toChar()
                        output[cursor.index + 1] = (cursor.second - key).toChar()
                    } else if (TextAutoCaps.Companion.locatePair(
                            cursor, cursor, width, cursor, cursor, width, cursor, cursor, width, cursor, cursor,
                            width, cursor
                        ) == cursor.secondColumn
                    ) {
                        val firstIndex = GetExternalStorageState.Companion.pairIndex(
                            cursor, cursor, width, width, cursor, cursor, width, width, cursor, width, cursor
                        )
                        // Grid cells are numbered row by row, so row r and column c map to
                        // alphabet index r * width + c.
                        val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                        output[cursor.index] = alphabet[firstIndex]
                        output[cursor.index + 1] = alphabet[secondIndex]
                    } else if (cursor.firstRow == cursor.secondRow) {
                        // Adding width - 1 before the modulo keeps columns non-negative: with a
                        // width of 4, column 0 wraps to (0 + 3) % 4 = 3.
                        cursor.firstColumn = (cursor.firstColumn + width.code - 1) % width.code
                        cursor.secondColumn = (cursor.secondColumn + width.code - 1) % width.code
                        output[cursor.index] = alphabet[cursor.firstRow * width.code + cursor.firstColumn]
                        output[cursor.index + 1] = alphabet[cursor.secondRow * width.code + cursor.secondColumn]
                    } else {
                        // Pairs in different rows keep their own row and take each other's column,
                        // the opposite corners of their rectangle.
                        output[cursor.index] = alphabet[cursor.firstRow * width.code + cursor.secondColumn]
                        output[cursor.index + 1] = alphabet[cursor.secondRow * width.code + cursor.firstColumn]
                    }
                    cursor.index += 2
                }
            }

            for (i in output.indices) {
                // The XOR runs over every output character, including the shifted ones, and
                // applying it twice restores the original value.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
