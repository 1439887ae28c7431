// Stand-in for ShareSDK, which can't be had here: the name of the QQ platform.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
