/*
 * Shares one piece of content to QQ, Qzone, WeChat, WeChat Moments and SMS through the Umeng
 * social SDK. The constructor keeps the activity and gets a UMSocialService controller, then
 * registers the platform handlers behind a static flag. shareToPlatforms copies one ShareInfo into
 * a separate content object for each platform and sets each of them on that controller. share and
 * shareWithCallback then call the same controller with the activity and a ShareListenerAdapter
 * that wraps the optional callback.
 */
package com.iflytek.elpmobile.marktool.utils.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.l;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareHelpler {

	static long lastShareTime = 0;
	
	private final String wxAppId = "YOUR_WX_APP_ID";
	private final String wxAppSecret = "YOUR_WX_APP_SECRET";
	
	private final String qqAppId = "YOUR_QQ_APP_ID";
	private final String qqAppKey = "YOUR_QQ_APP_KEY";

	Activity activity;
	UMSocialService shareController;
	
	/**
	 * Because this flag is static, every instance shares it. After the first constructor sets it,
	 * later helpers in the same process skip registration.
	 */
	private static boolean sdkInitialized = false;
	
	public enum ShareType {
		QQ,	QQZONE,
		WX, WXCIRCLE,
		SMS,
	}
	

	public interface ShareCallback {
		
		void onSuccess(String info, ShareType shareType);
		
		void onFailure(String info, ShareType shareType);
	}

	/**
	 * initSdks runs last because the handlers it builds take the activity stored on the first
	 * line.
	 */
	public UmengShareHelpler(Activity activity) {
		this.activity = activity;
		shareController = a_2.a("MarkTool");
		shareController.c().p();
		
		initSdks();
	}

	// The platform handlers are registered only once per process.
	private void initSdks() {
		if (!sdkInitialized) {
			
			new com.umeng.socialize.weixin.a.a(activity, wxAppId, wxAppSecret).i();

			com.umeng.socialize.weixin.a.a wx = new com.umeng.socialize.weixin.a.a(activity, wxAppId, wxAppSecret);
			wx.d(true);
			wx.i();
			
			new l(activity, qqAppId, qqAppKey).i();
			new com.umeng.socialize.sso.b(activity, qqAppId, qqAppKey).i();
			new i().i();
			
			sdkInitialized = true;
		}
	}

	/**
	 * Title and text are set on all four objects. Music and video go only to the QQ and WeChat
	 * objects. Each optional media is attached only when its getter returns non-null.
	 */
	public void shareToPlatforms(ShareInfo shareInfo) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.d(shareInfo.getContent());
		qzone.b(shareInfo.getTitle());
		qzone.a(shareInfo.getTargetUrl());

		if (shareInfo.getImage() != null) {
			// The image is cast to UMediaObject, so a value of any other type throws
			// ClassCastException here.
			qzone.a((UMediaObject) shareInfo.getImage());
		}
		shareController.a(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.d(shareInfo.getContent());
		qqShareContent.b(shareInfo.getTitle());
		qqShareContent.a(shareInfo.getTargetUrl());

		if (shareInfo.getImage() != null) {
			qqShareContent.a((UMediaObject) shareInfo.getImage());
		}
		if (shareInfo.getMusic() != null) {
			qqShareContent.a(shareInfo.getMusic());
		}

		if (shareInfo.getVideo() != null) {
			qqShareContent.a((UMediaObject) shareInfo.getVideo());
		}

		shareController.a(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.d(shareInfo.getContent());
		weixinContent.b(shareInfo.getTitle());
		weixinContent.a(shareInfo.getTargetUrl());

		if (shareInfo.getImage() != null) {
			weixinContent.a((UMediaObject) shareInfo.getImage());
		}

		if (shareInfo.getMusic() != null) {
			weixinContent.a(shareInfo.getMusic());
		}

		if (shareInfo.getVideo() != null) {
			weixinContent.a((UMediaObject) shareInfo.getVideo());
		}

		shareController.a(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.d(shareInfo.getContent());
		circleMedia.b(shareInfo.getTitle());

		circleMedia.a(shareInfo.getContent());

		if (shareInfo.getImage() != null) {
			circleMedia.a((UMediaObject) shareInfo.getImage());
		}

		shareController.a(circleMedia);
	}


	public void share(ShareType shareType) {
		doShare(shareType, null);
	}
	
	public void shareWithCallback(ShareType shareType, ShareCallback shareCallback) {
		doShare(shareType, shareCallback);
	}
	
	/**
	 * share passes null as the callback, and that null still goes into the adapter together with
	 * the type.
	 */
	private void doShare(ShareType shareType, ShareCallback shareCallback) {
		
		ShareListenerAdapter shareListenerAdapter = new ShareListenerAdapter(this, shareCallback, shareType);
		// A null type never reaches the switch below, which would throw on null. Instead, the four
		// listed platforms are set on the controller and the call goes out without a single
		// target.
		if (shareType == null) {
			shareController.c().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			shareController.a(activity, shareListenerAdapter);
		} else {
			// m stays null only if no case matches. Every current ShareType has a case; for
			// example, SMS maps to SHARE_MEDIA.SMS.
			SHARE_MEDIA m = null;
			
			switch (shareType) {
			case QQZONE:
				m = SHARE_MEDIA.QZONE;
				break;
				
            case QQ:
            	m = SHARE_MEDIA.QQ;
				break;
				
            case WX:
            	m = SHARE_MEDIA.WEIXIN;
				break;
				
            case WXCIRCLE:
            	m = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
				
            case SMS:
            	m = SHARE_MEDIA.SMS;
				break;

			default:
				break;
			}
			
			shareController.a(activity, m, shareListenerAdapter);
		}
	}

	public void removeAuthorizations() {
		shareController.c().b(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		shareController.a(activity, false);
	}

}
