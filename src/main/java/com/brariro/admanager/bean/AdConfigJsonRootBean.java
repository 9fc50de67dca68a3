/*
 * Holds a response made of a string payload, an error message and an integer error number, each
 * read and written through plain accessors.
 */
package com.brariro.admanager.bean;

public class AdConfigJsonRootBean {
    private String data;
    private String errmsg;
    private int errno;

    public String getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
