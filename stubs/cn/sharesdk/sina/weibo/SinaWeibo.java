// Stand-in for ShareSDK, which can't be had here: the name of the Weibo platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
