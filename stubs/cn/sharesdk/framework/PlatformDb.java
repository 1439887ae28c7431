// Stand-in for ShareSDK, which can't be had here: the authorisation a platform holds.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;
	String token;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
