package com.cyrevel.wisdom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A region (province, city or district). Rows are stored by xUtils in the table "RegionBean",
 * filled from the raw resource regiondb; the server's region lookup answers with the same fields.
 * flag is the level: "1" province, "2" city, "3" district. regionId is the region's id on the
 * server as text, used as the parent id when its child regions are asked for; id holds the same
 * number, so either can be passed on. pid is the parent's regionId ("0" for a province).
 * firstpinying is the upper-case first letter of pinying.
 */
@Table(name = "RegionBean")
public class RegionBean {

    @Id
    @Column(column = "id")
    @NoAutoIncrement
    @NotNull
    private int id;

    @Column(column = "regionid")
    private String regionId = "";

    @Column(column = "pid")
    private String pid = "";

    @Column(column = "name")
    private String name = "";

    @Column(column = "pinying")
    private String pinying = "";

    @Column(column = "firstpinying")
    private String firstpinying = "";

    @Column(column = "flag")
    private String flag = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinying() {
        return pinying;
    }

    public void setPinying(String pinying) {
        this.pinying = pinying;
    }

    public String getFirstpinying() {
        return firstpinying;
    }

    public void setFirstpinying(String firstpinying) {
        this.firstpinying = firstpinying;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
