/*
 * Stand-in for SmartRefreshLayout's TaurusHeader (com.scwang.smartrefresh header package): a
 * spinning progress indicator shown above the content while it refreshes.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class TaurusHeader extends ProgressBar implements RefreshHeader {

    public TaurusHeader(Context context) {
        super(context);
        setIndeterminate(true);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public View getView() {
        return this;
    }
}
