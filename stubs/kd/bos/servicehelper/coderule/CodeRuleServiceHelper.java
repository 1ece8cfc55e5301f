package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

// 替身：主机平台的编码规则，每个实体一个流水号
public class CodeRuleServiceHelper {
	private static final Map<String, AtomicLong> SEQUENCES = new ConcurrentHashMap<>();

	public static String getNumber(String entityNumber, DynamicObject object, String org) {
		return String.valueOf(SEQUENCES.computeIfAbsent(entityNumber, key -> new AtomicLong()).incrementAndGet());
	}
}
