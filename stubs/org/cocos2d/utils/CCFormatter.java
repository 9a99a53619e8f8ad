// Stand-in for cocos2d-android's CCFormatter: String.format without the locale's digits.
package org.cocos2d.utils;

import java.util.Locale;

public class CCFormatter {
	public static String format(String format, Object... args) {
		return String.format(Locale.US, format, args);
	}
}
