package kd.bos.dataentity.utils;

// 替身：主机平台的数组工具，转交 commons-lang3
public class ArrayUtils {
	public static boolean isEmpty(Object[] array) {
		return org.apache.commons.lang3.ArrayUtils.isEmpty(array);
	}
}
