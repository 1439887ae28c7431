package com.qualemex.plugin.sharesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dorvatix.customer.MainActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each action of the plugin that Cordova registers for "ShareSDK" in the started app. An action
 * that throws JSONException is what Cordova's plugin manager answers with its JSON error.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkPluginTest {

	static final String DATA = "{title:'T',titleUrl:'https://t',text:'Hello',imageUrl:'https://i.png',url:'https://u'}";

	/** Keeps what the plugin sends to the page. */
	static class Results extends CallbackContext {
		/**
		 * Results are kept in the order they were sent, so assertSent can catch a second answer as
		 * well as a missing one.
		 */
		final List<PluginResult> sent = new ArrayList<PluginResult>();

		Results() {
			// No web view is given, which works only because sendPluginResult below is overridden
			// and never reaches it.
			super("ShareSDK0", null);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			sent.add(result);
		}
	}

	CordovaPlugin plugin;

	@Before
	public void startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SystemWebView webView = activity.findViewById(100);
		plugin = webView.getCordovaWebView().getPluginManager().getPlugin("ShareSDK");
	}

	Results exec(String action, String args) throws JSONException {
		Results results = new Results();
		assertTrue(plugin.execute(action, args, results));
		// Runs whatever was posted to the main looper, such as a dialog being shown or a result
		// being sent, before the caller looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return results;
	}

	static void assertSent(Results results, PluginResult.Status status, String message) {
		assertEquals(1, results.sent.size());
		assertEquals(status.ordinal(), results.sent.get(0).getStatus());
		assertEquals(message, results.sent.get(0).getStrMessage());
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Signs in with the given account name on the open authorisation screen ("" for none). */
	static void authorize(String name) {
		AlertDialog dialog = dialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareWithUiOffersThePlatformsInitLeftAndSharesToThePickedOne() throws Exception {
		exec("init", "[]");
		Results results = exec("shareWithUI", "[" + DATA + "]");
		assertArrayEquals(new CharSequence[] { "Wechat", "WechatMoments" }, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertSent(results, PluginResult.Status.OK, "WechatMoments");

		// Data with only a title must make the action throw instead of answering.
		assertThrows(JSONException.class, () -> exec("shareWithUI", "[{title:'T'}]"));
	}

	@Test
	public void loginAnswersTheUserThenRemovesAValidAuthorisation() throws Exception {
		exec("init", "[]");
		Results results = exec("wechatLogin", "[]");
		assertEquals("Wechat", shadowOf(dialog()).getTitle());
		authorize("alice");
		assertEquals(1, results.sent.size());
		JSONObject user = new JSONObject(results.sent.get(0).getMessage());
		assertEquals("alice", user.getString("nickname"));
		assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId(), user.getString("uid"));
		assertNotEquals("null", user.getString("unionid"));
		assertFalse(user.getString("token").isEmpty());

		assertSent(exec("wechatLogin", "[]"), PluginResult.Status.ERROR, "微信登录失败！");
		assertFalse(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());

		results = exec("qqLogin", "[]");
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSent(results, PluginResult.Status.ERROR, "QQ");

		results = exec("sinaLogin", "[]");
		authorize("");
		assertSent(results, PluginResult.Status.ERROR, "SinaWeibo");
	}

	@Test
	public void customLoginAnswersThatItIsNotImplemented() throws Exception {
		assertSent(exec("customLogin", "['anything']"), PluginResult.Status.ERROR, "接口未实现，请调用平台的登录接口！");
		assertThrows(JSONException.class, () -> exec("customLogin", "[]"));
	}

	@Test
	public void shareDirectSharesToTheChosenPlatform() throws Exception {
		// The array is indexed by type minus one: 1 is WechatMoments, 2 is Wechat and 4 is QQ.
		// Type 3 is null because Weibo takes other data below.
		String[] names = { "WechatMoments", "Wechat", null, "QQ" };
		for (int type : new int[] { 1, 2, 4 }) {
			assertSent(exec("shareDirect", "[" + type + "," + DATA + "]"), PluginResult.Status.OK, names[type - 1]);
		}

		assertSent(exec("shareDirect", "[3,{title:'Weibo post',viewUrl:'https://v.png'}]"), PluginResult.Status.OK, "SinaWeibo");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
		String posted = logs.get(logs.size() - 1).msg;
		assertTrue(posted, posted.contains("Weibo post") && posted.contains("https://v.png"));
		assertSent(exec("shareDirect", "[3,{title:'',viewUrl:'https://v.png'}]"), PluginResult.Status.ERROR, "SinaWeibo");

		assertThrows(JSONException.class, () -> exec("shareDirect", "['one'," + DATA + "]"));
	}
}
