/*
 * Encrypts and decrypts text with AES in CBC mode, passing ciphertext around as single-line
 * Base64, and also permutes a Base64-decoded key string. Both cipher methods derive the same
 * 16-byte key from the MD5 digest of the UTF-8 key text and use the same fixed IV. Text encrypted
 * by one method therefore decrypts with the other only while both keep these in step. Failures are
 * caught, printed and returned as null rather than thrown.
 */
package earn.money.net

import android.util.Base64
import earn.money.DebugConfig
import inx.utils.Log
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtils {

    private val TAG = AesUtils::class.java.simpleName

    fun encryptWithAES(key: String, message: String): String? {
        if (DebugConfig.DEBUG) Log.d(TAG, "encryptWithAES() called  with: message = [$message]")
        try {
            var keyBytes: ByteArray
            keyBytes = key.toByteArray(Charset.forName("utf-8"))
            // MD5 always yields 16 bytes, so the AES-128 key length is valid whatever the length
            // of the key text.
            val keyData = MessageDigest.getInstance("MD5").digest(keyBytes)

            val keySpec = SecretKeySpec(keyData, "AES")

            val zeroIv = byteArrayOf(
                0x00,
                0x01,
                0x02,
                0x03,
                0x04,
                0x05,
                0x06,
                0x07,
                0x08,
                0x09,
                0x0A,
                0x0B,
                0x0C,
                0x0D,
                0x0E,
                0x0F
            )
            val ivSpec = IvParameterSpec(zeroIv)

            // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte message gives 16 bytes
            // of ciphertext, which encode to 24 Base64 characters.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

            var messageBytes: ByteArray
            messageBytes = message.toByteArray(Charset.forName("utf-8"))
            return Base64.encodeToString(
                    cipher.doFinal(messageBytes, 0, messageBytes.size),
                    Base64.NO_WRAP
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reverses encryptWithAES. Malformed Base64, a wrong key or bad padding ends in the catch and
     * a null return, which the response converter treats as not encrypted.
     */
    fun decryptWithAES(key: String, message: String): String? {
        if (DebugConfig.DEBUG) Log.v(TAG, "decryptWithAES() called  with: message = [$message]")

        try {
            val keyBytes = key.toByteArray(Charset.forName("utf-8"))
            val keyData = MessageDigest.getInstance("MD5").digest(keyBytes)

            val keySpec = SecretKeySpec(keyData, "AES")

            val zeroIv = byteArrayOf(
                0x00,
                0x01,
                0x02,
                0x03,
                0x04,
                0x05,
                0x06,
                0x07,
                0x08,
                0x09,
                0x0A,
                0x0B,
                0x0C,
                0x0D,
                0x0E,
                0x0F
            )
            val ivSpec = IvParameterSpec(zeroIv)

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            val messageData = Base64.decode(message, Base64.NO_WRAP)
            if (DebugConfig.DEBUG) Log.v(TAG, "decryptWithAES: messageData = " + Arrays.toString(messageData))
            if (DebugConfig.DEBUG) Log.v(TAG, "decryptWithAES: messageData = " + String(
                    messageData,
                    Charset.forName("UTF-8")
            ))
            val result = cipher.doFinal(messageData, 0, messageData.size)
            if (DebugConfig.DEBUG) Log.v(TAG, "decryptWithAES: result = " + Arrays.toString(result))
            if (DebugConfig.DEBUG) Log.d(TAG, "decryptWithAES: result = " + String(
                    result,
                    Charset.forName("UTF-8")
            ))

            return String(result, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun decryptWithKey(key: String): String? {
        return null
    }

    /**
     * Base64-decodes the key and scatters its first 16 characters, so the character at position i
     * lands at position charIndex[i]; position 0 goes to 12 and position 1 goes to 13. Fewer than
     * 16 decoded characters throws an index error, characters past the sixteenth are dropped, and
     * bad Base64 throws, with none of this caught here.
     */
    fun getRandomString(key: String): String? {
        var key = key
        key = String(Base64.decode(key, Base64.NO_WRAP))
        val chars = key.toCharArray()
        val charIndex = arrayOf(12, 13, 11, 14, 5, 10, 4, 9, 8, 2, 6, 7, 3, 1, 0, 15)
        val destChars = CharArray(16)
        for (i in charIndex.indices) {
            destChars[charIndex[i]] = chars[i]
        }
        return String(destChars)
    }
}
