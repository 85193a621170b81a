/*
 * Flattens a list of member catalogs into one RecyclerView sequence of title rows and member rows,
 * laid out by a GridLayoutManager. getItemCount adds up each catalog's item count. getItem and
 * getItemViewType map a flat position to a catalog by walking the catalogs with a running start
 * index, and a position equal to a catalog's start is that catalog's title. The state given to the
 * constructor picks the teacher or student member layout and the title's span width. In edit mode,
 * a delete icon appears on every member except the logged-in user and forwards taps to the
 * listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ClassNumberBean;
import com.cyrevel.wisdom.bean.ClassNumberCatalogBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class CMNumberManagementRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private LayoutInflater inflater;
    /**
     * Read once in the constructor from the application. It is used to hide the delete icon on the
     * current user's own row.
     */
    private UserModule userModule;
    private Context context;
    /**
     * A value of 0 selects the teacher member layout and a title span of 3. Any other value
     * selects the student layout and a span of 4.
     */
    private int state;
    private boolean isEditState = false;

    private CMNumberAdapterListener listener;

    private List<ClassNumberCatalogBean> dataList = new ArrayList<>();

    public CMNumberManagementRecyclerAdapter(Context context, int state, CMNumberAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.state = state;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userModule = WisDomApplication.getInstance().getUserModule();
    }

    /**
     * Accepts null, which getItemCount treats as zero rows. The caller's list object is kept, not
     * copied.
     */
    public void setData(List<ClassNumberCatalogBean> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public interface CMNumberAdapterListener {
        void onDeleteNumber(ClassNumberBean classNumberBean);
    }

    /**
     * Redraws every row because the delete icon's visibility is decided at bind time.
     */
    public void setEditState(boolean isEdit) {
        this.isEditState = isEdit;
        notifyDataSetChanged();
    }

    private final int Type_Title = 0;
    private final int Type_Number = 1;

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = null;
        switch (viewType) {
            case Type_Title:
                rootView = inflater.inflate(R.layout.adapter_cm_title_item, viewGroup, false);
                break;
            case Type_Number:
                if (state == 0) {
                    rootView = inflater.inflate(R.layout.adapter_cm_number_teacher_item, viewGroup, false);
                } else {
                    rootView = inflater.inflate(R.layout.adapter_cm_number_student_item, viewGroup, false);
                }
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case Type_Title:
                ClassNumberCatalogBean catalogBean = (ClassNumberCatalogBean) getItem(position);
                // The count in brackets is the size of the catalog's getSubList; for example, a
                // title "A" with 5 entries shows "A(5人)".
                holder.getTextView(R.id.title_name).setText(catalogBean.getTitle() + "(" + catalogBean.getSubList().size() + "人)");
                break;
            case Type_Number:
                final ClassNumberBean numberBean = (ClassNumberBean) getItem(position);
                holder.getTextView(R.id.number_name).setText(numberBean.getUserName());
                ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.number_photo), numberBean.getLogoUrl());
                if (isEditState) {
                    // The current user's own row never shows a delete icon, even in edit mode.
                    if (numberBean.getUserId() == userModule.getUserId()) {
                        holder.getImageView(R.id.number_delete).setVisibility(View.GONE);
                    } else {
                        holder.getImageView(R.id.number_delete).setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.getImageView(R.id.number_delete).setVisibility(View.GONE);
                }

                // The listener is attached even while the icon is hidden, but a GONE view receives
                // no taps.
                holder.getImageView(R.id.number_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteNumber(numberBean);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Each catalog adds its own getItemCount, so catalogs of sizes 4 and 6 give 10 rows; a
        // null list gives 0.
        int allItemCount = 0;
        if (dataList != null) {
            for (ClassNumberCatalogBean classNumberCatalogBean : dataList) {
                allItemCount += classNumberCatalogBean.getItemCount();
            }
        }
        return allItemCount;
    }

    public Object getItem(int position) {
        if (dataList == null || position < 0 || position > getItemCount()) {
            return null;
        }
        // Example with catalog sizes 3 and 5 and position 4: the first catalog gives index 4,
        // which is not below 3, so the start moves to 3. The second catalog gives index 1 and
        // returns its item 1. Index 0 of each catalog is its title row.
        int categroyFirstIndex = 0;

        for (ClassNumberCatalogBean classNumberCatalogBean : dataList) {
            int size = classNumberCatalogBean.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return classNumberCatalogBean.getItem(categoryIndex);
            }
            categroyFirstIndex += size;
        }

        // Reached only when the position lies past the last catalog.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null || position < 0 || position > getItemCount()) {
            return -1;
        }
        int categroyFirstIndex = 0;
        for (ClassNumberCatalogBean classNumberCatalogBean : dataList) {
            int size = classNumberCatalogBean.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            // Only a catalog's first position is a title. With sizes 3 and 5, positions 0 and 3
            // are titles and every other position is a member.
            if (categoryIndex == 0) {
                return Type_Title;
            }
            categroyFirstIndex += size;
        }

        // Any position that is not a catalog's start falls through to the member type.
        return Type_Number;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView must already use a GridLayoutManager; any other manager makes this cast
        // throw ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take 3 spans when state is 0 and 4 otherwise; member rows take one
                // span each.
                return getItemViewType(position) == Type_Title ? (state == 0 ? 3 : 4) : 1;
            }
        });
    }
}
