/*
 * Compound view that inflates a head layout into itself and binds its photo, name and crown views
 * with ButterKnife. setUserModule fills the photo and the name from the user module held by the
 * application instance.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class StudentHeadLogoView extends FrameLayout {

    private Unbinder unbinder;
    @BindView(R.id.user_photo)
    SimpleDraweeView userPhoto;
    @BindView(R.id.student_name)
    TextView studnetName;
    @BindView(R.id.crown_image)
    SimpleDraweeView crownImage;

    public StudentHeadLogoView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout as a child and returns this view,
        // so ButterKnife finds the child ids; the other two constructors do the same.
        View v = LayoutInflater.from(context).inflate(R.layout.student_head_logo_layout, this);
        unbinder = ButterKnife.bind(this, v);
    }

    public StudentHeadLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater.from(context).inflate(R.layout.student_head_logo_layout, this);
        unbinder = ButterKnife.bind(this, v);
    }

    public StudentHeadLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = LayoutInflater.from(context).inflate(R.layout.student_head_logo_layout, this);
        unbinder = ButterKnife.bind(this, v);
    }

    public void setUserModule() {
        // Reads the application's current user module on each call, so calling again after the
        // user changes refreshes the photo and the name.
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        ImageLoader.loadImage(userPhoto, userModule.getLogoUrl());
        studnetName.setText(userModule.getUserName());
    }
}
