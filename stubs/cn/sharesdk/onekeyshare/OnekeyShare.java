// Stand-in for ShareSDK, which can't be had here: shares to its set platform, or to the one picked
// in a dialog of the platforms not hidden.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME };

	private final Platform.ShareParams params = new Platform.ShareParams();
	private final Set<String> hidden = new HashSet<String>();
	private String platform;
	private PlatformActionListener callback;

	/**
	 * Silent mode, theme and dialog mode are ignored in this stub, whereas the real OnekeyShare
	 * uses them to decide whether and how its editing page is shown.
	 */
	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setPlatform(String name) {
		platform = name;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void show(Context context) {
		if (platform != null) {
			share(platform);
			return;
		}
		final List<String> shown = new ArrayList<String>();
		for (String name : PLATFORMS) {
			if (!hidden.contains(name)) {
				shown.add(name);
			}
		}
		new AlertDialog.Builder(context).setItems(shown.toArray(new String[0]), (dialog, which) -> share(shown.get(which)))
				.show();
	}

	private void share(String name) {
		Platform target = ShareSDK.getPlatform(name);
		target.setPlatformActionListener(callback);
		target.share(params);
	}
}
