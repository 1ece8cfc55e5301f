package kd.bos.servicehelper.inte;

import kd.bos.entity.format.FormatObject;

// 替身：主机平台的国际化服务，给出用户显示格式
public class InteServiceHelper {
	/**
	 * In this stub userId is ignored and an empty format is returned, while the platform reads
	 * that user's format settings.
	 */
	public static FormatObject getUserFormat(long userId) {
		return new FormatObject();
	}
}
