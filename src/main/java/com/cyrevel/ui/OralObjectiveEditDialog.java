/*
 * Holds one TopicBean from construction and edits it in place. onCreate strips the title bar, sets
 * the layout and widens the window, then initViews fills both boxes from the bean and wires the
 * buttons. Save trims both fields, refuses an empty text to read, writes them into the same bean,
 * dismisses and then calls the listener if one is set.
 */
package com.cyrevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Edits the title and the text to read of one chosen oral topic before it is posted. Save writes
 * both back into the topic and hands it to OralObjectiveDialogListener; cancel leaves it as it was.
 */
public class OralObjectiveEditDialog extends Dialog {
    private TopicBean topicBean;
    private OralObjectiveDialogListener listener;
    private EditText topicEdit;
    private EditText contentEdit;

    public interface OralObjectiveDialogListener {
        void onTopicSave(TopicBean topicBean);
    }

    public OralObjectiveEditDialog(Context context, TopicBean topicBean) {
        super(context);
        this.topicBean = topicBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_oral_objective_edit_layout);
        // Set after the content so the dialog spans the screen width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        topicEdit = (EditText) findViewById(R.id.topic_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        TextView cancelButton = (TextView) findViewById(R.id.cancel_button);
        TextView saveButton = (TextView) findViewById(R.id.save_button);
        topicEdit.setText(topicBean.getTopic());
        contentEdit.setText(topicBean.getContent());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // The text to read is what the students are scored on, so it may not be empty.
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showShortToast(getContext(), "请输入练习内容");
                    return;
                }
                // The title may be left empty; only the text to read is checked.
                topicBean.setTopic(topicEdit.getText().toString().trim());
                // The caller's own bean is changed here, so it keeps the edits even when no
                // listener is set.
                topicBean.setContent(content);
                dismiss();
                if (listener != null) {
                    listener.onTopicSave(topicBean);
                }
            }
        });
    }

    /**
     * Read only when save is tapped, so it can be set any time before that; with null the edits
     * are still written, just without a callback.
     */
    public void setListener(OralObjectiveDialogListener listener) {
        this.listener = listener;
    }
}
