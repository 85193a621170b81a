/*
 * Lets a user post a text comment on a resource passed in through the intent extras, with a
 * five-star rating shown only for "ebook" resources. onCreate reads the ResourceBean, closes the
 * screen when it is missing, then sets up the star row and the click listeners. A star click
 * updates currentStar, the score labels and the star images, and plays a short bounce. The post
 * button checks the text length and hands user id, resource id, level and content to
 * SaveProductCommentEntry, whose onSaveCommentFinish callback closes the screen on success;
 * onDestroy cancels that entry.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.SaveProductCommentEntry;

public class RemarkingResourceActivity extends BaseActivity implements View.OnClickListener, SaveProductCommentEntry.SaveProductCommentListener {

    public static final int RemarkingResourceRequest = 0X79;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.post_button)
    TextView postButton;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;
    @BindView(R.id.score_text)
    TextView scoreText;
    @BindView(R.id.score_description_text)
    TextView scoreDescriptionText;
    @BindView(R.id.enter_comment_edit_text)
    EditText enterCommentEditText;
    @BindView(R.id.star_view)
    AutoLinearLayout starView;
    @BindView(R.id.separate_line)
    View separateLine;

    private ResourceBean resourceBean;
    private ImageView[] stars;
    /**
     * Starts at five stars, so an ebook comment posted without touching the stars sends level "5",
     * and a first click on star5 only bounces without relabeling.
     */
    private int currentStar = 5;
    private SaveProductCommentEntry saveProductCommentEntry;

    /**
     * True while a bounce animation runs; every star case in onViewClick does nothing while it is
     * set.
     */
    private boolean isAniming = false;
    /**
     * Reassigned on every star click, so it only ever refers to the latest bounce.
     */
    private ObjectAnimator beatAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarking_resource_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        // getBundleExtras leaves resourceBean null when there are no extras or no "ResourceBean"
        // key; returning here keeps initView and postComment from reading a null bean.
        if (resourceBean == null) {
            finish();
            return;
        }
        initView(savedInstanceState);
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("ResourceBean")) {
                resourceBean = b.getParcelable("ResourceBean");
                // The key is present but holds null: a toast is shown before onCreate finishes the
                // activity.
                if (resourceBean == null) {
                    CommonUtils.showShortToast(this, "缺少必要参数");
                }
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        // Index i must be the star whose click sets currentStar to i + 1, because controlStars
        // fills stars[0] up to stars[currentStar - 1].
        stars = new ImageView[]{star1, star2, star3, star4, star5};
        // The star row and its separator are made visible only here, for "ebook"; for any other
        // type they keep the visibility the layout gives them.
        if (resourceBean.getProductType().equals("ebook")) {
            starView.setVisibility(View.VISIBLE);
            separateLine.setVisibility(View.VISIBLE);
        }
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        postButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Forwards to the BaseActivity helper onClickViewAnimal; the per-view handling for this
        // screen is in the onViewClick override below.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            // All five star cases share one pattern: star n sets currentStar to n, shows the score
            // n * 2 with one decimal (star 3 gives "6.0") plus a label, and repaints the stars.
            // Clicking the already selected star skips the relabel but still bounces; the whole
            // case is skipped while a bounce is running.
            case R.id.star1:
                if (!isAniming) {
                    if (currentStar != 1) {
                        currentStar = 1;
                        scoreText.setText("2.0");
                        scoreDescriptionText.setText("很差");
                        controlStars();
                    }
                    startStarBeatAnim(view);
                }
                break;
            case R.id.star2:
                if (!isAniming) {
                    if (currentStar != 2) {
                        currentStar = 2;
                        scoreText.setText("4.0");
                        scoreDescriptionText.setText("一般");
                        controlStars();
                    }
                    startStarBeatAnim(view);
                }
                break;
            case R.id.star3:
                if (!isAniming) {
                    if (currentStar != 3) {
                        currentStar = 3;
                        scoreText.setText("6.0");
                        scoreDescriptionText.setText("还可以");
                        controlStars();
                    }
                    startStarBeatAnim(view);
                }
                break;
            case R.id.star4:
                if (!isAniming) {
                    if (currentStar != 4) {
                        currentStar = 4;
                        scoreText.setText("8.0");
                        scoreDescriptionText.setText("很不错");
                        controlStars();
                    }
                    startStarBeatAnim(view);
                }
                break;
            case R.id.star5:
                if (!isAniming) {
                    if (currentStar != 5) {
                        currentStar = 5;
                        scoreText.setText("10.0");
                        scoreDescriptionText.setText("完美");
                        controlStars();
                    }
                    startStarBeatAnim(view);
                }
                break;
            case R.id.post_button:
                // Trimmed, so leading and trailing spaces do not count toward the ten-character
                // minimum; "  abc  " counts as 3 and is rejected.
                String content = enterCommentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    CommonUtils.showShortToast(this, "请输入评论内容,且不少于10个字");
                } else {
                    postComment();
                }
                break;
        }
    }

    private void resetStars() {
        for (ImageView imageView : stars) {
            imageView.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    /**
     * Clears all five images, then marks the first currentStar of them as selected; with
     * currentStar 2, stars[0] and stars[1] become selected and stars[2] to stars[4] stay
     * unselected.
     */
    private void controlStars() {
        resetStars();
        for (int i = 0; i < currentStar; i++) {
            stars[i].setImageResource(R.drawable.homework_star_select);
        }
    }

    /**
     * 星星的跳动动画
     */
    public void startStarBeatAnim(View v) {
        // Moves the clicked view up 20 pixels and back to 0 over 200 ms at constant speed.
        beatAnimator = ObjectAnimator.ofFloat(v, "translationY", 0, -20, 0);
        beatAnimator.setDuration(200);
        beatAnimator.setInterpolator(new LinearInterpolator());
        beatAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared only in onAnimationEnd; the star cases check this flag before doing
                // anything.
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        beatAnimator.start();
    }


    public void postComment() {
        // Created on the first valid post and reused for later posts; this activity is passed as
        // both context and listener.
        if (saveProductCommentEntry == null) {
            saveProductCommentEntry = new SaveProductCommentEntry(this, this);
        }
        // Both ids become strings by concatenation with "".
        String userId = getUserModule().getUserId() + "";
        String resourceId = resourceBean.getId() + "";
        String content = enterCommentEditText.getText().toString().trim();
        // Only "ebook" resources show the star picker, so only they carry the star count as a
        // string. Otherwise level stays empty.
        String level = "";
        if (resourceBean.getProductType().equals("ebook")) {
            level = currentStar + "";
        }
        // The dialog stays up until onSaveCommentFinish dismisses it.
        showProgressDialog(this, "正在提交数据，请稍后...");
        saveProductCommentEntry.saveProductComment(userId, resourceId, level, content);

    }

    @Override
    public void onSaveCommentFinish(String status, String msg) {
        dismissProgressDialog();
        // Status "0" counts as success: RESULT_OK goes back to the caller and the screen closes.
        // Any other status shows the message returned with it and keeps the typed text for another
        // try.
        if (status.equals("0")) {
            setResult(RESULT_OK);
            CommonUtils.showShortToast(this, "发表成功");
            finish();
        } else {
            CommonUtils.showShortToast(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no comment was ever posted; otherwise cancelEntry is called on the entry and
        // the reference is dropped.
        if (saveProductCommentEntry != null) {
            saveProductCommentEntry.cancelEntry();
            saveProductCommentEntry = null;
        }
    }
}
