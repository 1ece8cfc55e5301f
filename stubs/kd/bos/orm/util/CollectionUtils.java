package kd.bos.orm.util;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

// 替身：主机平台的集合工具，转交 commons-collections4
public class CollectionUtils {
	public static boolean isEmpty(Map<?, ?> map) {
		return MapUtils.isEmpty(map);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return org.apache.commons.collections4.CollectionUtils.isEmpty(collection);
	}
}
