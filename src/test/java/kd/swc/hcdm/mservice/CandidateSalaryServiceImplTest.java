/*
 * Exercises CandidateSalaryServiceImpl through its interface. Each test uses its own offer id and
 * code, so bills stored by other tests do not match its filters. setUp puts user 7 and org 9 into
 * RequestContext, and the tests then expect these as creator and org. tearDown clears the salary
 * adjustment org permission property, so a restriction set by one test does not carry over to the
 * next. Stored bills are read back by offerid, and encrypted amounts are compared with values made
 * by the same AES call and key property.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static kd.swc.hcdm.mservice.CandidateSalaryExample.bill;
import static kd.swc.hcdm.mservice.CandidateSalaryExample.item;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.orm.query.QFilter;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

class CandidateSalaryServiceImplTest {
	/**
	 * This is the no-permission message the service is expected to return for the salary
	 * adjustment org data rule.
	 */
	private static final String NO_RIGHT = "您没有“薪酬定薪>定薪”数据规则权限，请联系管理员。";

	private final ICandidateSalaryService service = new CandidateSalaryServiceImpl();

	@BeforeEach
	void setUp() {
		RequestContext.get().setCurrUserId(7L);
		RequestContext.get().setOrgId(9L);
	}

	@AfterEach
	void tearDown() {
		System.clearProperty("swc.perm.salaryadjorg");
	}

	/**
	 * Loads every stored hcdm_candidatebill whose offerid equals offerId; an offer with no bill
	 * gives an empty array.
	 */
	private static DynamicObject[] bills(long offerId) {
		return new SWCDataServiceHelper("hcdm_candidatebill").loadDynamicObjectArray(new QFilter[] {new QFilter("offerid", "=", offerId)});
	}

	/**
	 * Encrypts with 128-bit AES and the key held in swc.hcdm.aeskey. The service's currency field
	 * is expected to equal this value for the formatted text, so no ciphertext has to be written
	 * into the test.
	 */
	private static String encrypted(String text) {
		return EncrypterFactory.getAesEncrypter().encrypt(text, System.getProperty("swc.hcdm.aeskey"), 128);
	}

	@Test
	void addCandidateSalaryStoresNewDraftBill() {
		// The stored bill is expected to have draft status A, org 9 and creator 7 from setUp, and
		// a non-null bill number.
		assertEquals(true, service.addCandidateSalary(Arrays.asList(bill("ADD", 1L))).get("success"));
		DynamicObject stored = bills(1L)[0];
		assertEquals("A", stored.get("billstatus"));
		assertEquals(9L, stored.get("org"));
		assertEquals(7L, stored.get("creator"));
		assertNotEquals(null, stored.get("billno"));
	}

	@Test
	void queryByOfferGivesEncryptedAmountOfEachItem() {
		service.addCandidateSalary(Arrays.asList(bill("QUERY", 2L)));
		// Both items are asked for, and the rows are expected in entry order with item 11 first.
		// Each amount is formatted with the currency name, number and sign, a thousands separator
		// and two decimals before encryption: 8000.56 gives 8,000.56 and 1500 gives 1,500.00.
		Map<String, Object> result = service.queryCandidateSalaryByOffer("QUERY", Arrays.asList(11L, 12L));
		List<?> data = (List<?>) result.get("data");
		assertEquals(2, data.size());
		assertEquals(11L, ((Map<?, ?>) data.get(0)).get("salarystditemoffid"));
		assertEquals(encrypted("Yuan CNY \u00a58,000.56"), ((Map<?, ?>) data.get(0)).get("currency"));
		assertEquals(encrypted("Yuan CNY \u00a51,500.00"), ((Map<?, ?>) data.get(1)).get("currency"));
	}

	@Test
	void queryByOfferIdGivesOnlyAskedItemsAndNothingForUnknownOffer() {
		service.addCandidateSalary(Arrays.asList(bill("QUERYID", 3L)));
		// Only item 12 is asked for, so the row for item 11 must be left out.
		List<?> data = (List<?>) service.queryCandidateSalaryByOfferId(3L, Arrays.asList(12L)).get("data");
		assertEquals(1, data.size());
		assertEquals(12L, ((Map<?, ?>) data.get(0)).get("salarystditemoffid"));
		// A negative offer id has no bill, and the expected result is still success with an empty
		// data list rather than an error.
		Map<String, Object> unknown = service.queryCandidateSalaryByOfferId(-3L, Arrays.asList(11L));
		assertEquals(true, unknown.get("success"));
		assertEquals(Collections.emptyList(), unknown.get("data"));
	}

	@Test
	void saveCandidateSalaryAddsThenUpdatesTheOfferBill() {
		// submit first adds the bill. The later save with the same offerid is expected to update
		// that bill rather than add a second one, and its entries are expected to become only the
		// single 9000 row.
		Map<String, Object> data = bill("SAVE", 4L);
		data.put("operation", "submit");
		assertEquals(true, service.saveCandidateSalary(data).get("success"));
		data.put("operation", "save");
		data.put("entryentityoffer", Arrays.asList(item(11L, "9000")));
		assertEquals(true, service.saveCandidateSalary(data).get("success"));
		DynamicObject[] stored = bills(4L);
		assertEquals(1, stored.length);
		assertEquals(1, stored[0].getDynamicObjectCollection("entryentityoffer").size());
	}

	@Test
	void saveCandidateSalaryRefusesIncompleteOrForbiddenData() {
		Map<String, Object> data = bill("REFUSED", 5L);
		// The refusals are checked in order: offerid missing, then operation missing, then
		// operation not allowed, then permission. Each step fixes only the previous fault, so the
		// next message can show.
		data.remove("offerid");
		assertEquals("offerid is empty", service.saveCandidateSalary(data).get("message"));
		data.put("offerid", 5L);
		assertEquals("operation is empty", service.saveCandidateSalary(data).get("message"));
		data.put("operation", "audit");
		assertEquals("operation is error", service.saveCandidateSalary(data).get("message"));
		data.put("operation", "save");
		// The bill names org 2 while the permission property allows only org 1. The save must
		// therefore fail with NO_RIGHT and store no bill for offer 5.
		data.put("salaryadjorg", 2L);
		System.setProperty("swc.perm.salaryadjorg", "1");
		Map<String, Object> result = service.saveCandidateSalary(data);
		assertEquals(false, result.get("success"));
		assertEquals(NO_RIGHT, result.get("message"));
		assertEquals(0, bills(5L).length);
	}

	@Test
	void checkPermissionFollowsTheBillsSalaryAdjustmentOrg() {
		// No bill exists for this offer, and no permission property is set, so the check passes.
		assertEquals(true, service.checkPermissionOfCandidateSalaryByOfferId(-6L).get("success"));
		Map<String, Object> data = bill("PERM", 6L);
		data.put("salaryadjorg", 2L);
		service.addCandidateSalary(Arrays.asList(data));
		// With the property unset, org 2 passes. The list 1,3 leaves out 2, so the check fails,
		// and the list 2 alone passes again.
		assertEquals(true, service.checkPermissionOfCandidateSalaryByOfferId(6L).get("success"));
		System.setProperty("swc.perm.salaryadjorg", "1,3");
		assertEquals(NO_RIGHT, service.checkPermissionOfCandidateSalaryByOfferId(6L).get("message"));
		System.setProperty("swc.perm.salaryadjorg", "2");
		assertEquals(true, service.checkPermissionOfCandidateSalaryByOfferId(6L).get("success"));
	}

	@Test
	void generateFullCandSetSalApplCompletesEachPushedObject() {
		// One application has no billno and the other has its own number, OWN. The test checks
		// that only the empty one gets a new number, while the fixed fields are still filled in.
		DynamicObject pushed = new DynamicObject("hcdm_candsetsalappl");
		DynamicObject numbered = new DynamicObject("hcdm_candsetsalappl");
		numbered.set("billno", "OWN");
		Map<Long, DynamicObject> origin = new HashMap<>();
		origin.put(1L, pushed);
		origin.put(2L, numbered);
		Map<Long, DynamicObject> result = service.generateFullCandSetSalAppl(origin);
		assertNotEquals(null, result.get(1L).get("billno"));
		assertEquals("OWN", result.get(2L).get("billno"));
		assertEquals("A", result.get(1L).get("billstatus"));
		assertEquals(9L, result.get(2L).get("org"));
		assertEquals(7L, result.get(2L).get("creator"));
	}
}
