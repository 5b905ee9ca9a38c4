/*
 * Static helpers for the ad code: saving a SharedPreferences editor, escaping strings to hex,
 * reading a stream into text and reading a string from a Bundle. The apply method is looked up
 * once by reflection when the class loads. apply invokes it when it was found. It falls back to
 * commit when the method is missing or when invoking it throws.
 */
package com.privenia;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class AdUtils {

	private final static String charsetName = "ISO-8859-1";

	private final static Method applyMethod = findApplyMethod();

	public static void apply(SharedPreferences.Editor editor) {

		if (applyMethod != null) {

			try {

				applyMethod.invoke(editor);

				return;

			} catch (Exception e) {

			}

		}

		editor.commit();

	}

	private static Method findApplyMethod() {

		Method applyMethod = null;

		try {

			Class cls = SharedPreferences.Editor.class;

			applyMethod = cls.getMethod(AdRequest.decodeString(""));

		} catch (NoSuchMethodException unused) {

		}

		return applyMethod;

	}
	
	public static String byteToHex(byte b) {

		char[] tempArr = new char[2];

		char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		// Takes the upper nibble and then the lower one. Masking with 0x0F after the shift keeps
		// negative bytes in range, so the byte 0xE9 gives "e9".
		tempArr[0] = hexDigit[(b >> 4) & 0x0F];

		tempArr[1] = hexDigit[b & 0x0F];

		String s = new String(tempArr);

		return s;

	}

	public static String convert(String utf8) {

		String out = null;

		try {

			byte[] buff = utf8.getBytes();
			
			StringBuffer target = new StringBuffer();
			
			for (byte b : buff) {

				// Bytes with the high bit set, from the default-charset encoding, are written as a
				// decoded prefix plus two hex digits. All other bytes are kept as characters.
				if ((b & 0x80) > 0) {

					target.append(AdRequest.decodeString("") + byteToHex(b));

				} else {

					target.append((char) b);

				}

			}

			out = target.toString();

			out = new String(out.getBytes(), charsetName);

		} catch (Exception e) {

		}

		// Null if any step throws, including when the input is null.
		return out;

	}
	
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);

		StringBuilder sb = new StringBuilder();
		
		String line = null;
		
		try {

			while ((line = reader.readLine()) != null) {

				// readLine strips line endings, so a decoded separator is appended after each
				// line, including the last one.
				sb.append(line + AdController.decodeText(""));
			
			}
		
		} catch (IOException e) {

			AdLog.printStackTrace("LBAdController", e);
		
		} finally {
		
			try {
			
				is.close();

			} catch (IOException e) {

				AdLog.printStackTrace("LBAdController", e);

			}

		}

		return sb.toString();

	}

	public static String getData(String key, Bundle data) {

		return data.getString(key);

	} 

}
