/*
 * Binds evaluation ranking entries to list rows showing rank or a play indicator, user name,
 * school, score, praise count and praise state, and avatar. The top three ranks get a tinted row,
 * and the signed-in user's own row gets an outlined background. Tapping a row clears the playing
 * flag on every bean, marks the tapped bean as playing and redraws all rows, so afterwards only
 * that row shows the play indicator; the listener then gets the position. Praise taps only forward
 * the position, so the praise icon changes only after the bean's mark status changes and the row
 * is rebound.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.EvaluationRankBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class EvaluationRankingListAdapter extends RecycleCommonAdapter<EvaluationRankBean> {

    /**
     * Receives row and praise taps. When null, a row tap still moves the play indicator, but
     * nothing else is told.
     */
    private EvaluationRankingListener listener;

    /**
     * Fetched once when the adapter is built; its user id is compared with each bean's user id to
     * pick the highlighted row.
     */
    private UserModule userModule = WisDomApplication.getInstance().getUserModule();

    public EvaluationRankingListAdapter(Context context, EvaluationRankingListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, EvaluationRankBean data) {
        // The play indicator and the rank number share one slot, so a playing row hides its
        // number.
        if (data.isPlaying()) {
            holder.getImageView(R.id.play_state).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.rank_number).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.play_state).setVisibility(View.GONE);
            holder.getTextView(R.id.rank_number).setVisibility(View.VISIBLE);
        }
        // Set whatever the visibility, so flipping only the playing flag and rebinding is enough
        // to show the right number again.
        holder.getTextView(R.id.rank_number).setText(data.getRanking() + "");
        holder.getTextView(R.id.user_name).setText(data.getUserName());
        holder.getTextView(R.id.school_name).setText(data.getSchoolName());
        holder.getTextView(R.id.score_text).setText(data.getScore() + "");
        holder.getTextView(R.id.praise_number).setText(data.getPraiseNum() + "");
        // Only mark status 1 shows the praised icon; any other value shows the unpraised one.
        if (data.getMarkStatus() == 1) {
            holder.getImageView(R.id.praise_image).setImageResource(R.drawable.evaluation_ranking_list_praised);
        } else {
            holder.getImageView(R.id.praise_image).setImageResource(R.drawable.evaluation_ranking_list_praise);
        }
        // TextUtils.isEmpty covers both null and "", so either falls back to the default head
        // drawable.
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.user_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.user_photo), R.drawable.default_head_logo);
        }

        // Rows are recycled, so every branch sets both the background and the frame image; without
        // the last branch a reused top-three row would keep its tint. Any rank other than 1, 2 or
        // 3, including 0, gets a transparent background.
        if (data.getRanking() == 1) {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#FFF8E7"));
            holder.getImageView(R.id.user_photo_bg).setImageResource(R.drawable.eval_rank_first_image);
        } else if (data.getRanking() == 2) {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#f0f8fd"));
            holder.getImageView(R.id.user_photo_bg).setImageResource(R.drawable.eval_rank_second_image);
        } else if (data.getRanking() == 3) {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#FFEFE7"));
            holder.getImageView(R.id.user_photo_bg).setImageResource(R.drawable.eval_rank_third_image);
        } else {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getImageView(R.id.user_photo_bg).setImageResource(-1);
        }

        // The else branch resets a recycled row that was outlined for the current user.
        if (userModule.getUserId() == data.getUserId()) {
            holder.getView(R.id.item_view).setBackgroundResource(R.drawable.transparent_rectangle_with_blue_board_bg);
        } else {
            holder.getView(R.id.item_view).setBackgroundColor(Color.parseColor("#00000000"));
        }

        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPlayState();
                data.setPlaying(true);
                // Rebinds every row so the row that was playing before hides its indicator again.
                notifyDataSetChanged();
                if (listener != null) {
                    // Uses the position captured when this row was last bound.
                    listener.onAudioClick(position);
                }
            }
        });
        holder.getView(R.id.praise_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAudioPraised(position);
                }
            }
        });
    }

    /**
     * Clears the playing flag on every item in the inherited list but does not refresh the view. A
     * caller must call notifyDataSetChanged afterwards, as the row click handler does.
     */
    public void resetPlayState() {
        for (EvaluationRankBean evaluationRankInfo : commonDataList) {
            evaluationRankInfo.setPlaying(false);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_evaluation_ranking_item;
    }

    public interface EvaluationRankingListener {
        public void onAudioClick(int position);

        public void onAudioPraised(int position);
    }
}
