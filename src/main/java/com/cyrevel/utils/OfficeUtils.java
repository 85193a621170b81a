/*
 * Opens a document with another installed app: the file's suffix picks a MIME type, the path
 * becomes a content or file URI through FileUtils.getFileUri, and a view intent is started, with
 * any failure turned into a toast.
 */
package com.cyrevel.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class OfficeUtils {

    /**
     * Opens a downloaded document in whatever installed app views its type; the type comes
     * from the file's suffix. Without such an app a toast says so.
     */
    public static void openOfficeFile(Context context, String filePath) {
        // getFileSuffix drops any query or fragment and lowercases, so "Report.DOCX" and
        // "a/b.pdf?x=1" still match; a name without a dot gives "" and falls through to the
        // wildcard type.
        String suffix = FileUtils.getFileSuffix(filePath);
        String mimeType;
        if (suffix.equals("doc")) {
            mimeType = "application/msword";
        } else if (suffix.equals("docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (suffix.equals("xls")) {
            mimeType = "application/vnd.ms-excel";
        } else if (suffix.equals("xlsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (suffix.equals("ppt")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (suffix.equals("pptx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (suffix.equals("pdf")) {
            mimeType = "application/pdf";
        } else if (suffix.equals("txt")) {
            mimeType = "text/plain";
        } else {
            mimeType = "*/*";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a context that is not an activity start the viewer, and the read grant
            // lets the viewer open a FileProvider content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUtils.getFileUri(context, new File(filePath)), mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(context, "没有可以打开该文件的应用");
        }
    }
}
