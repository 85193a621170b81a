package com.cyrevel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.TopicBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Helpers shared by the screens: toasts and dialogs, sizes, dates and durations, files, and the
 * lists of attachments and topics.
 */
public class CommonUtils {
    private static final String DateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern ChinaPhone = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern Numeric = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Random random = new Random();
    private static long lastClickTime = 0;

    // ------------------------------------------------------------------ toasts, dialogs, input

    /**
     * Shows a short toast; it is posted to the main thread when called from another one. A null
     * context (a fragment already detached) shows nothing.
     */
    public static void showShortToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShortToast(context, message);
                }
            });
        }
    }

    /**
     * A dialog with a title, the message and one button that closes it.
     */
    public static void showPermissionDialog(Context context, String desc) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(desc);
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Hides the system keyboard and keeps it from opening for this field again, so the screen's
     * own keyboard is the only one used.
     */
    public static void hideSystemSofeKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        if (view instanceof EditText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((EditText) view).setShowSoftInputOnFocus(false);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A fraction as a whole percent, truncated: 0.29 gives 29, 0.875 gives 87. The fraction is
     * read through its decimal text, so float error does not take a point off.
     */
    public static int toPercent(double fraction) {
        return new BigDecimal(String.valueOf(fraction)).movePointRight(2).intValue();
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ------------------------------------------------------------------ package, device

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName of the installed package, "" when it cannot be read.
     */
    public static String getPackageVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean checkAPPExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApk(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUtils.getFileUri(context, new File(filePath)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(context, "无法安装该应用");
        }
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isGPSOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getDisplayMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The drawable named "home_icon_" + the lowercase code, or -1 when the app has none.
     */
    public static int getHomeIconDrawableByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return -1;
        }
        int id = WisDomApplication.getInstance().getReflectId("home_icon_" + code.toLowerCase(Locale.US));
        return id == 0 ? -1 : id;
    }

    /**
     * The lines of a raw text resource joined into statements: a statement ends with a line
     * that ends in ";". Blank lines and "--" comment lines are skipped.
     */
    public static List<String> readFromRaw(Context context, int rawId) throws IOException {
        List<String> statements = new ArrayList<>();
        InputStream in = context.getResources().openRawResource(rawId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                if (statement.length() > 0) {
                    statement.append('\n');
                }
                statement.append(trimmed);
                if (trimmed.endsWith(";")) {
                    statements.add(statement.toString());
                    statement.setLength(0);
                }
            }
            if (statement.length() > 0) {
                statements.add(statement.toString());
            }
        } finally {
            reader.close();
        }
        return statements;
    }

    // ------------------------------------------------------------------ strings, numbers

    public static String nullToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isNumeric(String str) {
        return str != null && Numeric.matcher(str.trim()).matches();
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && ChinaPhone.matcher(phone.trim()).matches();
    }

    /**
     * Counts of ten thousand and more in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String dealBigNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.US, "%.1f万", number / 10000.0);
    }

    public static String dealBigNumber(String number) {
        return isNumeric(number) ? dealBigNumber((long) Double.parseDouble(number.trim())) : nullToString(number);
    }

    public static float convertOneDecimal(double value) {
        return Math.round(value * 10) / 10f;
    }

    /**
     * A byte count with its unit, e.g. 1536 gives "1.5KB" and 5242880 gives "5.0MB".
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }

    /**
     * A random number from min (included) to max (excluded); min when the range is empty.
     */
    public static int getRandom(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }

    public static int getRandomColor() {
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Red under 60, green from 90, blue between.
     */
    public static String getTextColorByScore(double score) {
        if (score < 60) {
            return "#ff0000";
        } else if (score >= 90) {
            return "#009944";
        }
        return "#69c4f7";
    }

    /**
     * The Chinese text of a scored word without spaces and punctuation, as it appears in the
     * text that was read.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\s\\p{Punct}\\u3000-\\u303f\\uff00-\\uff0f\\uff1a-\\uff20]", "");
    }

    /**
     * url followed by the parameters as a query string, the values URL-encoded.
     */
    public static String HashMapToUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(entry.getKey()).append('=');
            try {
                builder.append(URLEncoder.encode(nullToString(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * The value of a query parameter of url, "" when it is missing.
     */
    public static String getQueryString(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            String value = Uri.parse(url).getQueryParameter(name);
            return value == null ? "" : value;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    /**
     * A 200 by 200 thumbnail of an image kept on the Qiniu storage, through its imageView2
     * processing. URLs that already carry a query are returned as they are.
     */
    public static String getQiNiuImageThumbnail(String url) {
        if (TextUtils.isEmpty(url) || url.contains("?") || !url.startsWith("http")) {
            return url;
        }
        return url + "?imageView2/1/w/200/h/200";
    }

    // ------------------------------------------------------------------ dates and durations

    /**
     * date (pattern yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd) in the pattern outPattern; the text
     * itself when it is neither, "" for null.
     */
    public static String dateFormat(String date, String outPattern) {
        Date parsed = parseDate(date, DateTimePattern);
        if (parsed == null) {
            parsed = parseDate(date, "yyyy-MM-dd");
        }
        return parsed == null ? nullToString(date) : new SimpleDateFormat(outPattern, Locale.CHINA).format(parsed);
    }

    /**
     * date read with inPattern and written with outPattern; the text itself when it does not
     * match inPattern, "" for null.
     */
    public static String dateFormat(String date, String inPattern, String outPattern) {
        Date parsed = parseDate(date, inPattern);
        return parsed == null ? nullToString(date) : new SimpleDateFormat(outPattern, Locale.CHINA).format(parsed);
    }

    private static Date parseDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A yyyy-MM-dd date in milliseconds, 0 when it cannot be read.
     */
    public static long stringDateformatToLong(String date) {
        Date parsed = parseDate(date, "yyyy-MM-dd");
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * The time from start to end (both yyyy-MM-dd HH:mm:ss) in hours and minutes, e.g.
     * "1小时30分钟" or "45分钟"; "" when either cannot be read.
     */
    public static String getTimeExpend(String startTime, String endTime) {
        Date start = parseDate(startTime, DateTimePattern);
        Date end = parseDate(endTime, DateTimePattern);
        if (start == null || end == null) {
            return "";
        }
        long minutes = Math.max(end.getTime() - start.getTime(), 0) / 60000;
        if (minutes >= 60) {
            return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
        }
        return minutes + "分钟";
    }

    private static String clock(long totalSeconds, boolean alwaysHours) {
        long seconds = Math.max(totalSeconds, 0);
        long hours = seconds / 3600;
        if (hours > 0 || alwaysHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A play position in milliseconds as mm:ss, or HH:mm:ss from an hour.
     */
    public static String stringFormatterTime(long milliseconds) {
        return clock(milliseconds / 1000, false);
    }

    /**
     * A length in seconds as mm:ss, or HH:mm:ss from an hour.
     */
    public static String formatDateTime(long seconds) {
        return clock(seconds, false);
    }

    /**
     * The seconds left of an exam as HH:mm:ss.
     */
    public static String formatLeftTime(long seconds) {
        return clock(seconds, true);
    }

    /**
     * A study time in seconds in words: "30秒", "25分钟" or "2小时5分钟".
     */
    public static String formatStudyReportDateTime(long seconds) {
        if (seconds < 60) {
            return Math.max(seconds, 0) + "秒";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    /**
     * The number that getSelfStudyDuration begins with: seconds under a minute, minutes under an
     * hour, hours with one decimal from an hour.
     */
    public static String getSelfStudyDurationNumber(long seconds) {
        if (seconds < 60) {
            return String.valueOf(Math.max(seconds, 0));
        } else if (seconds < 3600) {
            return String.valueOf(seconds / 60);
        }
        return String.format(Locale.US, "%.1f", seconds / 3600.0);
    }

    /**
     * A study time in seconds, e.g. "45秒", "12分钟" or "1.5小时".
     */
    public static String getSelfStudyDuration(long seconds) {
        String unit = seconds < 60 ? "秒" : seconds < 3600 ? "分钟" : "小时";
        return getSelfStudyDurationNumber(seconds) + unit;
    }

    /**
     * The short chart label of a study time in seconds, e.g. "45秒", "12分" or "1.5时".
     */
    public static String getSelfStudyDurationAbb(long seconds) {
        String unit = seconds < 60 ? "秒" : seconds < 3600 ? "分" : "时";
        return getSelfStudyDurationNumber(seconds) + unit;
    }

    // ------------------------------------------------------------------ files

    public static String getUrlContrainFileName(String url) {
        return FileUtils.getUrlContrainFileName(url);
    }

    /**
     * The file name of a recording with its .wav ending changed to .mp3.
     */
    public static String transformationWavToMp3Name(String wavPath) {
        String name = FileUtils.getUrlContrainFileName(wavPath);
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + ".mp3";
    }

    /**
     * A new file path in the user's cache folder for a photo, named after the current time.
     */
    public static String getBitmapFilePath() {
        String folder = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return folder + File.separator + "IMG_" + name + ".jpg";
    }

    /**
     * The total size in bytes of a file, or of every file in a folder and its sub-folders.
     */
    public static long getFolderSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteCacheFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    /**
     * Empties a folder (the folder itself stays, and is created when missing).
     */
    public static void deleteFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        File folder = new File(folderPath);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        folder.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // ------------------------------------------------------------------ attachments and topics

    /**
     * The attachments of one file type ("image", "audio", ...), in order.
     */
    public static ArrayList<AttachBean> getAttachBeanTypeList(List<AttachBean> attachList, String fileType) {
        ArrayList<AttachBean> result = new ArrayList<>();
        if (attachList != null) {
            for (AttachBean attachBean : attachList) {
                if (fileType.equals(attachBean.getFileType())) {
                    result.add(attachBean);
                }
            }
        }
        return result;
    }

    /**
     * The position of attachBean in the list: the same object, or else the first with the same
     * remote URL or the same local file. 0 when none matches.
     */
    public static int getAttachBeanIndex(List<AttachBean> attachList, AttachBean attachBean) {
        int index = attachList.indexOf(attachBean);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean item = attachList.get(i);
            if ((!TextUtils.isEmpty(item.getUrl()) && item.getUrl().equals(attachBean.getUrl()))
                    || (!TextUtils.isEmpty(item.getFileSdCardPath()) && item.getFileSdCardPath().equals(attachBean.getFileSdCardPath()))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * True when an attachment has no remote URL yet: its upload is still running or has failed.
     */
    public static boolean hasAttachNotCommit(List<AttachBean> attachList) {
        for (AttachBean attachBean : attachList) {
            if (TextUtils.isEmpty(attachBean.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the topics of a paper for answering or review: each reading topic is replaced by
     * its sub-questions, and every topic is numbered.
     */
    public static ArrayList<TopicBean> initDataBaseTopicBeanList(List<TopicBean> topicList) {
        return initDataBaseTopicBeanList(topicList, 0);
    }

    /**
     * Numbers the topics: topicPos is the topic's place in the paper (from 1), and the
     * sub-questions of a reading topic get the reading topic's number, their own subPos (from
     * 1), its id as pid and its stem's attachments as reading attachments; a topic of its own
     * has pid -1. With type 1 (a list to choose or browse topics) reading topics stay whole with
     * their sub-questions inside; with any other type each is replaced by its sub-questions, one
     * page each.
     */
    public static ArrayList<TopicBean> initDataBaseTopicBeanList(List<TopicBean> topicList, int type) {
        ArrayList<TopicBean> result = new ArrayList<>();
        if (topicList == null) {
            return result;
        }
        int topicPos = 0;
        for (TopicBean topic : topicList) {
            topicPos++;
            topic.setTopicPos(topicPos);
            topic.setPid(-1);
            List<TopicBean> subList = topic.getSubList();
            if (!"reading".equals(topic.getItemType()) || subList == null || subList.isEmpty()) {
                result.add(topic);
                continue;
            }
            int subPos = 0;
            for (TopicBean sub : subList) {
                subPos++;
                sub.setTopicPos(topicPos);
                sub.setSubPos(subPos);
                sub.setPid(topic.getId());
                sub.setReadingAttachList(topic.getTopicAttachBeanList());
            }
            if (type == 1) {
                result.add(topic);
            } else {
                result.addAll(subList);
            }
        }
        return result;
    }
}
