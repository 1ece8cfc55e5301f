package kd.bos.dataentity.resource;

// 替身：主机平台的多语言资源，只带默认语言
public class ResManager {
	/**
	 * In this stub the text is returned as given, ignoring id, project and args, whereas the
	 * platform looks the text up for the current language.
	 */
	public static String loadKDString(String text, String id, String project, Object... args) {
		return text;
	}
}
