package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

// 替身：主机平台的操作结果
public class OperationResult {
	private boolean success;

	private String message;

	private int billCount;

	private boolean cancelWriteLog;

	private Object validateResult;

	private final List<IOperateInfo> allErrorOrValidateInfo = new ArrayList<>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getBillCount() {
		return billCount;
	}

	public void setBillCount(int billCount) {
		this.billCount = billCount;
	}

	public boolean isCancelWriteLog() {
		return cancelWriteLog;
	}

	public void setCancelWriteLog(boolean cancelWriteLog) {
		this.cancelWriteLog = cancelWriteLog;
	}

	public Object getValidateResult() {
		return validateResult;
	}

	public void setValidateResult(Object validateResult) {
		this.validateResult = validateResult;
	}

	public List<IOperateInfo> getAllErrorOrValidateInfo() {
		return allErrorOrValidateInfo;
	}
}
