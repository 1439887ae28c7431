// Stand-in for ShareSDK, which can't be had here: signs in through its own authorisation dialog
// and shares by logging what it posts.
package cn.sharesdk.framework;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import java.util.HashMap;
import java.util.UUID;

import cn.sharesdk.wechat.friends.Wechat;

public class Platform {

	public static final int ACTION_USER_INFOR = 1;
	public static final int ACTION_SHARE = 2;
	public static final int ACTION_AUTHORIZING = 3;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Only a non-null token counts as valid in this stub, whereas the real ShareSDK also checks
	 * whether the token has expired.
	 */
	public boolean isAuthValid() {
		return db.token != null;
	}

	public void removeAccount(boolean removeCookie) {
		db.userId = db.userName = db.token = null;
	}

	/** Only the stand-in's own authorisation screen exists, with or without SSO. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		if (isAuthValid()) {
			sendUser();
		} else if (ShareSDK.context == null) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("ShareSDK.initSDK was not called"));
		} else {
			final EditText field = new EditText(ShareSDK.context);
			new AlertDialog.Builder(ShareSDK.context).setTitle(name).setView(field)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> authorize(field.getText().toString().trim()))
					.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel(this, ACTION_USER_INFOR))
					.show();
		}
	}

	private void authorize(String userName) {
		if (userName.isEmpty()) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalArgumentException("no account name"));
			return;
		}
		db.userName = userName;
		db.userId = name + "_" + UUID.nameUUIDFromBytes(userName.getBytes());
		db.token = UUID.randomUUID().toString();
		sendUser();
	}

	private void sendUser() {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("nickname", db.userName);
		if (Wechat.NAME.equals(name)) {
			info.put("unionid", UUID.nameUUIDFromBytes(("union:" + db.userName).getBytes()).toString());
		}
		listener.onComplete(this, ACTION_USER_INFOR, info);
	}

	public void share(ShareParams params) {
		if (params.text == null || params.text.isEmpty()) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
			return;
		}
		Log.i("ShareSDK", name + " posts: " + params.title + " " + params.titleUrl + " " + params.text + " "
				+ params.imageUrl + " " + params.url);
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {

		String title, titleUrl, text, imageUrl, url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
