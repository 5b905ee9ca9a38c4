// Stand-in for the LeadBolt ad SDK: no decryption is written here.
package com.privenia;

public class AdEncryption {

	/** The SDK's hidden strings stay hidden: the text is given back unchanged. */
	public static String decryptString(String text) {
		return text;
	}
}
