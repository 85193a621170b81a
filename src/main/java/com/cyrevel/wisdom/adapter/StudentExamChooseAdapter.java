/*
 * Lists resource packages as tappable cards, each styled by its discipline code. When a holder is
 * created, onCreateViewHolder saves the inflated card's background and text colours as tags on
 * those same views. For any discipline code other than Chinese, Math or English, onBindViewHolder
 * restores those saved values, so a recycled view drops the previous row's styling. A tap on a
 * card passes its bean to StudentExamChooseListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudentExamChooseAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * setData replaces this list, and getItemCount calls size() on it directly, so it must not be
     * null.
     */
    private List<ResourcePackageBean> dataList = new ArrayList<>();
    private StudentExamChooseListener listener;

    public StudentExamChooseAdapter(Context context, StudentExamChooseListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<ResourcePackageBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_student_exam_choose_item, parent, false);
        View packageView = rootView.findViewById(R.id.resource_package_view);
        // Each tag is keyed by the view's own id and saved once per holder, before any bind has
        // changed the background or colour.
        packageView.setTag(R.id.resource_package_view, packageView.getBackground());
        TextView nameView = (TextView) rootView.findViewById(R.id.resource_package_name);
        nameView.setTag(R.id.resource_package_name, nameView.getTextColors());
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        final ResourcePackageBean resourcePackageBean = dataList.get(position);
        holder.getTextView(R.id.resource_package_name).setText(resourcePackageBean.getProductName());
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_package_icon), resourcePackageBean.getProductIcon());
        // equals is called on the discipline code, so every bean must have a non-null code.
        if (resourcePackageBean.getDisciplineCode().equals("Chinese")) {
            holder.getView(R.id.resource_package_view).setBackgroundResource(R.drawable.exam_chinese_bg);
            holder.getTextView(R.id.resource_package_name).setTextColor(Color.parseColor("#333333"));
        } else if (resourcePackageBean.getDisciplineCode().equals("Math")) {
            holder.getView(R.id.resource_package_view).setBackgroundResource(R.drawable.exam_maths_bg);
            holder.getTextView(R.id.resource_package_name).setTextColor(Color.parseColor("#333333"));
        } else if (resourcePackageBean.getDisciplineCode().equals("English")) {
            holder.getView(R.id.resource_package_view).setBackgroundResource(R.drawable.exam_english_bg);
            holder.getTextView(R.id.resource_package_name).setTextColor(Color.parseColor("#ffffff"));
        } else {
            View packageView = holder.getView(R.id.resource_package_view);
            packageView.setBackgroundDrawable((Drawable) packageView.getTag(R.id.resource_package_view));
            TextView nameView = holder.getTextView(R.id.resource_package_name);
            nameView.setTextColor((ColorStateList) nameView.getTag(R.id.resource_package_name));
        }
        holder.getView(R.id.resource_package_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickExam(resourcePackageBean);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface StudentExamChooseListener {
        void onClickExam(ResourcePackageBean resourcePackageBean);
    }
}
