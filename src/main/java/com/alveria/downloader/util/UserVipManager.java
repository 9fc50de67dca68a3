/*
 * Process-wide holder of the current user's membership data.
 */
package com.alveria.downloader.util;

import com.alveria.downloader.bean.VipBean;

/**
 * 当前登录用户及会员信息
 */
public class UserVipManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UserVipManager INSTANCE = new UserVipManager();
    /**
     * Null until setVipBean is called; it is read and written with no synchronization.
     */
    private VipBean vipBean;

    public static UserVipManager getInstance() {
        return INSTANCE;
    }

    public VipBean getVipBean() {
        return vipBean;
    }

    public void setVipBean(VipBean vipBean) {
        this.vipBean = vipBean;
    }
}
