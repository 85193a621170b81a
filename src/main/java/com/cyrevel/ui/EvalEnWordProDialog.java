package com.cyrevel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.singsound.XSSingDetail;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Detailed result of a scored English reading: overall score, accuracy, integrity and fluency,
 * the text coloured word by word, and one line per word with its score. Closing goes through
 * EvalEnWordProDialogListener.
 */
public class EvalEnWordProDialog extends AlertDialog {
    private SpeechValuationBean speechValuationBean;
    private EvalEnWordProDialogListener listener;

    public EvalEnWordProDialog(Context context, SpeechValuationBean speechValuationBean) {
        super(context);
        this.speechValuationBean = speechValuationBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eval_en_word_pro_layout);
        initViews();
    }

    private void initViews() {
        TextView overallScore = (TextView) findViewById(R.id.overall_score);
        TextView accuracyScore = (TextView) findViewById(R.id.accuracy_score);
        TextView integrityScore = (TextView) findViewById(R.id.integrity_score);
        TextView fluencyScore = (TextView) findViewById(R.id.fluency_score);
        TextView evaluationText = (TextView) findViewById(R.id.evaluation_text);
        TextView wordScoreList = (TextView) findViewById(R.id.word_score_list);
        TextView closeButton = (TextView) findViewById(R.id.close_button);

        // Scores are shown as whole numbers; a part the scorer did not give (-1) shows "--".
        overallScore.setText("总分：" + scoreText((int) speechValuationBean.getSpeechEvaluationScore()));
        accuracyScore.setText("准确度：" + scoreText(speechValuationBean.getAccuracy()));
        integrityScore.setText("完整度：" + scoreText(speechValuationBean.getIntegrity()));
        if (speechValuationBean.getFluency() != null) {
            fluencyScore.setText("流利度：" + speechValuationBean.getFluency().getOverall());
        } else {
            fluencyScore.setText("流利度：--");
        }
        evaluationText.setText(speechValuationBean.getWordSpannableString());

        // One line per scored word, e.g. "apple  85", the score in the colour of its band.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (speechValuationBean.getDetails() != null) {
            for (XSSingDetail detail : speechValuationBean.getDetails()) {
                if (builder.length() != 0) {
                    builder.append("\n");
                }
                builder.append(detail.getEnChar()).append("  ");
                int start = builder.length();
                builder.append(String.valueOf(detail.getScore()));
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(speechValuationBean.getTextColorByScore(detail.getScore()))),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        wordScoreList.setText(builder);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button closes the dialog itself.
                if (listener != null) {
                    listener.onClick(true, EvalEnWordProDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    private String scoreText(int score) {
        return score < 0 ? "--" : String.valueOf(score);
    }

    public void setListener(EvalEnWordProDialogListener listener) {
        this.listener = listener;
    }

    public interface EvalEnWordProDialogListener {
        /**
         * isOk is true for the close button, the dialog's only button.
         */
        void onClick(boolean isOk, EvalEnWordProDialog dialog);
    }
}
