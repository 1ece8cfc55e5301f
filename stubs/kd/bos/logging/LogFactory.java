package kd.bos.logging;

import org.slf4j.LoggerFactory;

// 替身：主机平台的日志工厂，转交 SLF4J
public class LogFactory {
	public static Log getLog(Class<?> type) {
		return LoggerFactory.getLogger(type)::info;
	}
}
