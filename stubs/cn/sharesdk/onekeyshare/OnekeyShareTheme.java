// Stand-in for ShareSDK, which can't be had here: the share dialog's looks (no effect here).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
