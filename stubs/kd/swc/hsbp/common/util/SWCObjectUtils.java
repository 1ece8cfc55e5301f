package kd.swc.hsbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

// 替身：薪酬基础平台的对象工具，转交 commons-lang3
public class SWCObjectUtils {
	public static boolean isEmpty(Object object) {
		return ObjectUtils.isEmpty(object);
	}
}
