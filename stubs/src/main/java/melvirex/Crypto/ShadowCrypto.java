// Stand-in for the maker's native library libvikcrypto behind melvirex.Crypto.Crypto (can't be had here):
// a Robolectric shadow of its native methods. The string encryptions give a digest of the string (own code,
// opaque to the server stand-in); the licence natives CheckDek and DecryptStrForDek pass nothing.
package melvirex.Crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "melvirex.Crypto.Crypto")
public class ShadowCrypto {

	@Implementation
	public static String DynamicStrEncrypt(String pStr, short dEnlen) {
		return digest(pStr + ":" + dEnlen);
	}

	@Implementation
	public static String StrReversibleEncrypt(String pStr) {
		return digest(pStr);
	}

	@Implementation
	public static String StrEncrypt(String pStr) {
		return digest(pStr);
	}

	/** No DEK is decrypted here. */
	@Implementation
	public static String DecryptStrForDek(String pStr, String pKey) {
		return "";
	}

	/** No DEK passes: an empty answer is what the library gives for a DEK it does not accept. */
	@Implementation
	public static String CheckDek(String pKey, String str_) {
		return "";
	}

	private static String digest(String s) {
		if (s == null) s = "";
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
