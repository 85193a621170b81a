/*
 * Builds the views for a flow-layout tag list whose items are resource type strings. Each tag
 * inflates the package flow item layout and maps the type to a label, text color and tab
 * background, using the same five types and styling as product rows in
 * ResourceInClassCatagoryRecyclerAdapter.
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

public class ResourceTypeTagAdapter extends TagAdapter {
    private LayoutInflater inflater;

    public ResourceTypeTagAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View v = inflater.inflate(R.layout.adapter_resource_package_flow_item, parent, false);
        TextView typeTv = (TextView) v.findViewById(R.id.resource_type_tab);
        // Items must be Strings: the cast fails on anything else, and a null item fails at the
        // first equals call.
        String resourceType = (String) o;
        // Visible by default, so only an unknown type ends up hidden.
        typeTv.setVisibility(View.VISIBLE);
        if (resourceType.equals("reading")) {
            typeTv.setText("点读");
            typeTv.setTextColor(Color.parseColor("#FAB63B"));
            typeTv.setBackgroundResource(R.drawable.resource_type_tab_yellow_bg);
        } else if (resourceType.equals("microclass")) {
            typeTv.setText("微课");
            typeTv.setTextColor(Color.parseColor("#7CE591"));
            typeTv.setBackgroundResource(R.drawable.resource_type_tab_green_bg);
        } else if (resourceType.equals("sound")) {
            typeTv.setText("静听");
            typeTv.setTextColor(Color.parseColor("#B786F4"));
            typeTv.setBackgroundResource(R.drawable.resource_type_tab_purple_bg);
        } else if (resourceType.equals("ebook")) {
            typeTv.setText("阅读");
            typeTv.setTextColor(Color.parseColor("#FF796F"));
            typeTv.setBackgroundResource(R.drawable.resource_type_tab_red_bg);
        } else if (resourceType.equals("apk")) {
            typeTv.setText("APP");
            typeTv.setTextColor(Color.parseColor("#13D4EF"));
            typeTv.setBackgroundResource(R.drawable.resource_type_tab_blue_bg);
        } else {
            typeTv.setVisibility(View.GONE);
        }
        return v;

    }
}
