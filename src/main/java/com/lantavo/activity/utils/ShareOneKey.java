/*
 * Sends OnekeyShareInfo content to one ShareSDK platform and reports the result with a toast. The
 * public methods choose the platform name. share builds ShareParams, picking a picture-only or
 * web-page type, and registers this object as listener. The callbacks then post a message on the
 * activity's UI thread.
 */
package com.lantavo.activity.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lantavo.activity.ui.MyToast;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;

import java.util.HashMap;

/**
 * Shares a page (title, text, link and picture) to one platform through ShareSDK, for the older
 * share sheet (PopWinowShare), and tells the user the outcome.
 */
public class ShareOneKey implements PlatformActionListener {
	/** ShareSDK share type of a web page with a link. */
	private static final int SHARE_WEBPAGE = 4;
	/** ShareSDK share type of a picture alone. */
	private static final int SHARE_IMAGE = 2;

	/**
	 * Used only to reach the UI thread for toasts, so it must stay alive until the share callback
	 * arrives.
	 */
	private Activity activity;

	public ShareOneKey(Activity activity) {
		this.activity = activity;
	}

	public void shareWechatMoments(OnekeyShareInfo info) {
		share(WechatMoments.NAME, info);
	}

	public void shareWeChat(OnekeyShareInfo info) {
		share(Wechat.NAME, info);
	}

	public void shareWechatFav(OnekeyShareInfo info) {
		share(WechatFavorite.NAME, info);
	}

	public void shareSinaWeibo(OnekeyShareInfo info) {
		// Named by a string rather than a platform class constant.
		share("SinaWeibo", info);
	}

	/** A text message carries the text followed by the link. */
	public void shareMessage(OnekeyShareInfo info) {
		if (info == null) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		String text = info.getContent() == null ? "" : info.getContent();
		if (!TextUtils.isEmpty(info.getUrl())) {
			// Example: content "Hi" with a link gives "Hi" + " " + link. With no content, the
			// leading space is trimmed by the next line.
			text = text + " " + info.getUrl();
		}
		// Only text is set. Title and picture are not sent by text message.
		params.setText(text.trim());
		Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
		if (platform != null) {
			platform.setPlatformActionListener(this);
			platform.share(params);
		}
	}

	private void share(String platformName, OnekeyShareInfo info) {
		if (info == null) {
			return;
		}
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		// Set on the platform before every share, so the setting applies whichever share method
		// runs first.
		devInfo.put("BypassApproval", Boolean.FALSE);
		ShareSDK.setPlatformDevInfo(platformName, devInfo);
		Platform.ShareParams params = new Platform.ShareParams();
		// Picture-only is chosen only when there is no link and a bitmap exists. Every other case
		// is sent as a web page.
		params.setShareType(TextUtils.isEmpty(info.getUrl()) && info.getBitmap() != null ? SHARE_IMAGE
				: SHARE_WEBPAGE);
		params.setTitle(info.getTitle());
		params.setText(info.getContent());
		params.setUrl(info.getUrl());
		// A picture URL takes priority over the bitmap. Only one image source is set.
		if (!TextUtils.isEmpty(info.getImgUrl())) {
			params.setImageUrl(info.getImgUrl());
		} else if (info.getBitmap() != null) {
			params.setImageData(info.getBitmap());
		}
		Platform platform = ShareSDK.getPlatform(platformName);
		if (platform != null) {
			platform.setPlatformActionListener(this);
			platform.share(params);
		}
	}

	/**
	 * ShareSDK may call the listener off the main thread, so the toast is posted to the UI thread.
	 */
	private void tell(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyToast.makeText(msg);
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// These three callbacks cover the possible outcomes, each with its own message.
		tell("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		tell("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		tell("分享已取消");
	}
}
