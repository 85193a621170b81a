/*
 * Shows the comments on one resource in two sections, a fine list and a newest list, and lets the
 * user long-press a newest comment to delete it. The resource is read from the arguments in
 * onCreate. initViews sets up both lists and loads page 1, and onGetCommentListFinish fills or
 * hides each section. A long-press stores the chosen comment in deleteComment and asks for
 * confirmation. Confirming sends the delete, and onDeleteFinish removes that same object from
 * newCommentList. The lists reload when RemarkingResourceActivity returns RESULT_OK.
 */
package com.cyrevel.wisdom.course.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceCommentListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCommentBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.RemarkingResourceActivity;
import com.cyrevel.wisdom.entry.DeleteProductCommentEntry;
import com.cyrevel.wisdom.entry.GetProductCommentListEntry;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class ResourceRemarkFragment extends BaseFragment implements View.OnClickListener, GetProductCommentListEntry.GetProductCommentListListener, DeleteProductCommentEntry.DeleteProductCommentListener {
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.fine_recycler_view)
    RecyclerView fineRecyclerView;
    @BindView(R.id.fine_remark_view)
    AutoLinearLayout fineRemarkView;
    @BindView(R.id.new_recycler_view)
    RecyclerView newRecyclerView;
    @BindView(R.id.new_remark_view)
    AutoLinearLayout newRemarkView;

    private ResourceCommentListAdapter fineAdapter;
    private ResourceCommentListAdapter newAdapter;
    /**
     * Set only in onCreate from the ResourceBean argument. getProductCommentList reads its id, so
     * the fragment has to be built through newInstance.
     */
    private ResourceBean resourceBean;
    private GetProductCommentListEntry getProductCommentListEntry;
    /**
     * Holds the newest comments currently shown, and both long-press positions and delete lookups
     * index into it. A non-empty load replaces it with the server's list, while an empty load
     * leaves it as it was.
     */
    private List<ResourceCommentBean> newCommentList = new ArrayList<>();
    /**
     * The comment chosen by the last long-press. onDeleteFinish finds it with indexOf, which
     * relies on ResourceCommentBean's equals.
     */
    private ResourceCommentBean deleteComment;
    private DeleteProductCommentEntry deleteProductCommentEntry;

    public ResourceRemarkFragment() {
    }

    public static ResourceRemarkFragment newInstance(ResourceBean resourceBean) {
        ResourceRemarkFragment fragment = new ResourceRemarkFragment();
        Bundle args = new Bundle();
        args.putParcelable("ResourceBean", resourceBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("ResourceBean")) {
                resourceBean = args.getParcelable("ResourceBean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_remark_layout, null, false);
        // Binding has to come before initViews, which uses the bound lists and starts the first
        // load.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();

        return view;
    }

    private void initViews() {
        LinearLayoutManager fineLayoutManager = new LinearLayoutManager(getActivity());
        fineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fineRecyclerView.setLayoutManager(fineLayoutManager);
        // The fine list gets no long-press handler, so only newest comments can be deleted from
        // this screen.
        fineAdapter = new ResourceCommentListAdapter(getActivity());
        fineRecyclerView.setAdapter(fineAdapter);

        LinearLayoutManager newLayoutManager = new LinearLayoutManager(getActivity());
        newLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newRecyclerView.setLayoutManager(newLayoutManager);
        newAdapter = new ResourceCommentListAdapter(getActivity());
        // The long-pressed position indexes newCommentList, which is the list last set on
        // newAdapter.
        newAdapter.setOnItemLongClickListener(new RecycleCommonAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int pos) {
                deleteComment = newCommentList.get(pos);
                showDeletePermissionDialog(getActivity());
            }
        });
        newRecyclerView.setAdapter(newAdapter);
        // The first load starts here, during onCreateView, as soon as both lists exist.
        getProductCommentList();
    }

    /**
     * Always requests page 1 with 20 comments. The empty view shows its loading state until
     * onGetCommentListFinish hides it.
     */
    public void getProductCommentList() {
        if (getProductCommentListEntry == null) {
            getProductCommentListEntry = new GetProductCommentListEntry(getActivity(), this);
        }
        String productId = resourceBean.getId() + "";
        int pageNo = 1;
        int pageSize = 20;
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getProductCommentListEntry.getProductCommentList(productId, pageNo, pageSize);
    }


    @Override
    public void onGetCommentListFinish(String code, String msgInfo, List<ResourceCommentBean> newList, List<ResourceCommentBean> fineList) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (fineList == null || fineList.size() == 0) {
                fineRemarkView.setVisibility(View.GONE);
            } else {
                fineRemarkView.setVisibility(View.VISIBLE);
                fineAdapter.setData(fineList);
            }
            if (newList == null || newList.size() == 0) {
                newRemarkView.setVisibility(View.GONE);
            } else {
                // The server's list becomes newCommentList, and later deletes remove items from
                // this same list.
                newCommentList = newList;
                newRemarkView.setVisibility(View.VISIBLE);
                newAdapter.setData(newCommentList);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), msgInfo);
            fineRemarkView.setVisibility(View.GONE);
            newRemarkView.setVisibility(View.GONE);
        }
    }

    public void bindClick() {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests with the view. onDestroy repeats this for the list request guarded by
        // the null check, so the second call does nothing.
        if (getProductCommentListEntry != null) {
            getProductCommentListEntry.cancelEntry();
            getProductCommentListEntry = null;
        }
        if (deleteProductCommentEntry != null) {
            deleteProductCommentEntry.cancelEntry();
            deleteProductCommentEntry = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getProductCommentListEntry != null) {
            getProductCommentListEntry.cancelEntry();
            getProductCommentListEntry = null;
        }
    }

    public void showDeletePermissionDialog(Context context) {
        // Only the confirm button starts the delete, and either button dismisses the dialog.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要删除该评论？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is sent before the dialog closes, and its result arrives in
                // onDeleteFinish.
                deleteProductComment();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lists reload only when the remark screen returns OK for its own request code. Any
        // other return leaves them unchanged.
        if (requestCode == RemarkingResourceActivity.RemarkingResourceRequest && resultCode == Activity.RESULT_OK) {
            getProductCommentList();
        }
    }

    /**
     * Sends the chosen comment's id together with the current user's id, so the server can refuse
     * to delete someone else's comment. The progress dialog stays up until onDeleteFinish.
     */
    public void deleteProductComment() {
        if (deleteProductCommentEntry == null) {
            deleteProductCommentEntry = new DeleteProductCommentEntry(getActivity(), this);
        }
        // deleteComment is set by the long-press, which is the only place that opens the confirm
        // dialog leading here.
        String commentId = deleteComment.getId() + "";
        String userId = getUserModule().getUserId() + "";
        showProgressDialog("正在删除，请稍后");
        deleteProductCommentEntry.deleteProductComment(commentId, userId);
    }

    @Override
    public void onDeleteFinish(String code, String msgInfo) {
        // The progress dialog opened in deleteProductComment is closed for success and failure
        // alike.
        dismissProgressDialog();
        if (code.equals("0")) {
            // If the list was replaced by a reload in the meantime and no longer holds a match,
            // indexOf returns -1 and nothing changes.
            int deleteIndex = newCommentList.indexOf(deleteComment);
            if (deleteIndex >= 0) {
                // The removal is reported at the old index, then the item is dropped and the list
                // is passed back to the adapter.
                newAdapter.notifyItemRemoved(deleteIndex);
                newCommentList.remove(deleteIndex);
                newAdapter.setData(newCommentList);
            }
        } else {
            // On failure the list stays as it is and only the server message is shown.
            CommonUtils.showShortToast(getActivity(), msgInfo);
        }
    }
}
