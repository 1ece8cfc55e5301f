/*
 * Runs each ICandidateSalaryService operation once against CandidateSalaryServiceImpl and prints
 * every result, after putting a user and an organisation into RequestContext and making sure the
 * AES key property has a value. bill and item build the nested map shape the service takes: a
 * currency map, plus a list of rows under entryentityoffer, each row with a standard item id and a
 * BigDecimal amount. The test class reuses both builders. Every later call uses the same offer
 * code OFFER-001 or offer id 1001 as the bill added first.
 */
package kd.swc.hcdm.mservice;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;

/**
 * 示例：代宿主设置请求上下文，逐一调用候选人定薪服务并打印结果
 */
public class CandidateSalaryExample {
	public static void main(String[] args) {
		// 宿主配置的答复加密密钥，未用 -D 指定时取示例值
		System.getProperties().putIfAbsent("swc.hcdm.aeskey", "AES_KEY_16_CHARS");
		// The test class expects bills created by the service to carry these two ids as creator
		// and org.
		RequestContext.get().setCurrUserId(100L);
		RequestContext.get().setOrgId(200L);
		ICandidateSalaryService service = new CandidateSalaryServiceImpl();

		Map<String, Object> bill = bill("OFFER-001", 1001L);
		System.out.println("addCandidateSalary: " + service.addCandidateSalary(Arrays.asList(bill)));

		// This copy lets operation and salaryadjorg be added without changing the map already
		// passed to addCandidateSalary. The copy is shallow, so the currency map and the item list
		// are shared with bill.
		Map<String, Object> data = new HashMap<>(bill);
		// The test class shows submit and save as accepted operations, while audit is refused with
		// "operation is error".
		data.put("operation", "submit");
		data.put("salaryadjorg", 300L);
		System.out.println("saveCandidateSalary: " + service.saveCandidateSalary(data));

		// Items 11 and 12 are the two rows that bill puts on the offer.
		List<Long> items = Arrays.asList(11L, 12L);
		System.out.println("queryCandidateSalaryByOffer: " + service.queryCandidateSalaryByOffer("OFFER-001", items));
		System.out.println("queryCandidateSalaryByOfferId: " + service.queryCandidateSalaryByOfferId(1001L, items));
		System.out.println("checkPermissionOfCandidateSalaryByOfferId: " + service.checkPermissionOfCandidateSalaryByOfferId(1001L));

		// This pushed application has no billno, which is the case in which
		// OnBrdInfoPushToCandSetSalApplService asks the code rule for a number.
		DynamicObject pushed = new DynamicObject("hcdm_candsetsalappl");
		pushed.set("offerid", 1001L);
		Map<Long, DynamicObject> pushedMap = new HashMap<>();
		pushedMap.put(1001L, pushed);
		System.out.println("generateFullCandSetSalAppl: " + service.generateFullCandSetSalAppl(pushedMap));
	}

	/** 候选人单：offer编码、offerId、币别和两个标准项目 */
	static Map<String, Object> bill(String offerCode, long offerId) {
		// The test expects amounts to be formatted from this currency with two decimals, taken
		// from amtprecision. For example, 8000.56 becomes Yuan CNY ¥8,000.56 and 1500 becomes
		// ¥1,500.00.
		Map<String, Object> currency = new HashMap<>();
		currency.put("name", "Yuan");
		currency.put("number", "CNY");
		currency.put("sign", "\u00a5");
		currency.put("amtprecision", 2);
		Map<String, Object> bill = new HashMap<>();
		bill.put("offercode", offerCode);
		bill.put("offerid", offerId);
		bill.put("currency", currency);
		bill.put("entryentityoffer", Arrays.asList(item(11L, "8000.56"), item(12L, "1500")));
		return bill;
	}

	/**
	 * The amount goes through new BigDecimal(String), so "1500" keeps scale 0 and "8000.56" keeps
	 * scale 2. A malformed string throws NumberFormatException.
	 */
	static Map<String, Object> item(long standardItemId, String amount) {
		Map<String, Object> row = new HashMap<>();
		row.put("standarditemoffer", standardItemId);
		row.put("confirmedamountoffer", new BigDecimal(amount));
		return row;
	}
}
