/*
 * Exposes candidate salary data to other services, with each public entry point returning a map
 * keyed by SUCCESS plus either DATA or MESSAGE rather than throwing. The two query methods load
 * one candidate bill by offer code or offer id and turn each offer entry row into an item id plus
 * an AES-encrypted display string of currency name, number and formatted amount.
 * addCandidateSalary and saveCandidateSalary fill bill objects through dealData and run the
 * platform save operation with data-permission checks switched off. Permission is instead checked
 * beforehand by checkCandidateDataPermission against the decision-pool entity's allowed salary
 * structures and adjustment orgs.
 */
package kd.swc.hcdm.mservice;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.entity.format.CurrencyFormatObject;
import kd.bos.entity.format.FormatFactory;
import kd.bos.entity.format.FormatObject;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.format.IFormat;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.swc.hcdm.business.candidatesetsalaryappl.OnBrdInfoPushToCandSetSalApplService;
import kd.swc.hcdm.business.helper.DynamicObjectValueHelper;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCObjectUtils;

import org.apache.commons.collections4.MapUtils;

public class CandidateSalaryServiceImpl implements ICandidateSalaryService {
	private static Log logger = LogFactory.getLog(CandidateSalaryServiceImpl.class);

	public static final String SQL_HOLDER = "?";

	/**
	 * SUCCESS, MESSAGE and DATA are the keys of every map returned here; callers read SUCCESS
	 * first and then DATA on success or MESSAGE on failure.
	 */
	public static final String SUCCESS = "success";

	public static final String MESSAGE = "message";

	public static final String DATA = "data";
	// 答复加密密钥取自宿主配置，不写在源码中
	public static final String AESKEY = System.getProperty("swc.hcdm.aeskey");
	/**
	 * Separates currency name, currency number and formatted amount in the text that gets
	 * encrypted.
	 */
	public static final char SPACE = ' ';

	@Override
	public Map<String, Object> queryCandidateSalaryByOffer(String offerCode, List<Long> list) {
		// Capacity 3 matches the most keys a result map gets: SUCCESS, MESSAGE and DATA.
		Map<String, Object> resultMap = new HashMap<>(3);
		List<Map<String, Object>> result = new ArrayList<>();
		try {
			// 通过offerCode和标准项目Id获取标准项目和确认项的对应值
			SWCDataServiceHelper csh =
				new SWCDataServiceHelper("hcdm_candidatebill");
			QFilter qFilter = new QFilter("offercode", "=", offerCode);
			// Narrows the bill search to bills whose offer entries reference one of the given
			// standard item ids; a null list throws here and is reported by the catch as SUCCESS
			// false.
			qFilter.and(new QFilter("entryentityoffer.standarditemoffer.id", "in", list.toArray()));
			// queryOne yields a single bill, so only one bill's entries feed the result even if
			// the filter matches several.
			DynamicObject candiDatEntObj = csh
				.queryOne(
					"id, currency,currency.number, entryentityoffer, entryentityoffer.standarditemoffer, "
						+ "entryentityoffer.standarditemoffer.id, entryentityoffer.confirmedamountoffer",
					new QFilter[] {qFilter});
			if (!SWCObjectUtils.isEmpty(candiDatEntObj)) {
				DynamicObjectCollection entryEntityOffer = candiDatEntObj.getDynamicObjectCollection("entryentityoffer");
				DynamicObject currency = candiDatEntObj.getDynamicObject("currency");
				// Builds one result map per loaded entry row, keyed by "salarystditemoffid".
				entryEntityOffer.forEach(object -> {
					StringBuilder sb = new StringBuilder();
					Map<String, Object> map = new HashMap<>();
					map.put("salarystditemoffid", object.getLong("standarditemoffer.id"));
					// 保留币别精度位数
					if (!SWCObjectUtils.isEmpty(currency)) {
						BigDecimal amount = object.getBigDecimal("confirmedamountoffer");
						int amtprecision = currency.getInt("amtprecision");
						// Rounds to the currency's precision with half-down, e.g. precision 2
						// turns 12.345 into 12.34 but 12.346 into 12.35.
						amount = amount.setScale(amtprecision, BigDecimal.ROUND_HALF_DOWN);
						// 拼装要显示的币别和金额
						sb.append(currency.get("name")).append(SPACE).append(currency.get("number")).append(SPACE);
						sb.append(this.formatAmount(amount, currency));
					}

					// aes加密
					map.put("currency", EncrypterFactory.getAesEncrypter().encrypt(sb.toString(), AESKEY, 128));
					result.add(map);
				});
			}
			// Reached also when no bill matched, giving SUCCESS true with an empty DATA list.
			resultMap.put(SUCCESS, Boolean.TRUE);
			resultMap.put(DATA, result);
		} catch (Exception ex) {
			resultMap.put(SUCCESS, Boolean.FALSE);
			resultMap.put(MESSAGE, ex.getMessage());
		}
		return resultMap;
	}

	/**
	 * Formats an amount with the current user's currency format when one exists, otherwise with a
	 * fixed yuan sign and two decimals; null amounts give "".
	 */
	private String formatAmount(BigDecimal amount, DynamicObject currency) {
		if (amount == null) {
			return "";
		}
		IFormat format = FormatFactory.get(FormatTypes.Currency);
		FormatObject userFormat = InteServiceHelper.getUserFormat(RequestContext.get().getCurrUserId());
		// All four objects are needed before the user's currency format can be tuned and used; if
		// any is missing the fixed fallback below applies.
		if (format != null && currency != null && userFormat != null && userFormat.getCurrencyFormat() != null) {
			CurrencyFormatObject currencyFormat = userFormat.getCurrencyFormat();
			String currencyNo = currency.getString("number");
			String currencySymbols = currency.getString("sign");
			int amtprecision = currency.getInt("amtprecision");
			// 提供格式化设置，货币类型设置，货币精度设置
			currencyFormat.setCurrencyNumber(currencyNo);
			currencyFormat.setCurrencySymbols(currencySymbols);
			// Sets the currency's precision as the minimum fraction digits, so a precision-2
			// amount such as 5 shows as 5.00 rather than 5.
			currencyFormat.setMinimumFractionDigits(amtprecision);

			return format.getFormat(userFormat).format(amount);
		} else {
			// 无用户格式时按人民币符号和两位小数显示
			return "\u00a5" + new DecimalFormat(this.decimalFormat(2)).format(amount);
		}
	}

	/**
	 * 生成带千分位分组及指定小数位数的格式串
	 */
	private String decimalFormat(int amtprecision) {
		// Grouping pattern used alone when precision is zero or negative, e.g. decimalFormat(0)
		// gives "###,###,###".
		String userNumGroupFormat = "###,###,###";
		if (amtprecision <= 0) {
			return userNumGroupFormat;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(userNumGroupFormat).append(".");
		// Appends one '0' per decimal place, so decimalFormat(2) gives "###,###,###.00".
		for (int i = 0; i < amtprecision; i++) {
			sb.append('0');
		}
		return sb.toString();
	}

	@Override
	public Map<String, Object> addCandidateSalary(List<Map<String, Object>> list) {
		Map<String, Object> resultMap = new HashMap<>(3);
		try {
			// A null or empty list skips all work and returns an empty map with no SUCCESS key.
			if (!SWCListUtils.isEmpty(list)) {
				SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candidatebill");
				List<DynamicObject> emptyCandidates = new ArrayList<>(list.size());
				// Each input map becomes a new bill through dealData with isEdit false, so each
				// gets a bill number, org, creator and creation time.
				list.stream().forEach(map -> {
					DynamicObject emptyCandidate = helper.generateEmptyDynamicObject();
					dealData(emptyCandidate, map, false);
					// 添加到集合
					emptyCandidates.add(emptyCandidate);
				});

				OperationServiceImpl opImpl = new OperationServiceImpl();
				OperateOption option = OperateOption.create();
				option.setVariableValue("ishasright", "true");
				option.setVariableValue("skipCheckDataPermission", "true");
				option.setVariableValue("skipCheckSpecialDataPermission", "true");
				// All new bills are saved in one save operation, with the option variables telling
				// the operation to skip right and data-permission checks.
				OperationResult result =
					opImpl.localInvokeOperation("save", emptyCandidates.toArray(new DynamicObject[0]), option);
				// On failure getErrMsg fills SUCCESS false and a MESSAGE joined from the
				// operation's errors.
				if (!result.isSuccess()) {
					this.getErrMsg(resultMap, result);
				} else {
					resultMap.put(SUCCESS, Boolean.TRUE);
				}
			}
		} catch (Exception ex) {
			resultMap.put(SUCCESS, Boolean.FALSE);
			resultMap.put(MESSAGE, ex.getMessage());
		}
		return resultMap;
	}

	/**
	 * Copies the input map onto the bill and applies fixed fields; isEdit false marks a newly
	 * created bill that also needs numbering and creation data.
	 */
	private void dealData(DynamicObject emptyCandidate, Map<String, Object> data, boolean isEdit) {
		/* 按传入数据填充字段 */
		DynamicObjectValueHelper.fillDynmicObjectByMap(emptyCandidate, data);
		if (!isEdit) {
			/* 单据编号 */
			String billNo = CodeRuleServiceHelper.getNumber("hcdm_candidatebill", emptyCandidate, null);
			if (StringUtils.isNotBlank(billNo)) {
				emptyCandidate.set("billno", billNo);
			} else {
				/* 未取到编码时取当前时间戳 */
				emptyCandidate.set("billno", String.valueOf(System.currentTimeMillis() / 1000));
			}
			/* 组织 */
			emptyCandidate.set("org", RequestContext.get().getOrgId());
			/* 创建人 */
			emptyCandidate.set("creator", RequestContext.get().getCurrUserId());
			/* 创建日期 */
			emptyCandidate.set("createtime", new Date());
		}
		/* 审核状态为暂存 */
		emptyCandidate.set("billstatus", "A");
		// "salarytype" wins when present and convertible to Long; otherwise "salarytypenew" is
		// used, and if that is also absent the field is set to null.
		Long salaryType = MapUtils.getLong(data, "salarytype");
		if (salaryType != null) {
			emptyCandidate.set("salarytype", salaryType);
		} else {
			emptyCandidate.set("salarytype", MapUtils.getLong(data, "salarytypenew"));
		}

	}

	@Override
	public Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
		// Delegates entirely to OnBrdInfoPushToCandSetSalApplService with the same map.
		return OnBrdInfoPushToCandSetSalApplService.generateFullCandSetSalAppl(originDynamicObjectMap);
	}

	@Override
	public Map<String, Object> queryCandidateSalaryByOfferId(Long offerId, List<Long> list) {

		Map<String, Object> resultMap = new HashMap<>(3);
		List<Map<String, Object>> result = new ArrayList<>();
		try {
			// 通过offerId和标准项目Id获取标准项目和确认项的对应值
			SWCDataServiceHelper csh =
				new SWCDataServiceHelper("hcdm_candidatebill");
			// Same flow as queryCandidateSalaryByOffer, differing only in filtering by the offer
			// id field instead of the offer code.
			QFilter qFilter = new QFilter("offerid", "=", offerId);
			qFilter.and(new QFilter("entryentityoffer.standarditemoffer.id", "in", list.toArray()));
			DynamicObject candiDatEntObj = csh
				.queryOne(
					"id, currency,currency.number, entryentityoffer, entryentityoffer.standarditemoffer, "
						+ "entryentityoffer.standarditemoffer.id, entryentityoffer.confirmedamountoffer",
					new QFilter[] {qFilter});
			if (!SWCObjectUtils.isEmpty(candiDatEntObj)) {
				DynamicObjectCollection entryEntityOffer = candiDatEntObj.getDynamicObjectCollection("entryentityoffer");
				DynamicObject currency = candiDatEntObj.getDynamicObject("currency");
				entryEntityOffer.forEach(object -> {
					StringBuilder sb = new StringBuilder();
					Map<String, Object> map = new HashMap<>();
					map.put("salarystditemoffid", object.getLong("standarditemoffer.id"));
					// 保留币别精度位数
					if (!SWCObjectUtils.isEmpty(currency)) {
						BigDecimal amount = object.getBigDecimal("confirmedamountoffer");
						int amtprecision = currency.getInt("amtprecision");
						amount = amount.setScale(amtprecision, BigDecimal.ROUND_HALF_DOWN);
						// 拼装要显示的币别和金额
						sb.append(currency.get("name")).append(SPACE).append(currency.get("number")).append(SPACE);
						sb.append(this.formatAmount(amount, currency));
					}

					// aes加密
					map.put("currency", EncrypterFactory.getAesEncrypter().encrypt(sb.toString(), AESKEY, 128));
					result.add(map);
				});
			}
			resultMap.put(SUCCESS, Boolean.TRUE);
			resultMap.put(DATA, result);
		} catch (Exception ex) {
			resultMap.put(SUCCESS, Boolean.FALSE);
			resultMap.put(MESSAGE, ex.getMessage());
		}
		return resultMap;
	}

	/**
	 * 校验【定薪决策池】的【定薪】数据规则权限
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> checkPermissionOfCandidateSalaryByOfferId(Long offerId) {
		Map<String, Object> resultMap = new HashMap<>(3);
		SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candidatebill");
		QFilter offerIdFilter = new QFilter("offerid", "=", offerId);
		// Loads only the bill fields needed to read salary structure and adjustment org for the
		// permission test.
		DynamicObject dynamicObject = helper.queryOne("id,salarytype,stdscm,salaryadjorg,salarystructure", new QFilter[] {offerIdFilter});
		// 没有对应候选人直接放行
		if (null == dynamicObject) {
			resultMap.put(SUCCESS, Boolean.TRUE);
			return resultMap;
		}
		// Both ids are taken from the bill's referenced objects and passed to
		// checkCandidateDataPermission.
		Long salarystructureID = dynamicObject.getLong("salarystructure.id");
		Long salaryadjorgID = dynamicObject.getLong("salaryadjorg.id");
		// 没有权限
		final String message = ResManager.loadKDString("您没有“薪酬定薪>定薪”数据规则权限，请联系管理员。", "CandidateSalaryServiceImpl_0",
				"swc-hcdm-mservice", new Object[0]);
		// A true result means permission is lacking, so the localized message is returned with
		// SUCCESS false.
		if (checkCandidateDataPermission(salarystructureID, salaryadjorgID)) {
			resultMap.put(SUCCESS, Boolean.FALSE);
			resultMap.put(MESSAGE, message);
			return resultMap;
		}
		resultMap.put(SUCCESS, Boolean.TRUE);
		return resultMap;
	}

	/**
	 * 校验权限规则 - 定薪决策池
	 */
	private boolean checkCandidateDataPermission(Long salarystructureID, Long salaryadjorgID) {
		final String entityNumber = "hcdm_candecidedpage";
		final String appId = "tsrsc";
		final String permItemId = "47150e89000000ac";
		// Allowed sets come from the permission helper for the given app, entity and permission
		// item; a null set skips that dimension's check.
		Set<Long> salaryStructureIds = SWCPermissionServiceHelper.getSalayStructureSetByPermItem(appId, entityNumber, permItemId);
		Set<Long> salaryPayrollCdmIds = SWCPermissionServiceHelper.getPayrollCdmSetByPermItem(appId, entityNumber, permItemId);
		// Example: structure id 5 with allowed set {3, 4} returns true, while id 0 is never
		// tested.
		if (0 != salarystructureID && salaryStructureIds != null && !salaryStructureIds.contains(salarystructureID)) {
			return true;
		}
		if (0 != salaryadjorgID && salaryPayrollCdmIds != null && !salaryPayrollCdmIds.contains(salaryadjorgID)) {
			return true;
		}
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> saveCandidateSalary(Map<String, Object> data) {
		Map<String, Object> resultMap = new HashMap<>(3);
		try {
			// Rejects a null or empty map or a missing "offerid" before any permission or database
			// work.
			if (CollectionUtils.isEmpty(data) || null == data.get("offerid")) {
				resultMap.put(SUCCESS, Boolean.FALSE);
				resultMap.put(MESSAGE, "offerid is empty");
				return resultMap;
			}
			String operation = MapUtils.getString(data, "operation");
			if (StringUtils.isEmpty(operation)) {
				resultMap.put(SUCCESS, Boolean.FALSE);
				resultMap.put(MESSAGE, "operation is empty");
				return resultMap;
			}

			// 校验【定薪】权限
			Long salaryAdjOrg = MapUtils.getLong(data, "salaryadjorg", 0L);
			Long salaryStructureId = MapUtils.getLong(data, "salarystructureid", 0L);
			final String message = ResManager.loadKDString("您没有“薪酬定薪>定薪”数据规则权限，请联系管理员。", "CandidateSalaryServiceImpl_0",
					"swc-hcdm-mservice", new Object[0]);
			if (checkCandidateDataPermission(salaryStructureId, salaryAdjOrg)) {
				resultMap.put(SUCCESS, Boolean.FALSE);
				resultMap.put(MESSAGE, message);
				return resultMap;
			}

			// First step fills a decision-page object from the same map and runs a no-op save or
			// submit on it; the candidate bill is written only if that succeeds.
			SWCDataServiceHelper candidatePageHelper = new SWCDataServiceHelper("hcdm_candecidedpage");
			DynamicObject emptyCandidateDy = candidatePageHelper.generateEmptyDynamicObject();
			DynamicObjectValueHelper.fillDynmicObjectByMap(emptyCandidateDy, data);

			/* 按操作类型执行 donothing_save 或 donothing_submit */
			String operationKey = "";
			// Only "save" and "submit" are accepted; any other value returns "operation is error"
			// after the page object has been filled but before any operation runs.
			if (StringUtils.equals(operation, "save")) {
				operationKey = "donothing_save";
			} else if (StringUtils.equals(operation, "submit")) {
				operationKey = "donothing_submit";
			} else {
				resultMap.put(SUCCESS, Boolean.FALSE);
				resultMap.put(MESSAGE, "operation is error");
				return resultMap;
			}
			OperationServiceImpl opImpl = new OperationServiceImpl();
			OperateOption option = OperateOption.create();
			option.setVariableValue("ishasright", "true");
			option.setVariableValue("skipCheckDataPermission", "true");
			option.setVariableValue("skipCheckSpecialDataPermission", "true");
			OperationResult result = opImpl.localInvokeOperation(operationKey,
					new DynamicObject[] {emptyCandidateDy}, option);
			// Failures return a trimmed copy of the operation result under "operation_result"
			// instead of a MESSAGE.
			if (!result.isSuccess()) {
				resultMap.put("operation_result", getNewResult(result));
				resultMap.put(SUCCESS, Boolean.FALSE);
				return resultMap;
			}
			SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candidatebill");
			Object offerId = data.get("offerid");
			QFilter offerIdFilter = new QFilter("offerid", "=", offerId);
			// An existing bill with the same offer id is edited in place (the first one loaded);
			// otherwise a new bill is created.
			DynamicObject[] dynamicObjects = helper.loadDynamicObjectArray(new QFilter[] {offerIdFilter});
			DynamicObject emptyCandidate;
			boolean isEdit = false;
			if (ArrayUtils.isEmpty(dynamicObjects)) {
				emptyCandidate = helper.generateEmptyDynamicObject();
			} else {
				emptyCandidate = dynamicObjects[0];
				isEdit = true;
			}
			// isEdit true keeps the loaded bill's number, org, creator and creation time, changing
			// only mapped fields, status and salary type.
			dealData(emptyCandidate, data, isEdit);
			OperationServiceImpl saveOpImpl = new OperationServiceImpl();
			OperateOption saveOption = OperateOption.create();
			saveOption.setVariableValue("ishasright", "true");
			saveOption.setVariableValue("skipCheckDataPermission", "true");
			saveOption.setVariableValue("skipCheckSpecialDataPermission", "true");
			// Saves the bill with the same permission-skipping options as the first operation.
			result = saveOpImpl.localInvokeOperation("save", new DynamicObject[] {emptyCandidate}, saveOption);
			if (!result.isSuccess()) {
				resultMap.put("operation_result", getNewResult(result));
				resultMap.put(SUCCESS, Boolean.FALSE);
			} else {
				resultMap.put(SUCCESS, Boolean.TRUE);
			}
		} catch (Exception ex) {
			resultMap.put(SUCCESS, Boolean.FALSE);
			resultMap.put(MESSAGE, ex.getMessage());
		}
		return resultMap;
	}

	/**
	 * Copies only success flag, validate result, write-log flag, message and bill count into a
	 * fresh OperationResult; null stays null.
	 */
	private OperationResult getNewResult(OperationResult result) {
		if (result == null) {
			return null;
		}
		OperationResult newResult = new OperationResult();
		newResult.setSuccess(result.isSuccess());
		newResult.setValidateResult(result.getValidateResult());
		newResult.setCancelWriteLog(result.isCancelWriteLog());
		newResult.setMessage(result.getMessage());
		newResult.setBillCount(result.getBillCount());
		return newResult;
	}

	/**
	 * 获取错误信息
	 */
	private void getErrMsg(Map<String, Object> resultMap, OperationResult result) {
		// Starts with the operation's top-level message, then appends each error message with no
		// separator.
		StringBuilder msgSb = new StringBuilder();
		msgSb.append(result.getMessage());

		List<IOperateInfo> allErrorOrValidateInfo = result.getAllErrorOrValidateInfo();
		if (!CollectionUtils.isEmpty(allErrorOrValidateInfo)) {
			allErrorOrValidateInfo.forEach(obj -> {
				// Logs each error with its bill primary key before adding its text to the message.
				logger.info(
					"CandidateSalaryServiceImpl.invokeOperate invoke OP error : operationKey=save entityNumber = "
						+ "hcdm_candidatebill id = {} ------ msg = {} ",
					obj.getPkValue(), obj.getMessage());
				msgSb.append(obj.getMessage());
			});
		}
		// Always marks the result as failed, so callers use this only when the operation did not
		// succeed.
		resultMap.put(SUCCESS, Boolean.FALSE);
		resultMap.put(MESSAGE, msgSb.toString());
	}
}
