/*
 * Stand-in for MuPDF's PDFViewActivity (com.artifex.mupdf): shows the PDF named by the extras
 * "filepath" (and "filename" as the title) one page at a time, rendered with pdfium. Where the
 * file cannot be opened or rendered, it shows the file name and why.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFViewActivity extends Activity {

    private PdfiumCore pdfiumCore;
    private PdfDocument document;
    private int pageCount;
    private int pageIndex;
    private ImageView pageView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String filePath = extras != null ? extras.getString("filepath", "") : "";
        String fileName = extras != null ? extras.getString("filename", "") : "";
        if (fileName == null || fileName.isEmpty()) {
            fileName = new File(filePath).getName();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(this);
        titleView.setText(fileName);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(16, 16, 16, 16);
        root.addView(titleView);

        ScrollView scrollView = new ScrollView(this);
        pageView = new ImageView(this);
        pageView.setAdjustViewBounds(true);
        scrollView.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(this);
        previous.setText("上一页");
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        Button next = new Button(this);
        next.setText("下一页");
        bar.addView(previous);
        bar.addView(statusView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });

        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfiumCore = new PdfiumCore(this);
            document = pdfiumCore.newDocument(descriptor);
            pageCount = pdfiumCore.getPageCount(document);
            showPage(0);
        } catch (Throwable e) {
            // A missing file, a damaged PDF or no native pdfium library on this host.
            if (document == null && descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                    // Nothing more to release.
                }
            }
            document = null;
            statusView.setText(fileName + "\n无法打开: " + e);
        }
    }

    private void showPage(int index) {
        if (document == null || index < 0 || index >= pageCount) {
            return;
        }
        try {
            pdfiumCore.openPage(document, index);
            int widthPoints = pdfiumCore.getPageWidthPoint(document, index);
            int heightPoints = pdfiumCore.getPageHeightPoint(document, index);
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, Math.round(width * heightPoints / (float) Math.max(1, widthPoints)));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfiumCore.renderPageBitmap(document, bitmap, index, 0, 0, width, height);
            pageView.setImageBitmap(bitmap);
            pageIndex = index;
            statusView.setText((index + 1) + " / " + pageCount);
        } catch (Throwable e) {
            statusView.setText("第" + (index + 1) + "页无法显示: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (document != null) {
            try {
                pdfiumCore.closeDocument(document);
            } catch (Throwable ignored) {
                // Closing a document whose native side is gone is harmless to skip.
            }
            document = null;
        }
        super.onDestroy();
    }
}
