/*
 * Maps one of three bean lists to plain display names and shows them under a leading all-entries
 * row. Each public setter builds a fresh name list from its beans and hands it to setNames, which
 * swaps the names and the tab tag together and redraws. A click then reports the tab the shown
 * names came from. The listener gets the raw row position, with 0 meaning no filter.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.PoemAuthorBean;
import com.cyrevel.wisdom.bean.PoemGradeBean;
import com.cyrevel.wisdom.bean.PoemSubjectBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the poem filter: row 0 is "全部" (no filter), then one row per grade, author or
 * subject of the list last set. A tap reports the row and the tab the list was set for, so row p
 * stands for list item p - 1.
 */
public class PoemClassifyPopuRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private PoemClassifyListener listener;
    private List<String> nameList = new ArrayList<>();
    /**
     * This is a caller-chosen tag that is only stored and passed back on clicks. The adapter gives
     * it no meaning of its own.
     */
    private int tabState = 0;

    public PoemClassifyPopuRecyclerAdapter(Context context, PoemClassifyListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setGradeList(List<PoemGradeBean> gradeList, int tabState) {
        List<String> names = new ArrayList<>();
        if (gradeList != null) {
            for (PoemGradeBean grade : gradeList) {
                // Grade name and semester description are joined with no separator. For example,
                // "三年级" and "上册" show as "三年级上册".
                names.add(grade.getGradeName() + grade.getSemesterDesc());
            }
        }
        setNames(names, tabState);
    }

    public void setAuthorList(List<PoemAuthorBean> authorList, int tabState) {
        List<String> names = new ArrayList<>();
        if (authorList != null) {
            for (PoemAuthorBean author : authorList) {
                names.add(author.getAuthor());
            }
        }
        setNames(names, tabState);
    }

    public void setSubjectList(List<PoemSubjectBean> subjectList, int tabState) {
        List<String> names = new ArrayList<>();
        if (subjectList != null) {
            for (PoemSubjectBean subject : subjectList) {
                names.add(subject.getClName());
            }
        }
        setNames(names, tabState);
    }

    private void setNames(List<String> names, int tabState) {
        // The new names replace the old ones rather than being merged. A null bean list gives an
        // empty list here, which leaves only the 全部 row.
        this.nameList = names;
        this.tabState = tabState;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_poem_classify_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        holder.getTextView(R.id.classify_name).setText(position == 0 ? "全部" : nameList.get(position - 1));
        // The tab is copied at bind time, so each row reports the tab it was drawn for. setNames
        // redraws all rows, so they pick up a new tab after any setter.
        final int state = tabState;
        holder.getTextView(R.id.classify_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClassClick(position, state);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is one more than the names, for the leading row, so it is at least 1 even when
        // there are no names.
        return nameList.size() + 1;
    }

    public interface PoemClassifyListener {
        void onClassClick(int pos, int tabState);
    }
}
