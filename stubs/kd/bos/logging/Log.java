package kd.bos.logging;

// 替身：主机平台的日志接口
public interface Log {
	void info(String format, Object... args);
}
