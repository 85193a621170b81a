/*
 * Routes a ResourceBean to the screen or action that fits its product type, and records browse
 * history first for most types. openProductResource compares getProductType() with fixed strings,
 * and every branch shares one Bundle that holds the bean under "ResourceBean". For the reading,
 * ebook and apk types with isOpen set, it checks local files through the application's
 * SDFileManager and falls back to an introduction screen when they are absent. An installed apk is
 * handed to openProductApplication, which launches that app with this app's package name and the
 * stored user JSON.
 */
package com.cyrevel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.artifex.mupdf.PDFViewActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.ActiveIntroduceActivity;
import com.cyrevel.wisdom.cloud.ReadTextActivity;
import com.cyrevel.wisdom.cloud.ReadingBookActivity;
import com.cyrevel.wisdom.cloud.WebViewActivity;
import com.cyrevel.wisdom.course.activity.LocalMircoVideoActivity;
import com.cyrevel.wisdom.course.activity.LocalSoundBookActivity;
import com.cyrevel.wisdom.course.activity.ReadingDetailActivity;
import com.cyrevel.wisdom.course.activity.ResourceIntroduceActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageIntroduceActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageKwIntroActivity;
import com.cyrevel.wisdom.course.activity.StraightANoteDetailActivity;
import com.cyrevel.wisdom.course.activity.TeacherCourseMircoVideoActivity;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;
import com.cyrevel.wisdom.preferences.BrowseHistorySharedPreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

public class ProductOperationUtils {

	/**
	 * isOpen asks to open downloaded content directly where the type allows it, and local picks
	 * the local player screens for microclass and sound. A product type that matches no branch
	 * starts nothing.
	 */
	public static void openProductResource(Context activity, ResourceBean bean, boolean isOpen, boolean local) {
		// History is kept for every type except link and package; appending "" turns the numeric
		// id into the stored key, so 42 becomes "42".
		if (!"link".equals(bean.getProductType()) && !"package".equals(bean.getProductType())) {
			BrowseHistorySharedPreferences.catchProductResourceId(activity, bean.getId() + "");
		}

		SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
		Bundle b = new Bundle();
		// Later branches add keys such as SourceType or filename on top of this entry, so the
		// target screen always finds the bean itself here.
		b.putParcelable("ResourceBean", bean);

		if ("reading".equals(bean.getProductType())) { // 阅读
			if (isOpen) {
				String zipFilePath = sdFileManager.getReadingBookZipFile(bean);
				String zipFolderPath = sdFileManager.getFileFolder(bean);
				// Both the zip and its extracted folder must exist to open the reader; if either
				// is missing the detail screen is shown instead.
				if (FileUtils.fileExists(zipFilePath) && FileUtils.fileExists(zipFolderPath)) {
					Intent it = new Intent(activity, ReadingBookActivity.class);
					it.putExtras(b);
					activity.startActivity(it);
				} else {
					Intent it = new Intent(activity, ReadingDetailActivity.class);
					it.putExtras(b);
					activity.startActivity(it);
				}
			} else {
				Intent it = new Intent(activity, ReadingDetailActivity.class);
				it.putExtras(b);
				activity.startActivity(it);
			}
		} else if ("microclass".equals(bean.getProductType())) { // 微课
			Intent it = null;
			if (local) {
				it = new Intent(activity, LocalMircoVideoActivity.class);
			} else {
				it = new Intent(activity, TeacherCourseMircoVideoActivity.class);
			}

			it.putExtras(b);
			activity.startActivity(it);

		} else if ("sound".equals(bean.getProductType())) {// 有声书
			Intent it = null;
			if (local) {
				it = new Intent(activity, LocalSoundBookActivity.class);
			} else {
				it = new Intent(activity, TeacherCourseSoundBookActivity.class);
			}
			it.putExtras(b);
			activity.startActivity(it);
		} else if ("ebook".equals(bean.getProductType())) { // 电子书
			if (isOpen) {
				// The path comes from the product URL alone, with an empty first argument.
				String filePath = sdFileManager.getEBooKSoundPath("", bean.getProductUrl());
				if (FileUtils.fileExists(filePath)) {
					// Only the txt and pdf suffixes start a reader, so an existing file with any
					// other suffix starts nothing.
					String suffix = FileUtils.getFileSuffix(filePath);
					if (suffix.equals("txt")) {
						Intent it = new Intent(activity, ReadTextActivity.class);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context passed
						// in is not an Activity.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The readers get the name, path and id as separate strings alongside the
						// ResourceBean.
						b.putString("filename", bean.getProductName());
						b.putString("filepath", filePath);
						b.putString("fileid", bean.getId() + "");
						it.putExtras(b);
						activity.startActivity(it);
					} else if (suffix.equals("pdf")) {
						Intent it = new Intent(activity, PDFViewActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						b.putString("filename", bean.getProductName());
						b.putString("filepath", filePath);
						b.putString("fileid", bean.getId() + "");
						it.putExtras(b);
						activity.startActivity(it);
					}
				} else {
					Intent it = new Intent(activity, ResourceIntroduceActivity.class);
					it.putExtras(b);
					activity.startActivity(it);
				}
			} else {
				Intent it = new Intent(activity, ResourceIntroduceActivity.class);
				it.putExtras(b);
				activity.startActivity(it);
			}
		} else if ("link".equals(bean.getProductType()) || "tool".equals(bean.getProductType())) { // 外链或者工具
			Intent it = new Intent(activity, WebViewActivity.class);
			it.putExtras(b);
			activity.startActivity(it);
		} else if ("package".equals(bean.getProductType())) {
			// Only a sourceType of exactly "kb" uses this screen; null or any other value goes to
			// the kw screen with SourceType forced to "kw".
			if(bean.getSourceType()!=null&& bean.getSourceType().equals("kb")) {
				b.putString("SourceType", bean.getSourceType());
				Intent it = new Intent(activity, ResourcePackageIntroduceActivity.class);
				it.putExtras(b);
				activity.startActivity(it);
			}
			else {
				b.putString("SourceType", "kw");
				Intent it = new Intent(activity, ResourcePackageKwIntroActivity.class);
				it.putExtras(b);
				activity.startActivity(it);
			}
		} else if ("topic".equals(bean.getProductType()) || "hmwk".equals(bean.getProductType())) {
			Intent it = new Intent(activity, ActiveIntroduceActivity.class);
			it.putExtras(b);
			activity.startActivity(it);
		} else if ("apk".equals(bean.getProductType())) {
			if (isOpen) {
				// An empty package name shows a toast and stops, with no fallback screen.
				if (TextUtils.isEmpty(bean.getPackageName())) {
					CommonUtils.showShortToast(activity, "应用包名为空");
				} else {
					// The order is: launch the installed app; otherwise install the downloaded APK
					// if its file exists; otherwise show the introduction screen.
					boolean isOpenApk = CommonUtils.checkAPPExist(activity, bean.getPackageName());
					if (isOpenApk) {
						openProductApplication(activity, bean.getPackageName());
					} else {
						String filePath = sdFileManager.getResourceFilePath(bean.getProductUrl());
						if (FileUtils.fileExists(filePath)) {
							CommonUtils.installApk(activity, filePath);
						} else {
							Intent it = new Intent(activity, ResourceIntroduceActivity.class);
							it.putExtras(b);
							activity.startActivity(it);
						}
					}
				}
			} else {
				Intent it = new Intent(activity, ResourceIntroduceActivity.class);
				it.putExtras(b);
				activity.startActivity(it);
			}
		}else if("oral".equals(bean.getProductType())){
			Intent it = new Intent(activity, StudentSelfTestingActivity.class);
			it.putExtras(b);
			activity.startActivity(it);
		}else if("savant".equals(bean.getProductType())){
			Intent it = new Intent(activity, StraightANoteDetailActivity.class);
			it.putExtras(b);
			activity.startActivity(it);

		}
	}

	/**
	 * Any exception is caught and reported with a toast. This includes the null intent that
	 * getLaunchIntentForPackage returns when the package has no launcher entry.
	 */
	public static void openProductApplication(Context activity, String packageName) {
		try {

			PackageManager packageManager = activity.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			Bundle bundle = new Bundle();
			String pt = CommonUtils.getPackageName(activity);
			bundle.putString("pt", pt);
			String userJson = UserSharedPreferences.getUserModuleJsonStr(activity);
			bundle.putString("userJson", userJson);
			// The stored account and password are added only when the target app's signing
			// certificates match this app's, as SIGNATURE_MATCH reports.
			if (packageManager.checkSignatures(activity.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
				String userAccount = AccountLoginPreferences.getAccount(activity);
				String userPassword = AccountLoginPreferences.getPassword(activity);
				bundle.putString("userAccount", userAccount);
				bundle.putString("userPassword", userPassword);
			}
			// The "package" extra goes straight onto the intent and the bundle is merged after it,
			// so both sets of keys arrive together.
			intent.putExtra("package", CommonUtils.getPackageName(activity));
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showShortToast(activity, "应用尚未安装");
		}
	}

}
