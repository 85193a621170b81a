/*
 * Lists the signed-in user's cards and activates one when it is tapped. The list is fetched on
 * create, page 1 with up to 100 cards, keyed by user code and mobile, while the empty view shows a
 * loading state. A tap stores the chosen card and sends an activation request. Success reloads the
 * list, updates the user information and shows a toast, while any failure code only shows the
 * server message. Both request entries are cancelled on destroy.
 */
package com.cyrevel.wisdom.student.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.UserCardRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserCardBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.ActiveUserCardEntry;
import com.cyrevel.wisdom.entry.GetUserCardListEntry;

import java.util.ArrayList;
import java.util.List;

public class StudentCardHolderActivity extends BaseActivity implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener, GetUserCardListEntry.GetUserCardListListener, ActiveUserCardEntry.ActiveUserCardListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.card_recycler_view)
    RecyclerView recycleView;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    private UserCardRecyclerAdapter userCardAdapter;
    /**
     * Replaced by the list from each successful fetch; item clicks index into it, so it must be
     * the same list the adapter holds.
     */
    private java.util.List<UserCardBean> userCardBeanList = new ArrayList<UserCardBean>();
    private GetUserCardListEntry getUserCardListEntry;
    private ActiveUserCardEntry activeUserCardEntry;
    /**
     * Card picked by the last item click; activation is skipped while it is null.
     */
    private UserCardBean currentCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_card_holder_layout);
        ButterKnife.bind(this);
        initViews();
        bindClick();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        userCardAdapter = new UserCardRecyclerAdapter(this);
        userCardAdapter.setOnItemClickListener(this);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(userCardAdapter);
        getUserCardList();
    }

    private void getUserCardList() {
        if (getUserCardListEntry == null)
            getUserCardListEntry = new GetUserCardListEntry(this, this);
        String userCode = getUserModule().getUserCode();
        String mobile = getUserModule().getMobile();
        int pageNo = 1;
        // Only the first page is requested, so at most 100 cards are shown.
        int pageSize = 100;
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getUserCardListEntry.getUserCardList(userCode, mobile, pageNo, pageSize);
    }

    @Override
    public void onGetCardsFinish(String code, String message, List<UserCardBean> userCardBeanList) {
        // The loading view is hidden on any result, success or failure.
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            this.userCardBeanList = userCardBeanList;
            userCardAdapter.setData(this.userCardBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    private void activeUserCard() {
        if (activeUserCardEntry == null)
            activeUserCardEntry = new ActiveUserCardEntry(this, this);
        if (currentCard != null) {
            int cardId = currentCard.getId();
            showProgressDialog(this, "正在激活，请稍后...");
            activeUserCardEntry.activeUserCard("" + cardId);
        }
    }

    @Override
    public void onActiveFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // The list is fetched again so it reflects the activation.
            getUserCardList();
            updateUserInformation();
            CommonUtils.showShortToast(this, "激活成功");
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos is the adapter position, and it matches this list because both hold the list from
        // the last fetch.
        currentCard = userCardBeanList.get(pos);
        activeUserCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getUserCardListEntry != null) {
            getUserCardListEntry.cancelEntry();
            getUserCardListEntry = null;
        }
        if (activeUserCardEntry != null) {
            activeUserCardEntry.cancelEntry();
            activeUserCardEntry = null;
        }
    }
}
