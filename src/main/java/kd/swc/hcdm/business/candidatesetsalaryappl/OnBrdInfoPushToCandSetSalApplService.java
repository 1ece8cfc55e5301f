/*
 * Completes each pushed candidate salary application in place and returns the same objects under
 * the same keys, without saving them. A number is requested from the code rule only when billno is
 * empty. Status, org, creator and create time are overwritten on every object, and org and creator
 * come from RequestContext.
 */
package kd.swc.hcdm.business.candidatesetsalaryappl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;

public class OnBrdInfoPushToCandSetSalApplService {
	/**
	 * 入职信息下推：补全为新的候选人定薪申请单，不保存
	 */
	public static Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
		Map<Long, DynamicObject> result = new HashMap<>(originDynamicObjectMap.size());
		originDynamicObjectMap.forEach((key, appl) -> {
			/* 单据编号 */
			if (StringUtils.isEmpty(appl.getString("billno"))) {
				appl.set("billno", CodeRuleServiceHelper.getNumber("hcdm_candsetsalappl", appl, null));
			}
			/* 审核状态为暂存 */
			appl.set("billstatus", "A");
			appl.set("org", RequestContext.get().getOrgId());
			appl.set("creator", RequestContext.get().getCurrUserId());
			appl.set("createtime", new Date());
			result.put(key, appl);
		});
		return result;
	}
}
