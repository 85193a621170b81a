/*
 * Shows the title from the extras at once and a placeholder in the text view, then reads the whole
 * file on a background thread and posts the decoded text back to the UI thread. textSize holds the
 * current size: the font menu changes it in steps, and it is handed to the menu each time the menu
 * opens. Both popups are made in onCreate and dismissed in onDestroy.
 */
package com.cyrevel.wisdom.cloud;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.ui.SeekBarPopupWindow;
import com.cyrevel.ui.TxtFontStylePopupWindow;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Reads a downloaded text e-book ("filepath", titled "filename"), with a menu for the text size
 * and font and a slider for the screen brightness. A file that is not valid UTF-8 is read as GBK.
 */
public class ReadTextActivity extends BaseActivity implements View.OnClickListener, TxtFontStylePopupWindow.OnTxtFontItemClickListener {

    /**
     * From the starting 18 sp, the text can go down three steps to 12 or up six steps to 30.
     */
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MAX_TEXT_SIZE = 30;

    private TextView contentText;
    private TxtFontStylePopupWindow fontStylePopupWindow;
    private SeekBarPopupWindow brightnessPopupWindow;
    private int textSize = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_text_layout);
        Bundle b = getIntent().getExtras();
        // Missing extras give empty strings, so an absent path fails to open and shows the error
        // text instead of crashing.
        String fileName = b == null ? "" : b.getString("filename", "");
        final String filePath = b == null ? "" : b.getString("filepath", "");

        ((TextView) findViewById(R.id.title_name)).setText(fileName);
        findViewById(R.id.back_arrow).setOnClickListener(this);
        findViewById(R.id.font_button).setOnClickListener(this);
        findViewById(R.id.brightness_button).setOnClickListener(this);
        contentText = findViewById(R.id.content_text);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentText.setText("正在加载...");

        fontStylePopupWindow = new TxtFontStylePopupWindow(this, textSize, 3);
        fontStylePopupWindow.setListener(this);
        brightnessPopupWindow = new SeekBarPopupWindow(this, R.drawable.white_circle_with_grey_border, R.drawable.blue_circle_bg);

        // The read runs off the UI thread so a large file does not block the screen; the result is
        // set through runOnUiThread because views may only be touched on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = readText(filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentText.setText(text);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the file fully into memory so the same bytes can be decoded twice; any read error
     * returns the error text instead.
     */
    private static String readText(String filePath) {
        byte[] bytes;
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            return "无法打开文件";
        }
        try {
            // REPORT makes malformed bytes throw instead of becoming replacement characters, and
            // that exception is what sends a non-UTF-8 file to the GBK branch.
            return Charset.forName("UTF-8").newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // Decoding through the String constructor never throws; bytes that GBK cannot map are
            // replaced.
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.font_button:
                fontStylePopupWindow.show(view, textSize);
                break;
            case R.id.brightness_button:
                brightnessPopupWindow.show(view, 0);
                break;
        }
    }

    /**
     * 0 smaller and 1 bigger text (2 sp a step, between 12 and 30 sp); 2 the app's own font and
     * 3 the default font.
     */
    @Override
    public void OnTxtFontItemClick(int position) {
        if (position == 0) {
            // Example: at 18 sp, two taps on smaller give 16 and then 14; at 12 a tap leaves the
            // size at 12.
            textSize = Math.max(MIN_TEXT_SIZE, textSize - 2);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else if (position == 1) {
            textSize = Math.min(MAX_TEXT_SIZE, textSize + 2);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            // Any position other than 0, 1 and 2 also lands here and sets the default font.
            contentText.setTypeface(position == 2 ? WisDomApplication.getInstance().getTypeface() : Typeface.DEFAULT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that neither popup window outlives the activity.
        fontStylePopupWindow.dismiss();
        brightnessPopupWindow.dismiss();
    }
}
