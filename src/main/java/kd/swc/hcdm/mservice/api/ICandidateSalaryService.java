/*
 * Declares the candidate salary operations: adding and saving offer bills given as maps, querying
 * their item amounts by offer code or offer id, checking permission by offer id, and completing
 * pushed applications.
 */
package kd.swc.hcdm.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 候选人定薪服务
 */
public interface ICandidateSalaryService {
	/**
	 * The test class passes the standard item ids to return in list.
	 */
	Map<String, Object> queryCandidateSalaryByOffer(String offerCode, List<Long> list);

	Map<String, Object> addCandidateSalary(List<Map<String, Object>> list);

	Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap);

	Map<String, Object> queryCandidateSalaryByOfferId(Long offerId, List<Long> list);

	Map<String, Object> checkPermissionOfCandidateSalaryByOfferId(Long offerId);

	Map<String, Object> saveCandidateSalary(Map<String, Object> data);
}
