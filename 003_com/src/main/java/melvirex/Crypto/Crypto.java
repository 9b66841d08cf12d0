/*
 * Declares native string encryption and decryption entry points implemented in the vikcrypto
 * library, which is loaded once when the class is initialized. If loading fails the error is
 * printed and the class still initializes, so any later native call throws UnsatisfiedLinkError.
 */
package melvirex.Crypto;

import melvirex.Core.Logger2;

public class Crypto {
	public native static String DynamicStrEncrypt(String pStr, short dEnlen);
	public native static String StrReversibleEncrypt(String pStr);
	public native static String StrEncrypt(String pStr);
	
	public native static String DecryptStrForDek(String pStr, String pKey);
	public native static String CheckDek(String pKey, String str_);
	
	static {
		// 加载动态链接库  
        try {  
            // On Android the name resolves to libvikcrypto.so.
            System.loadLibrary("vikcrypto");  
        } catch (UnsatisfiedLinkError ULE) {
        	// 加载动态链接库错误时，打印错误信息  
        	Logger2.log(Crypto.class, "Can not load libvikcrypto.so!");
        	Logger2.printError(ULE);
        }  
	}	
}
