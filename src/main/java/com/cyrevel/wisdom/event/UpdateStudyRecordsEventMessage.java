package com.cyrevel.wisdom.event;

import com.cyrevel.wisdom.bean.ColumnChartBean;
import com.cyrevel.wisdom.bean.ComboChartBean;

/**
 * A bar of a study record chart was tapped (what 0): the record screen narrows its dates to the
 * tapped bar's season, month or week.
 */
public class UpdateStudyRecordsEventMessage {
    private int what;
    private ComboChartBean comboChartBean;
    private ColumnChartBean columnChartBean;

    public UpdateStudyRecordsEventMessage(int what, ComboChartBean comboChartBean) {
        this.what = what;
        this.comboChartBean = comboChartBean;
    }

    public UpdateStudyRecordsEventMessage(int what, ColumnChartBean columnChartBean) {
        this.what = what;
        this.columnChartBean = columnChartBean;
    }

    public int getWhat() {
        return what;
    }

    public ComboChartBean getComboChartBean() {
        return comboChartBean;
    }

    public ColumnChartBean getColumnChartBean() {
        return columnChartBean;
    }
}
