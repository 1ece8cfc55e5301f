package kd.bos.entity.format;

// 替身：主机平台的用户显示格式
public class FormatObject {
	private final CurrencyFormatObject currencyFormat = new CurrencyFormatObject();

	public CurrencyFormatObject getCurrencyFormat() {
		return currencyFormat;
	}
}
