package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

// 替身：主机平台的实体数据对象，按属性名保存值
public class DynamicObject {
	private final String entityName;

	private final Map<String, Object> values = new LinkedHashMap<>();

	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	/** 复制一份，属性值共用 */
	public DynamicObject(DynamicObject source) {
		this(source.entityName);
		values.putAll(source.values);
	}

	public String getEntityName() {
		return entityName;
	}

	/** 带点的属性名逐级取引用对象的值；引用只存id时 .id 取该id */
	public Object get(String name) {
		int dot = name.indexOf('.');
		if (dot < 0) {
			return values.get(name);
		}
		Object ref = values.get(name.substring(0, dot));
		String rest = name.substring(dot + 1);
		if (ref instanceof DynamicObject) {
			return ((DynamicObject) ref).get(rest);
		}
		return "id".equals(rest) ? ref : null;
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		return getBigDecimal(name).longValue();
	}

	public int getInt(String name) {
		return getBigDecimal(name).intValue();
	}

	public BigDecimal getBigDecimal(String name) {
		Object value = get(name);
		if (value == null) {
			return BigDecimal.ZERO;
		}
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
	}

	@Override
	public String toString() {
		return entityName + values;
	}
}
