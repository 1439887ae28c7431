// Stand-in for ShareSDK, which can't be had here: the name of the WeChat platform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
