package kd.bos.entity.format;

import java.text.Format;

// 替身：主机平台的格式接口
public interface IFormat {
	Format getFormat(FormatObject userFormat);
}
