package kd.swc.hsbp.common.util;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

// 替身：薪酬基础平台的列表工具，转交 commons-collections4
public class SWCListUtils {
	public static boolean isEmpty(List<?> list) {
		return CollectionUtils.isEmpty(list);
	}
}
