package kd.bos.service.operation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

// 替身：主机平台的操作服务，数据存于进程内存
public class OperationServiceImpl {
	/** 实体编码 -> (id -> 对象) */
	public static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

	private static final AtomicLong ID = new AtomicLong();

	/** save 按实体保存对象，无 id 时分配新 id；其他操作不保存 */
	public OperationResult localInvokeOperation(String key, DynamicObject[] objects, OperateOption option) {
		OperationResult result = new OperationResult();
		if ("save".equals(key)) {
			for (DynamicObject object : objects) {
				if (object.getLong("id") == 0) {
					object.set("id", ID.incrementAndGet());
				}
				STORE.computeIfAbsent(object.getEntityName(), name -> new LinkedHashMap<>()).put(object.getLong("id"), object);
			}
			result.setBillCount(objects.length);
		}
		// The result is always success here, unlike the platform's service, whose operations can
		// fail validation.
		result.setSuccess(true);
		return result;
	}
}
