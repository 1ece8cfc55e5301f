package kd.bos.entity.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// 替身：主机平台的格式工厂，只有货币格式
public class FormatFactory {
	/** 货币符号 + 千分位 + 最少小数位 */
	public static IFormat get(FormatTypes type) {
		return userFormat -> {
			CurrencyFormatObject currencyFormat = userFormat.getCurrencyFormat();
			DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ROOT));
			String symbols = currencyFormat.getCurrencySymbols() == null ? "" : currencyFormat.getCurrencySymbols();
			format.setPositivePrefix(symbols);
			format.setNegativePrefix("-" + symbols);
			format.setMinimumFractionDigits(currencyFormat.getMinimumFractionDigits());
			return format;
		};
	}
}
