/*
 * Builds the views for a flow-layout tag list in which each item is a String shown as is. Every
 * tag inflates the shared package flow item layout, is forced visible, and gets a fixed #5f6d8a
 * text color and the package tab background, so its look never depends on the tag text.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.ui.flowlayout.TagAdapter;
import com.cyrevel.wisdom.cloud.R;

public class ResourcePackageTabTagAdapter extends TagAdapter {
    private LayoutInflater inflater;

    public ResourcePackageTabTagAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View v = inflater.inflate(R.layout.adapter_resource_package_flow_item, parent, false);
        TextView typeTv = (TextView) v.findViewById(R.id.resource_type_tab);
        String resourceType = (String) o;
        typeTv.setVisibility(View.VISIBLE);
        typeTv.setText(resourceType);
        typeTv.setTextColor(Color.parseColor("#5f6d8a"));
        typeTv.setBackgroundResource(R.drawable.resource_package_tab_bg);
        return v;
    }


}
