package kd.bos.entity.format;

// 替身：主机平台的格式类型
public enum FormatTypes {
	Currency
}
