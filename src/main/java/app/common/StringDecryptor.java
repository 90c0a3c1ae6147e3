/*
 * Decrypts Base64-encoded strings with ARCFOUR in two stages. A fixed base key first decrypts an
 * embedded Base64 blob, and the bytes that come out become the key for decrypting the caller's
 * input.
 */
package app.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class StringDecryptor 
{
    static String algorithm = "ARCFOUR";
    static String key = "S8007ItoT1DaGPTZ";

    public static String decrypt(String encryptedString)
    {
        String result = "";
        try
        {
            // The real key is stored encrypted with the base key
            Cipher cipher = Cipher.getInstance(algorithm);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // The cipher is re-initialised with the derived key before the second doFinal, so the
            // same Cipher object serves both stages.
            byte[] decodedBytes = cipher.doFinal(android.util.Base64.decode("EfCihpwqJuIZuBxVZe2CiA==", android.util.Base64.DEFAULT));

            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decodedBytes, algorithm));
            decodedBytes = cipher.doFinal(android.util.Base64.decode(encryptedString, android.util.Base64.DEFAULT));

            // The bytes are turned into text with the platform default charset.
            result = new String(decodedBytes);
        }
        catch (Exception ignored) { }
        return result;
    }
}
