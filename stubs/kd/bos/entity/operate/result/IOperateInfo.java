package kd.bos.entity.operate.result;

// 替身：主机平台的操作错误信息
public interface IOperateInfo {
	Object getPkValue();

	String getMessage();
}
