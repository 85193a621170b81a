/*
 * Shows one poem from a PoemInfoBean passed in the fragment arguments: the title, a dynasty/author
 * line, and a body that switches between the poem text, a styled translation and the analysis
 * according to tabState. The fragment must be built through newInstance, so that onCreate can read
 * the bean before onCreateView binds the views and initViews fills them. After that, setTabState
 * swaps only the body text. A tap on the spacer asks the host, through PlayAudioViewListener, to
 * show its audio view.
 */
package com.cyrevel.wisdom.poem;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.cloud.R;

public class PoemBodyFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.poem_name)
    TextView poemName;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.poem_content)
    TextView poemContent;

    @BindView(R.id.space_view)
    AutoLinearLayout spaceView;

    private PoemInfoBean poemInfoBean;

    private PlayAudioViewListener listener;

    /**
     * Selects the body: 0 is the poem text, 2 the translation and 3 the analysis; any other value
     * leaves the current body text unchanged.
     */
    private int tabState = 0;

    /**
     * Writes to poemContent directly, so call it only after onCreateView has bound the views; the
     * stored value is also what initViews applies when the view is created again.
     */
    public void setTabState(int tabState) {
        this.tabState = tabState;
        if (tabState == 0) {
            poemContent.setText(poemInfoBean.getContent());
        } else if (tabState == 2) {
            poemContent.setText(getTranslationBuilder());
        } else if (tabState == 3) {
            poemContent.setText(poemInfoBean.getAnalysis());
        }
    }

    /**
     * Bolds the first occurrence of each of the two section headings in the translation and
     * enlarges it 1.1 times. The span length of 4 is each heading's length, so a heading found at
     * index 10 is styled over characters 10 to 13. A missing heading makes indexOf return -1 and
     * is skipped, so that part stays plain.
     */
    public SpannableStringBuilder getTranslationBuilder() {
        int firstIndex = poemInfoBean.getTranslation().indexOf("字词解释");
        int secondIndex = poemInfoBean.getTranslation().indexOf("古诗大意");

        SpannableStringBuilder builder = new SpannableStringBuilder(poemInfoBean.getTranslation());

        if (firstIndex != -1) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), firstIndex, firstIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.1f), firstIndex, firstIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (secondIndex != -1) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), secondIndex, secondIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.1f), secondIndex, secondIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    public static PoemBodyFragment newInstance(PoemInfoBean poemInfoBean) {
        PoemBodyFragment f = new PoemBodyFragment();
        Bundle b = new Bundle();
        // The key must match the one onCreate reads back.
        b.putParcelable("PoemInfoBean", poemInfoBean);
        f.setArguments(b);
        return f;
    }

    public void setListener(PlayAudioViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If there are no arguments, poemInfoBean stays null, and initViews cannot read the title
        // from it.
        if (bundle != null) {
            if (bundle.containsKey("PoemInfoBean")) {
                poemInfoBean = bundle.getParcelable("PoemInfoBean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_body_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        poemName.setText(poemInfoBean.getPoetryTitle());
        authorName.setText(poemInfoBean.getDynasty() + "/" + poemInfoBean.getAuthor());

        if (tabState == 0) {
            poemContent.setText(poemInfoBean.getContent());
        } else if (tabState == 2) {
            poemContent.setText(getTranslationBuilder());
        } else if (tabState == 3) {
            poemContent.setText(poemInfoBean.getAnalysis());
        }
    }

    public void initClick() {
        spaceView.setOnClickListener(this);
        poemContent.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.space_view:
                // Fires only on the poem text tab and only once a host has set the listener; every
                // other tap goes to the base class handler.
                if (tabState == 0 && listener != null) {
                    listener.onSetAudioViewVisible();
                }
                break;
            default:
                onClickViewAnimal(view);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface PlayAudioViewListener {
        void onSetAudioViewVisible();
    }
}
