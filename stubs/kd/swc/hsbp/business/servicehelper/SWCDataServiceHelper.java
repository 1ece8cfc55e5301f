package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;

// 替身：薪酬基础平台的数据服务，读进程内存里保存的对象
public class SWCDataServiceHelper {
	private final String entityNumber;

	public SWCDataServiceHelper(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public DynamicObject generateEmptyDynamicObject() {
		return new DynamicObject(entityNumber);
	}

	public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
		return stored().filter(object -> matches(new DynamicObject(object), filters)).toArray(DynamicObject[]::new);
	}

	/** 字段全部返回；经分录的条件只留满足的行 */
	public DynamicObject queryOne(String fields, QFilter[] filters) {
		// In this stub fields is ignored, while the platform's queryOne loads only the listed
		// fields.
		return stored().map(DynamicObject::new).filter(object -> matches(object, filters)).findFirst().orElse(null);
	}

	private Stream<DynamicObject> stored() {
		return OperationServiceImpl.STORE.getOrDefault(entityNumber, Collections.emptyMap()).values().stream();
	}

	private static boolean matches(DynamicObject object, QFilter[] filters) {
		return Arrays.stream(filters).allMatch(filter -> filter.apply(object));
	}
}
