package kd.bos.dataentity.utils;

// 替身：主机平台的字符串工具，转交 commons-lang3
public class StringUtils {
	public static boolean isNotBlank(CharSequence text) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(text);
	}

	public static boolean isEmpty(CharSequence text) {
		return org.apache.commons.lang3.StringUtils.isEmpty(text);
	}

	public static boolean equals(CharSequence a, CharSequence b) {
		return org.apache.commons.lang3.StringUtils.equals(a, b);
	}
}
