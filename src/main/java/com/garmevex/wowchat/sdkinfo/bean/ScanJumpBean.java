/*
 * Holds the two parameters a scan-code jump needs: whether login is required, and a gid String.
 * Unlike the other beans here, it does not implement Serializable.
 */
package com.garmevex.wowchat.sdkinfo.bean;

/**
 * 功能描述 : 扫码跳过来的实体,需要的参数.
 */

public class ScanJumpBean {

    private boolean isNeedLogin;

    public ScanJumpBean() {
    }

    public ScanJumpBean(boolean isNeedLogin, String gid) {
        this.isNeedLogin = isNeedLogin;
        this.gid = gid;
    }

    /**
     * Declared after the constructor that sets it; with no initializer, its position does not
     * affect construction.
     */
    private String gid;

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so it shows the class name and hash code, not the field
        // values.
        return super.toString();
    }
}
