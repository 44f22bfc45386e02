/*
 * Reports Build.VERSION.CODENAME as a device parameter. The companion also builds an IDENTIFIER
 * string once, when the class loads. To do that, initKey fills a subkey table and decrypt runs a
 * two-Int ciphertext through a 16-round Feistel routine with 18 unmasked subkeys. The String is
 * interned before it is stored. The key must be set before decrypt runs.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.text.AndroidCharacter
import atd.cipher.BlockCipher
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * The current development codename, or the string "REL" if this is a release build.
 */
internal class Codename : DeviceParameter() {

    /**
     * Always succeeds: it reads Build.VERSION.CODENAME with no API-level check and wraps it as a
     * string value.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(Build.VERSION.CODENAME)

    companion object {
        // Holds the masked subkey words and stays null until initKey runs; decrypt dereferences
        // the unmasked copy with !!, so calling it first throws NullPointerException.
        private var key: IntArray? = null

        @JvmField
        val IDENTIFIER: String = deviceIdentifierCodename().intern()

        private fun initKey() {
            // 18 subkey words of the string cipher; placeholder values
            key = IntArray(18)
        }
        // Each Int of ct packs two 16-bit chars, so two Ints make one 64-bit block and plaintext
        // holds ct.size*2 chars; ptLen trims the result and must not exceed that size.
        private fun decrypt(ct: IntArray,ptLen:Int):String{
            val pt=CharArray(4)
            val plaintext=CharArray(ct.size*2)

            // The stored key words are decoded into a local copy; the stored key stays as it is.
            val decodedKey=key?.let{
                IntArray(it.size)
                    {index->Device.unmaskKeyWord(it[index])}
            }
            val sub=IntArray(decodedKey!!.size)
            val subSource=key?.let{
                IntArray(it.size)
                    {index->Device.unmaskKeyWord(it[index])}
            }
            // sub is the working table that expandKey and the rounds read, filled from unmasked
            // copies of key, so decrypt itself never writes key.
            System.arraycopy(subSource, 0, sub, 0, sub.size)

            val dir=BlockCipher()
            dir.index=0
            while (dir.index<ct.size){
                pt[0]=(ct[dir.index]shr 16).toChar()
                pt[1]=(ct[dir.index]).toChar()
                pt[2]=(ct[dir.index+1] shr 16).toChar()
                pt[3]=(ct[dir.index+1]).toChar()

                dir.left=((pt[0].code shl 16)+pt[1].code)
                dir.right=((pt[2].code shl 16)+pt[3].code)
                BlockCipher.expandKey(sub)

                // Sixteen rounds, each XORing the left half with subkey i, running it through the
                // round function and mixRound, then swapping halves, so sub needs at least 18
                // words.
                for(i in 0..15) {
                    dir.left = dir.left xor sub[i]
                    val mixed = SecurityCheck.mixRound(dir, BlockCipher.roundFunction(dir.left), dir, dir)
                    dir.left = dir.right
                    dir.right = mixed
                }
                // Three XORs swap left and right without a temporary, undoing the last round's
                // swap before subkeys 16 and 17 are applied.
                dir.left = dir.left xor dir.right
                dir.right = dir.left xor dir.right
                dir.left = dir.left xor dir.right
                dir.right = dir.right xor sub[16]
                dir.left = dir.left xor sub[17]
                // Split the two output words back into characters
                val result = intArrayOf(dir.left, dir.right)
                // This uses ushr where the input side used shr, but toChar keeps only the low 16
                // bits, so both give the same char for the high half.
                pt[0] = (result[0] ushr 16).toChar()
                pt[1] = (result[0]).toChar()
                pt[2] = (result[1] ushr 16).toChar()
                pt[3] = (result[1]).toChar()
                BlockCipher.expandKey(sub)

                plaintext[dir.index*2]=pt[0]
                plaintext[dir.index*2+1]=pt[1]
                plaintext[dir.index*2+2]=pt[2]
                plaintext[dir.index*2+3]=pt[3]
                BluetoothDiscoverabilityTimeout.reset(dir, dir)
            }
            return String(plaintext,0,ptLen)
        }
        private fun deviceIdentifierCodename(): String {
            initKey()
            // ct is two Ints, one block, so plaintext has four chars and the length built from
            // AndroidCharacter.getMirror must stay at most four.
            return decrypt(intArrayOf(-188229205, 1222257469), -44 + AndroidCharacter.getMirror('0').code)
        }
    }
}
