/*
 * Builds and sends share requests to QQ, Qzone, WeChat chat and WeChat Moments, using the title,
 * description, link and drawable stored by setShareParams. Callers set those values first, then
 * call shareToThirdPlatform with a platform code: 0 is QQ, 1 is Qzone, 2 is WeChat chat and 3 is
 * Moments. QQ shares go through a Tencent instance created on first use, and their outcome reaches
 * qqShareListener through results forwarded to onActivityResult. WeChat shares send a webpage
 * message with a compressed thumbnail, and onDestroy releases the Tencent instance.
 */
package com.cyrevel.wisdom.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyrevel.utils.BitmapUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.ApplicationConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThirdPlatformSharePresenter {

	private IWXAPI iWXApi;

	/**
	 * Last code passed to shareToThirdPlatform, or -1 before the first share; doShareToQQ reads
	 * this field, not its own argument, to choose the bundle layout.
	 */
	private int platformState = -1;

	private String title = "";
	private String description = "";
	private String targetUrl = "";
	/**
	 * Drawable resource id decoded for the share image; it stays -1 until setShareParams runs.
	 */
	private int imageDrawable = -1;
	public SDFileManager sdFileManager;
	private Activity context;

	private Tencent mTencent;

	public ThirdPlatformSharePresenter(Activity activity) {
		this.context = activity;
		initViews();
	}

	private void initViews() {
		sdFileManager = WisDomApplication.getInstance().getSDFileManager();

	}

	public void setShareParams(String title, String description, String targetUrl, int imageDrawable) {
		this.title = title;
		this.description = description;
		this.targetUrl = targetUrl;
		this.imageDrawable = imageDrawable;
	}

	/**
	 * Returns early only when title, description and link are all empty, so one non-empty value is
	 * enough to go on. Codes outside 0 to 3 are still stored but send nothing.
	 */
	public void shareToThirdPlatform(int platformState) {
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description) && TextUtils.isEmpty(targetUrl)) {
			return;
		}
		this.platformState = platformState;
		switch (this.platformState) {
			case 1:
				doShareToQQ(1);
				break;
			case 0:
				doShareToQQ(0);
				break;
			case 2:
				doShareToWeiXin(2);
				break;
			case 3:
				doShareToWeiXin(3);
				break;
			default:
				break;
		}
	}

	/**
	 * Relies on platformState having been set by shareToThirdPlatform, which always passes the
	 * same code. State 0 pairs a single-image bundle with shareToQQ, and state 1 pairs an image
	 * list with shareToQzone.
	 */
	private void doShareToQQ(int qqPlatformType) {
		if (mTencent == null) {
			String appId = ApplicationConfig.QQPlatformAppId;
			mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		}
		boolean isQQInstalled = mTencent.isQQInstalled(context);
		if (!isQQInstalled) {
			CommonUtils.showShortToast(context, "您还未安装QQ客户端");
			return;
		}
		final Bundle params = new Bundle();
		if (platformState == 0) {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", description);
			if (!TextUtils.isEmpty(targetUrl)) {
				params.putString("targetUrl", targetUrl);
			} else {
				// An empty link falls back to a fixed default page, and the Qzone and WeChat paths
				// use the same fallback.
				params.putString("targetUrl", "http://www.app-home.example/index.html");
			}
			// The drawable is written once to shareImg4.png in the local cache, and that file is
			// reused afterwards. A later share with a different imageDrawable therefore still
			// sends the image saved first.
			String imgUrl = sdFileManager.getLoaclCachePath() + File.separator + "shareImg4.png";
			if (!FileUtils.fileExists(imgUrl)) {
				Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), imageDrawable);
				BitmapUtils.saveBitmap(srcBitmap, sdFileManager.getLoaclCachePath(), "shareImg4.png");
			}
			params.putString("imageUrl", imgUrl);
		} else if (platformState == 1) {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", description);
			if (!TextUtils.isEmpty(targetUrl)) {
				params.putString("targetUrl", targetUrl);
			} else {
				params.putString("targetUrl", "http://www.app-home.example/index.html");
			}
			String imgUrl = sdFileManager.getLoaclCachePath() + File.separator + "shareImg4.png";
			if (!FileUtils.fileExists(imgUrl)) {
				Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), imageDrawable);
				BitmapUtils.saveBitmap(srcBitmap, sdFileManager.getLoaclCachePath(), "shareImg4.png");
			}
			ArrayList<String> shareImgUrlList = new ArrayList<String>();
			shareImgUrlList.add(imgUrl);
			// Qzone takes the image path as a list under the same key, whereas QQ takes a single
			// path string.
			params.putStringArrayList("imageUrl", shareImgUrlList);
		}
		if (mTencent != null) {
			if (qqPlatformType == 0) {
				mTencent.shareToQQ(context, params, qqShareListener);
			} else if (qqPlatformType == 1) {
				mTencent.shareToQzone(context, params, qqShareListener);
			}
		}
	}


	/**
	 * Passes every result to the Tencent SDK along with qqShareListener. For request code 10100
	 * with one of the three listed result codes, the data also goes to handleResultData.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		if (requestCode == 10100) {
			if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
				Tencent.handleResultData(data, qqShareListener);
			}
		}

	}

	/**
	 * Reports the outcome of QQ and Qzone shares as a short toast, and onError appends the SDK's
	 * error message.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			CommonUtils.showShortToast(context, "分享取消");
		}

		@Override
		public void onComplete(Object response) {
			CommonUtils.showShortToast(context, "分享完成");
		}

		@Override
		public void onError(UiError e) {
			CommonUtils.showShortToast(context, "分享错误" + e.errorMessage);
		}
	};

	/**
	 * The parameter hides the platformState field; 3 selects Moments and any other value selects
	 * chat. isWeChatAppInstalled replaces iWXApi with a new instance, so that instance is the one
	 * registered and used to send the request.
	 */
	private void doShareToWeiXin(int platformState) {
		iWXApi = null;
		String appId = ApplicationConfig.WXPlatformAppId;
		iWXApi = WXAPIFactory.createWXAPI(context, appId);
		boolean isWXInstalled = isWeChatAppInstalled(context);
		if (!isWXInstalled) {
			CommonUtils.showShortToast(context, "您还未安装微信客户端");
			return;
		}
		iWXApi.registerApp(appId);

		WXWebpageObject webpage = new WXWebpageObject();
		if (!TextUtils.isEmpty(targetUrl)) {
			webpage.webpageUrl = targetUrl;
		} else {
			webpage.webpageUrl = "http://www.app-home.example/index.html";
		}
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), imageDrawable);
		// The thumbnail is re-encoded through bitmap2Bytes with a limit of 20.
		msg.thumbData = bitmap2Bytes(srcBitmap, 20);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the word webpage followed by the current time in milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (platformState == 3) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		iWXApi.sendReq(req);

	}

	/**
	 * Encodes as PNG first, then, while the byte count is above kb, re-encodes as JPEG at quality
	 * 100, 90 and lower. The loop stops once quality 20 has been tried, when options reaches 10,
	 * so at most nine JPEG passes run. The last output is returned even if it is still above kb.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm, int kb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length > kb && options != 10) {
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}

	/**
	 * A null type gives just the millisecond timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :
				type + System.currentTimeMillis();
	}

	public void onDestroy() {
		if (mTencent != null) {
			mTencent.releaseResource();
		}
	}

	/**
	 * Asks the WeChat SDK first and, if it says no, scans every installed package for the WeChat
	 * package name, ignoring case. A null package list gives false, and the shared iWXApi field is
	 * replaced on each call.
	 */
	public boolean isWeChatAppInstalled(Context context) {
		final String appId = ApplicationConfig.WXPlatformAppId;
		iWXApi = WXAPIFactory.createWXAPI(context, appId);
		boolean isWeChatInstalled = iWXApi.isWXAppInstalled();
		if (isWeChatInstalled) {
			return true;
		} else {
			final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					if (pn.equalsIgnoreCase("com.tencent.mm")) {
						// 判断是否存在微信包名
						return true;
					}
				}
			}
			return false;
		}
	}


	/**
	 * Creates the Tencent instance on first use, the same way doShareToQQ does, so this can be
	 * called before any share.
	 */
	public boolean isQQAppInstalled() {
		if (mTencent == null) {
			String appId = ApplicationConfig.QQPlatformAppId;
			mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		}
		return mTencent.isQQInstalled(context);
	}

}
