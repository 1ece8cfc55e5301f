package kd.bos.context;

// 替身：主机平台的请求上下文，由宿主（示例）设置当前用户和组织
public class RequestContext {
	private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

	private long currUserId;

	private long orgId;

	public static RequestContext get() {
		return CURRENT.get();
	}

	public long getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(long currUserId) {
		this.currUserId = currUserId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
}
