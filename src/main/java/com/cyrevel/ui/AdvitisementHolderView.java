/*
 * Page holder for a banner carousel. createView inflates one page layout and caches its image,
 * text and button views, and UpdateUI then fills that page for a given position. The Integer data
 * is used as an image resource id. Positions 0 to 2 each get their own background colour and
 * caption, and only position 2 shows the open button.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class AdvitisementHolderView implements Holder<Integer> {

    private View rootView;
    private ImageView advertisementImage;
    private TextView advertisementText;
    private ImageView openButton;
    private LayoutInflater inflater;
    private UserModule userModule;

    @Override
    public View createView(Context context) {
        // createView must run before UpdateUI, since UpdateUI uses the views cached here.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.adapter_advertisement_item,
                null);
        advertisementImage = (ImageView) rootView.findViewById(R.id.advertisement_image);
        advertisementText = (TextView) rootView.findViewById(R.id.advertisement_text);
        openButton = (ImageView) rootView.findViewById(R.id.open_button);
        userModule = WisDomApplication.getInstance().getUserModule();
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position,
                         Integer data) {
        // Any position other than 0, 1 or 2 matches no branch and leaves the page unchanged.
        if (position == 0) {
            rootView.setBackgroundColor(Color.parseColor("#6CA6EE"));
            advertisementText.setText("全天候陪伴\n让知识不打烊");
            advertisementImage.setImageResource(data);
            // INVISIBLE rather than GONE keeps the button's space in the layout on pages 0 and 1.
            openButton.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            rootView.setBackgroundColor(Color.parseColor("#9389F2"));
            advertisementText.setText("巧用练习\n孩子能力全面考察");
            advertisementImage.setImageResource(data);
            openButton.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            rootView.setBackgroundColor(Color.parseColor("#FC8787"));
            advertisementText.setText("孩子学习点滴\n在这里有迹可循");
            advertisementImage.setImageResource(data);
            openButton.setVisibility(View.VISIBLE);
        }

    }
}
