// Stand-in for ShareSDK, which can't be had here: the name of the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
