/*
 * Connects the fields of a MineFragment, or of a subclass through T, to the views of an inflated
 * layout, and later releases them. The constructor looks up each id in the source view and assigns
 * the result to the matching field. unbind nulls the same fields and then its own target
 * reference, so each instance can be unbound only once.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * T lets one binding fill the fields of MineFragment subclasses too; the fields it writes have no
 * access modifier in MineFragment, so this class has to sit in the same package.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; set to null after unbinding, which also marks the binding
   * as used up.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.userPhotoBg = Utils.findRequiredViewAsType(source, R.id.user_photo_bg, "field 'userPhotoBg'", SimpleDraweeView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.wrongCollection = Utils.findRequiredViewAsType(source, R.id.wrong_collection_text, "field 'wrongCollection'", TextView.class);
    target.userClass = Utils.findRequiredViewAsType(source, R.id.user_class, "field 'userClass'", TextView.class);
    target.userSchool = Utils.findRequiredViewAsType(source, R.id.user_school, "field 'userSchool'", TextView.class);
    target.settingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'settingView'", AutoRelativeLayout.class);
    target.analysisView = Utils.findRequiredViewAsType(source, R.id.analysis_view, "field 'analysisView'", AutoRelativeLayout.class);
    target.wrongCollectionView = Utils.findRequiredViewAsType(source, R.id.wrong_collection_view, "field 'wrongCollectionView'", AutoRelativeLayout.class);
    // wrongCollectionLine is declared as a plain View, so only its presence is checked, not its
    // class.
    target.wrongCollectionLine = Utils.findRequiredView(source, R.id.wrong_collection_line, "field 'wrongCollectionLine'");
    target.practiceRecordView = Utils.findRequiredViewAsType(source, R.id.practice_record_view, "field 'practiceRecordView'", AutoRelativeLayout.class);
    target.activeCenterView = Utils.findRequiredViewAsType(source, R.id.active_center_view, "field 'activeCenterView'", AutoRelativeLayout.class);
    target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule_view, "field 'scheduleView'", AutoRelativeLayout.class);
    target.localFileView = Utils.findRequiredViewAsType(source, R.id.local_file_view, "field 'localFileView'", AutoRelativeLayout.class);
    target.historyBrowseView = Utils.findRequiredViewAsType(source, R.id.history_browse_view, "field 'historyBrowseView'", AutoRelativeLayout.class);
    target.memberView = Utils.findRequiredViewAsType(source, R.id.member_center_view, "field 'memberView'", AutoRelativeLayout.class);
    target.studentView = Utils.findRequiredViewAsType(source, R.id.student_view, "field 'studentView'", AutoLinearLayout.class);
    target.cardHolderView = Utils.findRequiredViewAsType(source, R.id.card_holder_view, "field 'cardHolderView'", AutoRelativeLayout.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", AutoRelativeLayout.class);
    target.myCollectionView = Utils.findRequiredViewAsType(source, R.id.my_collection_view, "field 'myCollectionView'", AutoRelativeLayout.class);
    target.teacherIdentifyView = Utils.findRequiredViewAsType(source, R.id.teacher_identify_view, "field 'teacherIdentifyView'", AutoRelativeLayout.class);
    target.memberCenterDes = Utils.findRequiredViewAsType(source, R.id.member_center_description, "field 'memberCenterDes'", TextView.class);
    target.identifyText = Utils.findRequiredViewAsType(source, R.id.teacher_identify_text, "field 'identifyText'", TextView.class);
    target.identifySign = Utils.findRequiredViewAsType(source, R.id.teacher_identify_sign, "field 'identifySign'", ImageView.class);
    target.vipSign = Utils.findRequiredViewAsType(source, R.id.member_vip_sign, "field 'vipSign'", ImageView.class);
    // Every @BindView field of MineFragment has a line here, in a different order from the
    // declarations; adding a @BindView there needs a matching line here and in unbind.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.myBookshelfView = Utils.findRequiredViewAsType(source, R.id.my_bookshelf_view, "field 'myBookshelfView'", AutoRelativeLayout.class);
    target.myOrderView = Utils.findRequiredViewAsType(source, R.id.my_order_view, "field 'myOrderView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling drops the fragment's references to the views of the old layout; it does not remove
    // the click listeners that bindClick set.
    target.userPhotoBg = null;
    target.userPhoto = null;
    target.userName = null;
    target.wrongCollection = null;
    target.userClass = null;
    target.userSchool = null;
    target.settingView = null;
    target.analysisView = null;
    target.wrongCollectionView = null;
    target.wrongCollectionLine = null;
    target.practiceRecordView = null;
    target.activeCenterView = null;
    target.scheduleView = null;
    target.localFileView = null;
    target.historyBrowseView = null;
    target.memberView = null;
    target.studentView = null;
    target.cardHolderView = null;
    target.shareView = null;
    target.myCollectionView = null;
    target.teacherIdentifyView = null;
    target.memberCenterDes = null;
    target.identifyText = null;
    target.identifySign = null;
    target.vipSign = null;
    target.refreshLayout = null;
    target.myBookshelfView = null;
    target.myOrderView = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
