/*
 * Copies a nested map into a DynamicObject recursively. A map value becomes a child object and a
 * list value becomes a collection of row objects, each named after its key; any other value is set
 * as it is.
 */
package kd.swc.hcdm.business.helper;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class DynamicObjectValueHelper {
	/**
	 * 按 map 填充字段：嵌套 map 为引用对象，map 列表为同名分录
	 */
	@SuppressWarnings("unchecked")
	public static void fillDynmicObjectByMap(DynamicObject dynamicObject, Map<String, Object> data) {
		data.forEach((key, value) -> {
			if (value instanceof Map) {
				// The child is named after its key, so the key currency gives an object of entity
				// currency.
				DynamicObject ref = new DynamicObject(key);
				fillDynmicObjectByMap(ref, (Map<String, Object>) value);
				dynamicObject.set(key, ref);
			} else if (value instanceof List) {
				// Every list element must be a Map, or the cast fails with ClassCastException. An
				// empty list still sets an empty collection.
				DynamicObjectCollection rows = new DynamicObjectCollection();
				((List<Map<String, Object>>) value).forEach(rowData -> {
					DynamicObject row = new DynamicObject(key);
					fillDynmicObjectByMap(row, rowData);
					rows.add(row);
				});
				dynamicObject.set(key, rows);
			} else {
				dynamicObject.set(key, value);
			}
		});
	}
}
