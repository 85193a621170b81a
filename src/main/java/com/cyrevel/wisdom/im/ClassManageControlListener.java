package com.cyrevel.wisdom.im;

/**
 * Steps of choosing a school: region, then area, then school. The hosting screen opens the next
 * step.
 */
public interface ClassManageControlListener {
    void openRegionAreaFragment(String regionId);

    void openSchoolChooseFragment(String areaId);
}
