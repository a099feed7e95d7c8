/*
 * Holds a single static string-length helper.
 */
package com.dorbevia.app.tools;

public class Tools {
	/**
	 * 获取字符长度,ASCII 数字串长度1 汉字长度2
	 */
	public static int getLen(String dest) {
		int len = 0;
		for (int i = 0; i < dest.length(); i++) {
			char ch = dest.charAt(i);
			// Example: "ab中" gives 1 + 1 + 2 = 4.
			if (ch < 128) {
				len++;
			} else {
				len += 2;
			}
		}
		return len;
	}
}
