/*
 * Connects Cordova JavaScript calls to ShareSDK, both for sharing content and for Wechat, QQ and
 * Sina Weibo login. execute dispatches on the action name. "init" must run first: it initialises
 * the SDK and configures the lazily created shared OnekeyShare, which "shareWithUI" later reuses.
 * Each action that waits on the SDK stores its CallbackContext in one field. The listener methods,
 * this class's own or the anonymous one in login, reply through that field, so only the most
 * recent pending call receives a result.
 */
package com.qualemex.plugin.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSdkPlugin extends CordovaPlugin implements
		PlatformActionListener {

	public String TAG = this.getClass().getName();
	/**
	 * Set by every action except init, and overwritten by each new call, so the result of an
	 * earlier share or login that is still running goes to the newer caller.
	 */
	CallbackContext callback;
	/**
	 * Static, so the instance configured by init outlives individual plugin instances and is the
	 * one showShare displays; shareDirect builds fresh instances, which do not carry the
	 * hidden-platform list or the dialog settings.
	 */
	private static OnekeyShare shareInstance = null;
	public static OnekeyShare getShareInstance() {
		if(shareInstance == null){
			shareInstance = new OnekeyShare();
		}
		return shareInstance;
	}
	
	/**
	 * Integer codes that JavaScript passes as the first argument of shareDirect; interface fields
	 * are implicitly static final, which lets them serve as case labels.
	 */
	public interface ShareType {
		int wechatMoments = 1;
		int wechat = 2;
		int weibo = 3;
		int qq = 4;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Stays false only for an unrecognised action, which Cordova reports back to JavaScript as
		// an invalid action.
		boolean result = false;
		if (action.equals("init")) {
			ShareSDK.initSDK(this.cordova.getActivity());

			// ------------------------------扩展使用的一些设置 begin----------------------------
			// 修改httpClient的超时时间
			ShareSDK.setConnTimeout(20000);
			// Both timeouts are in milliseconds, so 20000 gives 20 seconds each.
			ShareSDK.setReadTimeout(20000);

			// 创建OnekeyShare实例
			OnekeyShare oks = getShareInstance();
			setHiddenPlatforms();

			oks.setSilent(false);
			// Registers this plugin as the listener, so onComplete, onError and onCancel below
			// answer shareWithUI calls.
			oks.setCallback(this);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			oks.setDialogMode();
			// -------------------------------扩展使用的一些设置 end-----------------------------
			callbackContext.success();
			result = true;

		} else if (action.equals("shareWithUI")) {
			this.callback = callbackContext;
			JSONObject shareData = args.getJSONObject(0);
			showShare(this.cordova.getActivity(), shareData);
			result = true;
		} else if (action.equals("wechatLogin")) {
			this.callback = callbackContext;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// An already valid authorization is cleared and reported as an error instead of
			// logging in, so JavaScript must call the action again to reach login; QQ and Sina
			// below follow the same pattern.
			if (wechat.isAuthValid()) {
				wechat.removeAccount(true);
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.ERROR,"微信登录失败！");
				callback.sendPluginResult(pluginResult);
			} else {
				login(wechat);
			}
			result = true;
		} else if (action.equals("qqLogin")) {
			this.callback = callbackContext;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			if (qq.isAuthValid()) {
				qq.removeAccount(true);
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.ERROR,"登录失败！");
				callback.sendPluginResult(pluginResult);
			} else {
				login(qq);
			}
			result = true;
		} else if (action.equals("sinaLogin")) {
			this.callback = callbackContext;
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (sina.isAuthValid()) {
				sina.removeAccount(true);
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.ERROR,"登录失败！");
				callback.sendPluginResult(pluginResult);
			} else {
				login(sina);
			}
			result = true;
		} else if (action.equals("customLogin")) {
			this.callback = callbackContext;
			// A missing first argument throws JSONException out of execute before the error reply
			// is sent.
			args.getString(0);
			PluginResult pluginResult = new PluginResult(
					PluginResult.Status.ERROR,"接口未实现，请调用平台的登录接口！");
			callback.sendPluginResult(pluginResult);
			result = true;
		} else if (action.equals("shareDirect")) {
			this.callback = callbackContext;

			// For example, [2, {...}] opens a Wechat share; the data object must hold every key
			// the chosen branch reads, because getString throws JSONException on a missing key.
			int shareType = args.getInt(0);
			JSONObject shareData = args.getJSONObject(1);
			switch (shareType) {
			case ShareType.wechatMoments:
				OnekeyShare oks = new OnekeyShare();
				oks.setPlatform(WechatMoments.NAME);
				// title标题，微信、QQ和QQ空间等平台使用
				oks.setTitle(shareData.getString("title"));
				oks.setTitleUrl(shareData.getString("titleUrl"));
				// text是分享文本，所有平台都需要这个字段
				oks.setText(shareData.getString("text"));
				// url在微信、Facebook等平台中使用
				oks.setImageUrl(shareData.getString("imageUrl"));
				oks.setUrl(shareData.getString("url")); // 设置网页的地址
				oks.setCallback(this);
				oks.show(this.cordova.getActivity());
				result = true;
				break;
			case ShareType.wechat:
				OnekeyShare oks1 = new OnekeyShare();
				oks1.setPlatform(Wechat.NAME);
				// title标题，微信、QQ和QQ空间等平台使用
				oks1.setTitle(shareData.getString("title"));
				oks1.setTitleUrl(shareData.getString("titleUrl"));
				// text是分享文本，所有平台都需要这个字段
				oks1.setText(shareData.getString("text"));
				// url在微信、Facebook等平台中使用
				oks1.setImageUrl(shareData.getString("imageUrl"));
				oks1.setUrl(shareData.getString("url")); // 设置网页的地址
				oks1.setCallback(this);
				oks1.show(this.cordova.getActivity());
				result = true;
				break;
			case ShareType.weibo:
				// Weibo bypasses the OnekeyShare UI and shares directly through the platform,
				// using "title" as the post text and "viewUrl" as the image, unlike the other
				// branches.
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(shareData.getString("title"));
				sp.setImageUrl(shareData.getString("viewUrl"));
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.setPlatformActionListener(this);
				sina.share(sp);
				result = true;
				break;
			case ShareType.qq:
				OnekeyShare oks2 = new OnekeyShare();
				oks2.setPlatform(QQ.NAME);
				oks2.setTitle(shareData.getString("title"));
				oks2.setTitleUrl(shareData.getString("titleUrl"));
				oks2.setText(shareData.getString("text"));
				oks2.setImageUrl(shareData.getString("imageUrl"));
				oks2.setUrl(shareData.getString("url"));
				oks2.setCallback(this);
				oks2.show(this.cordova.getActivity());
				result = true;
				break;
			// An unknown type returns true but sends no result, so the callback stays pending.
			default:
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Success reports OK with the platform's name as the message.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// platform 分享成功的平台
		PluginResult pluginResult = new PluginResult(
				PluginResult.Status.OK,platform.getName());
		callback.sendPluginResult(pluginResult);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		//分享失败
		throwable.printStackTrace();

		// Errors and cancellations both report ERROR with only the platform name, so JavaScript
		// cannot tell them apart from the result alone.
		PluginResult pluginResult = new PluginResult(
				PluginResult.Status.ERROR,platform.getName());
		callback.sendPluginResult(pluginResult);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		//用户取消分享
		PluginResult pluginResult = new PluginResult(
				PluginResult.Status.ERROR,platform.getName());
		callback.sendPluginResult(pluginResult);
	}

	/**
	 * Fills the shared instance configured by init, so init must run first for the hidden
	 * platforms, dialog mode and callback to apply; all five keys are required because getString
	 * throws on any missing one.
	 */
	public void showShare(Context context, JSONObject shareData)
			throws JSONException {
		OnekeyShare oks = getShareInstance();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(shareData.getString("title"));
		oks.setTitleUrl(shareData.getString("titleUrl"));
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shareData.getString("text"));
		// url在微信、Facebook等平台中使用
		oks.setImageUrl(shareData.getString("imageUrl"));
		oks.setUrl(shareData.getString("url")); // 设置网页的地址

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Requests the user's own profile with showUser(null); the listener can see an
	 * ACTION_AUTHORIZING step before ACTION_USER_INFOR, and only the latter finishes the call.
	 */
	private void login(Platform platform) {
		platform.SSOSetting(false);
		// This anonymous listener replies through the shared callback field, so a successful
		// authorization alone sends nothing back.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// A failed authorization step is reported as well as a failed user-info request.
				if (action == Platform.ACTION_AUTHORIZING || action == Platform.ACTION_USER_INFOR) {
					PluginResult pluginResult = new PluginResult(
							PluginResult.Status.ERROR,plat.getName());
					callback.sendPluginResult(pluginResult);
				}
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// Only the user-info result carries the profile map; a response without "unionid"
				// yields the literal string "null", since String.valueOf on a null Object returns
				// "null".
				if (action == Platform.ACTION_USER_INFOR) {
					// 保存登录信息的一些关键值
					JSONObject oauth = new JSONObject();

					try {
						// uid and token come from the platform's stored auth data, while unionid
						// and nickname come from the response map.
						oauth.put("uid", platform.getDb().getUserId());
						oauth.put("unionid", String.valueOf(res.get("unionid")));
						oauth.put("nickname",
								String.valueOf(res.get("nickname")));
						oauth.put("token", platform.getDb().getToken());
					} catch (JSONException e) {
						e.printStackTrace();
						PluginResult pluginResult = new PluginResult(
								PluginResult.Status.ERROR,platform.getName());
						callback.sendPluginResult(pluginResult);
					}
					PluginResult pluginResult = new PluginResult(
							PluginResult.Status.OK,oauth);
					callback.sendPluginResult(pluginResult);
				}
			}

			@Override
			public void onCancel(Platform plat, int action) {
				// Cancellation is reported only at the user-info stage; a cancel during
				// authorization sends no result and leaves the call pending.
				if (action == Platform.ACTION_USER_INFOR) {
					PluginResult pluginResult = new PluginResult(
							PluginResult.Status.ERROR,plat.getName());
					callback.sendPluginResult(pluginResult);
				}
			}
		});
		platform.showUser(null);
	}
	
	/**
	 * Adds to the shared instance's hidden list, so platforms not named here stay offered in the
	 * shareWithUI dialog; QQ and SinaWeibo are hidden there even though shareDirect and the login
	 * actions use them.
	 */
	private void setHiddenPlatforms(){
		// 隐藏分享界面中不需要的平台
		OnekeyShare oks = getShareInstance();
		oks.addHiddenPlatform("TencentWeibo");
		oks.addHiddenPlatform("Douban");
		oks.addHiddenPlatform("Renren");
		oks.addHiddenPlatform("KaiXin");
		oks.addHiddenPlatform("Facebook");
		oks.addHiddenPlatform("Twitter");
		oks.addHiddenPlatform("FourSquare");
		oks.addHiddenPlatform("Instagram");
		oks.addHiddenPlatform("GooglePlus");
		oks.addHiddenPlatform("LinkedIn");
		oks.addHiddenPlatform("Tumblr");
		oks.addHiddenPlatform("Email");
		oks.addHiddenPlatform("ShortMessage");
		oks.addHiddenPlatform("Instapaper");
		oks.addHiddenPlatform("Pocket");
		oks.addHiddenPlatform("YouDao");
		oks.addHiddenPlatform("Pinterest");
		oks.addHiddenPlatform("Flickr");
		oks.addHiddenPlatform("Dropbox");
		oks.addHiddenPlatform("VKontakte");
		oks.addHiddenPlatform("Line");
		oks.addHiddenPlatform("Mingdao");
		oks.addHiddenPlatform("WhatsApp");
		oks.addHiddenPlatform("KakaoTalk");
		oks.addHiddenPlatform("KakaoStory");
		oks.addHiddenPlatform("FacebookMessenger");
		oks.addHiddenPlatform("Bluetooth");
		oks.addHiddenPlatform("Evernote");
		oks.addHiddenPlatform("Yixin");
		oks.addHiddenPlatform("YixinMoments");
		oks.addHiddenPlatform("Alipay");
		oks.addHiddenPlatform("QZone");
		oks.addHiddenPlatform("QQ");
		oks.addHiddenPlatform("SinaWeibo");
	}
}
