package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

// 替身：薪酬基础平台的权限服务，可用id取自系统属性，未设时不限
public class SWCPermissionServiceHelper {
	public static Set<Long> getSalayStructureSetByPermItem(String appId, String entityNumber, String permItemId) {
		return ids("swc.perm.salarystructure");
	}

	public static Set<Long> getPayrollCdmSetByPermItem(String appId, String entityNumber, String permItemId) {
		return ids("swc.perm.salaryadjorg");
	}

	private static Set<Long> ids(String property) {
		String value = System.getProperty(property);
		return value == null ? null : Arrays.stream(value.split(",")).filter(StringUtils::isNotBlank)
			.map(id -> Long.valueOf(id.trim())).collect(Collectors.toSet());
	}
}
