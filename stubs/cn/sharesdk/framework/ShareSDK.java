// Stand-in for ShareSDK, which can't be had here: keeps the context and one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	static Context context;
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}

	/**
	 * Ignored here; ShareSDK applies this timeout to its requests.
	 */
	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
