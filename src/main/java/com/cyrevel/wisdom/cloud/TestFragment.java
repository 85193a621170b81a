/*
 * Shows a vertical list of ten rows numbered 1 to 10. Tapping a row's attachment_image starts
 * Test1Activity with a shared-element transition from that image. The inner adapter sends image
 * taps to the item listener set in initViews, which builds the transition and starts the activity.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.application.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The strings are empty placeholders; only the list size and positions matter, since rows show
     * their one-based position.
     */
    private List<String> stringList = new ArrayList<>();

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_test_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // Ten entries give ten rows.
        for (int i = 0; i < 10; i++) {
            stringList.add("");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        TestAdapter adapter = new TestAdapter(getActivity());
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent it = new Intent(getActivity(), Test1Activity.class);
                // The tapped view becomes the shared element under the name "content", pairing
                // with the view that has the same transition name in the started activity.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), itemView, "content");
                //这句代码会根据你所设置的共享元素进行动态的切换
                ActivityCompat.startActivity(getActivity(), it, activityOptionsCompat.toBundle());
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setData(stringList);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    public void bindClick() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Inner adapter that uses the adapter's onItemClickListener field, set in initViews.
     */
    public class TestAdapter extends RecycleCommonAdapter<String> {

        public TestAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.adapter_test_item;
        }

        @Override
        protected void bindData(final RecycleCommonViewHolder holder, final int position, String data) {
            // Rows show position plus one, so position 0 reads "1".
            holder.getTextView(R.id.test_text).setText((position + 1) + "");
            holder.getView(R.id.attachment_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the image view, not the whole row, so the image is the view that
                        // animates into Test1Activity; position is the value captured when the row
                        // was bound.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
